/*
 * Block base class that registers its client icon under the owning mod's id: the mod id, a colon,
 * and func_71917_a's string with its first five characters removed.
 */
package uk.co.jallafen.minecraft;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.client.renderer.texture.IconRegister;

public class JallafenBlock extends Block
{
	JallafenMod mod;

	public JallafenBlock(int id, Material material, JallafenMod mod)
	{
		super(id, material);
		this.mod = mod;
	}

	@SideOnly(Side.CLIENT)
	public void func_94332_a(IconRegister reg)
    {
        field_94336_cN = reg.func_94245_a(this.mod.getName() + ":" + this.func_71917_a().substring(5));
    }
}
