/*
 * Starts ExampleMod from a config text written into a fresh temporary folder and checks what the
 * JallafenMod helpers did: values saved under their categories, ranges clamped, reloading on
 * config-changed events, the GUI's config elements, registration by name with icon names, and
 * JallafenCore's construction.
 */
package uk.co.jallafen.minecraft;

import static org.junit.jupiter.api.Assertions.*;

import cpw.mods.fml.client.config.IConfigElement;
import cpw.mods.fml.client.event.ConfigChangedEvent;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.registry.GameRegistry;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.config.Configuration;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import uk.co.jallafen.minecraft.client.ModGuiConfigHelper;

class JallafenModTest
{
	@TempDir
	Path dir;

	/**
	 * Writes the text to JallafenExample.cfg, then calls preInit and then init on a new
	 * ExampleMod, in FML's order.
	 */
	ExampleMod startMod(String configText) throws Exception
	{
		File file = dir.resolve("JallafenExample.cfg").toFile();
		Files.write(file.toPath(), configText.getBytes());
		ExampleMod mod = new ExampleMod();
		mod.preInit(new FMLPreInitializationEvent(file));
		mod.init(new FMLInitializationEvent());
		return mod;
	}

	@Test
	void configHelpersWriteTheirCategoriesAndClampRanges() throws Exception
	{
		ExampleMod mod = startMod("[general]\nGlowLevel=99\n");
		assertEquals(15, mod.glowLevel);
		// The range helper appends the valid range to the property's comment.
		assertEquals("How bright glowing blocks are (valid range: 0-15)", mod.config.getCategory("general").get("GlowLevel").comment);
		// A second Configuration on the same file shows what the helpers saved: defaults for keys
		// the text lacked, with the Enable_ prefix from the enabled and feature helpers.
		Configuration saved = new Configuration(dir.resolve("JallafenExample.cfg").toFile());
		assertTrue(saved.getCategory("general").keySet().containsAll(List.of("Enable_ModVersionChecker", "Enable_Sparkles", "GlowLevel")));
		assertEquals("true", saved.getCategory("features").get("Enable_GlowingBlocks").getString());
		assertEquals(200, saved.getCategory("entity").get("Creature").getInt());
	}

	@Test
	void configChangedEventReloadsOnlyForTheModsOwnId() throws Exception
	{
		ExampleMod mod = startMod("[general]\nGlowLevel=12\n");
		Files.write(dir.resolve("JallafenExample.cfg"), "[general]\nGlowLevel=3\n".getBytes());
		// load re-reads the changed file into the mod's Configuration, but glowLevel stays at 12
		// until an event carrying this mod's id arrives.
		mod.config.load();
		FMLCommonHandler.instance().bus().post(new ConfigChangedEvent.OnConfigChangedEvent("OtherMod"));
		assertEquals(12, mod.glowLevel);
		FMLCommonHandler.instance().bus().post(new ConfigChangedEvent.OnConfigChangedEvent("JallafenExample"));
		assertEquals(3, mod.glowLevel);
		// The file written above held only GlowLevel, so Enable_Sparkles=true shows that the
		// reload wrote the defaults back.
		assertTrue(new String(Files.readAllBytes(dir.resolve("JallafenExample.cfg"))).contains("Enable_Sparkles=true"));
	}

	@Test
	void configElementsListGeneralThenFeaturesAndEntityWhenNotEmpty() throws Exception
	{
		List<String> names = new ArrayList<String>();
		for (IConfigElement element : ModGuiConfigHelper.getConfigElements(startMod("").config))
		{
			names.add(element.getName() + "|" + element.getLanguageKey() + "|" + element.getComment());
		}
		// Properties of general are listed one by one; features and entity appear as whole
		// categories, keyed gui.jallafen.config. plus the name, with their category comments.
		assertEquals(List.of("Enable_ModVersionChecker|Enable_ModVersionChecker|true to enable automatic checking for new mod versions",
				"Enable_Sparkles|Enable_Sparkles|true to show sparkles",
				"GlowLevel|GlowLevel|How bright glowing blocks are (valid range: 0-15)",
				"features|gui.jallafen.config.features|Turn the mod's features on or off",
				"entity|gui.jallafen.config.entity|The ids of the mod's entities"), names);

		Configuration generalOnly = new Configuration(dir.resolve("other.cfg").toFile());
		generalOnly.get("general", "Enable_ModVersionChecker", true);
		// With only general filled, no category element is added.
		assertEquals(1, ModGuiConfigHelper.getConfigElements(generalOnly).size());
	}

	@Test
	void blocksAndItemsAreRegisteredByNameWithLowerCaseModidIcons() throws Exception
	{
		ExampleMod mod = startMod("");
		assertSame(mod.block, GameRegistry.blocks.get("glowBlock"));
		assertSame(mod.item, GameRegistry.items.get("glowDust"));
		List<String> icons = new ArrayList<String>();
		mod.block.func_149651_a(name -> {
			icons.add(name);
			return () -> name;
		});
		mod.item.func_94581_a(name -> {
			icons.add(name);
			return () -> name;
		});
		// Icons here use the modid in lower case, while JallafenIconTest expects ClaySoil's
		// mixed-case id.
		assertEquals(List.of("jallafenexample:glowBlock", "jallafenexample:glowDust"), icons);
	}

	@Test
	void jallafenCoreIsAModThatFmlCanConstruct() throws Exception
	{
		assertEquals("JallafenCore", JallafenCore.class.getAnnotation(Mod.class).modid());
		// Reflective no-argument construction, the way FML constructs a mod.
		assertNotNull(JallafenCore.class.getDeclaredConstructor().newInstance());
	}
}
