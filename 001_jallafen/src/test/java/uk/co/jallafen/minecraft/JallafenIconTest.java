/*
 * Checks that JallafenBlock and JallafenItem register icons named by the owning mod's id, a colon
 * and the name set on them, with the block first.
 */
package uk.co.jallafen.minecraft;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.material.Material;
import net.minecraft.client.renderer.texture.IconRegister;

import org.junit.jupiter.api.Test;

import uk.co.jallafen.claysoil.ClaySoil;

class JallafenIconTest
{
	@Test
	void blockAndItemIconsAreModidColonName() throws Exception
	{
		List<String> icons = new ArrayList<String>();
		// Records each requested name and hands back an icon lambda that only returns that name.
		IconRegister register = name -> {
			icons.add(name);
			return () -> name;
		};
		ClaySoil mod = new ClaySoil();
		JallafenBlock block = new JallafenBlock(500, new Material(), mod);
		block.func_149663_c("clayBlock");
		block.func_94332_a(register);
		JallafenItem item = new JallafenItem(5000, mod);
		item.func_77655_b("clayItem");
		item.func_94581_a(register);
		assertEquals(List.of("ClaySoil:clayBlock", "ClaySoil:clayItem"), icons);
	}
}
