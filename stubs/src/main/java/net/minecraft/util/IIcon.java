// Stand-in for Minecraft 1.7.10's IIcon (host: Minecraft); an Icon, so one stand-in serves both versions.
package net.minecraft.util;

public interface IIcon extends Icon {
}
