// Stand-in for Minecraft's NBT tag (host: Minecraft); saved with Java serialization.
package net.minecraft.nbt;

import java.io.Serializable;

public abstract class NBTBase implements Serializable {
}
