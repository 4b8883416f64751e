// Stand-in for Minecraft's save handler (host: Minecraft).
package net.minecraft.world.storage;

import java.io.File;

public interface ISaveHandler {
    File func_75765_b();
}
