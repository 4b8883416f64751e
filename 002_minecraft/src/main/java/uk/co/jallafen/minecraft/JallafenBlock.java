/*
 * Base block that keeps its owning mod so its client-side icon can be looked up under that mod's
 * lowercased id.
 */
package uk.co.jallafen.minecraft;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.client.renderer.texture.IIconRegister;

public class JallafenBlock extends Block 
{
	JallafenMod mod;
	
    public JallafenBlock(Material material, JallafenMod mod)
    {
        super(material);
        this.mod = mod;
    }
    
    @SideOnly(Side.CLIENT)    
    public void func_149651_a(IIconRegister reg)
    {
    	// Example: mod id JallafenCore and func_149739_a returning tile.ore give jallafencore:ore,
    	// because substring(5) drops the first five characters.
    	this.field_149761_L = reg.func_94245_a(mod.getName().toLowerCase() + ":" + this.func_149739_a().substring(5));
    }    

}
