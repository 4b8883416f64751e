// Stand-in for Minecraft 1.5.1's Icon (host: Minecraft).
package net.minecraft.util;

public interface Icon {
    String func_94215_i();
}
