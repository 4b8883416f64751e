// Stand-in for Minecraft's player capabilities (host: Minecraft).
package net.minecraft.entity.player;

public class PlayerCapabilities {
    public boolean field_75098_d;
}
