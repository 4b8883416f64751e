// Stand-in for Minecraft's BlockGrass (host: Minecraft).
package net.minecraft.block;

import net.minecraft.block.material.Material;

public class BlockGrass extends Block {
    public BlockGrass() {
        super(2, new Material());
    }
}
