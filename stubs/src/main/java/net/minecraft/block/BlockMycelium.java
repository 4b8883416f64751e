// Stand-in for Minecraft's BlockMycelium (host: Minecraft).
package net.minecraft.block;

import net.minecraft.block.material.Material;

public class BlockMycelium extends Block {
    public BlockMycelium() {
        super(110, new Material());
    }
}
