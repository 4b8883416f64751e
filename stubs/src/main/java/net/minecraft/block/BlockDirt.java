// Stand-in for Minecraft's BlockDirt (host: Minecraft).
package net.minecraft.block;

import net.minecraft.block.material.Material;

public class BlockDirt extends Block {
    public BlockDirt() {
        super(3, new Material());
    }
}
