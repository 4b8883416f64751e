// Stand-in for Minecraft's block material (host: Minecraft).
package net.minecraft.block.material;

public class Material {
}
