/*
 * A sample mod on JallafenMod that uses each config helper once and registers a block, an item and
 * an HpmsValue in preInit; JallafenModTest and JallafenCoreExample drive it.
 */
package uk.co.jallafen.minecraft;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;

import net.minecraft.block.material.Material;

import uk.co.jallafen.minecraft.hpms.HighPerformanceMetadataStore;
import uk.co.jallafen.minecraft.hpms.HpmsValue;

/** A mod built on the library: a value from each config helper, a block, an item and a HPMS value. */
@Mod(modid = "JallafenExample", name = "Jallafen Example", version = "1.0", useMetadata = true)
public class ExampleMod extends JallafenMod
{
	public boolean sparkles;
	public boolean glowingBlocks;
	public int creatureId;
	public int glowLevel;
	public JallafenBlock block;
	public JallafenItem item;
	public final HpmsValue charge = new HpmsValue("JallafenExample", "Charge", 4);

	@Override
	public void preInit(FMLPreInitializationEvent event)
	{
		super.preInit(event);
		block = new JallafenBlock(new Material(), this);
		registerBlock(block, "glowBlock");
		item = new JallafenItem(this);
		registerItem(item, "glowDust");
		HighPerformanceMetadataStore.register(charge);
	}

	@Override
	protected void loadConfig()
	{
		// The parent's settings come first, which is why Enable_ModVersionChecker leads the
		// general config elements that JallafenModTest expects.
		super.loadConfig();
		sparkles = config_getEnabled("Sparkles", "true to show sparkles", true);
		glowingBlocks = config_getFeatureEnabled("GlowingBlocks", "true to add glowing blocks", true);
		creatureId = config_getEntityId("Creature", 200);
		// The default of 8 lies within 0 to 15; a stored 99 is read back as 15, as JallafenModTest
		// expects.
		glowLevel = config_getRangeValue("GlowLevel", "How bright glowing blocks are", 8, 0, 15);
	}
}
