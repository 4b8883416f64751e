/*
 * Base item that keeps its owning mod so its client-side icon name can be built from the mod id.
 */
package uk.co.jallafen.minecraft;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.item.Item;

public class JallafenItem extends Item 
{
	JallafenMod mod;

	public JallafenItem(JallafenMod mod) 
	{
		super();
		this.mod = mod;
	}
	
    @SideOnly(Side.CLIENT)    
    public void func_94581_a(IIconRegister reg)
    {
    	// Same scheme as the block: the lowercased mod id, a colon, then this name minus its first
    	// five characters.
    	this.field_77791_bV = reg.func_94245_a(mod.getName().toLowerCase() + ":" + this.func_77658_a().substring(5));
    }

}
