// Stand-in for Minecraft 1.5.1's icon register (host: Minecraft).
package net.minecraft.client.renderer.texture;

import net.minecraft.util.Icon;

public interface IconRegister {
    Icon func_94245_a(String name);
}
