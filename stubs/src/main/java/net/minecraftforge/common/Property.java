// Stand-in for Forge 1.5.1's config Property (host: Minecraft Forge).
package net.minecraftforge.common;

public class Property extends net.minecraftforge.common.config.Property {
    public Property(String name, String value) {
        super(name, value);
    }
}
