// Stand-in for Minecraft's Block (host: Minecraft).
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.IIcon;
import net.minecraft.util.Icon;
import net.minecraft.world.World;

public class Block {
    protected Icon field_94336_cN;
    protected IIcon field_149761_L;
    private String name;

    /**
     * Both constructors drop their arguments, which Minecraft's Block stores, including the
     * material.
     */
    public Block(int id, Material material) {
    }

    public Block(Material material) {
    }

    public String func_71917_a() {
        return "tile." + name;
    }

    public String func_149739_a() {
        return "tile." + name;
    }

    public Block func_149663_c(String name) {
        this.name = name;
        return this;
    }

    public void onBlockHarvested(World world, int x, int y, int z, int meta, EntityPlayer player) {
    }
}
