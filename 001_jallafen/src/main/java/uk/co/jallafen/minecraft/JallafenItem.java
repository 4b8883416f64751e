/*
 * Item counterpart of JallafenBlock: on the client it registers its icon as the mod id, a colon,
 * and func_77658_a's string minus its first five characters.
 */
package uk.co.jallafen.minecraft;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.renderer.texture.IconRegister;
import net.minecraft.item.Item;

public class JallafenItem extends Item
{
	JallafenMod mod;

	public JallafenItem(int id, JallafenMod mod)
	{
		super(id);
		this.mod = mod;
	}	
	
	@SideOnly(Side.CLIENT)
	public void func_94581_a(IconRegister reg)
    {
        field_77791_bV = reg.func_94245_a(this.mod.getName() + ":" + this.func_77658_a().substring(5));
    }
}
