// Stand-in for Minecraft's chat component (host: Minecraft).
package net.minecraft.util;

public interface IChatComponent {
}
