/*
 * Checks the ClaySoil mod through ClaySoilExample's helpers: config clamping via startMod, the
 * drops of a BlockDirt loaded through the transforming loader, and the transformer's output for an
 * unchanged class and for the name ama. The drop chances are static fields of ClaySoil, so
 * harvestDirt sets both before each harvest.
 */
package uk.co.jallafen.claysoil;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.block.Block;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.world.World;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;

class ClaySoilTest
{
	@TempDir
	Path dir;

	@Test
	void configValuesOutOfRangeAreClamped() throws Exception
	{
		File file = dir.resolve("ClaySoil.cfg").toFile();
		// 150 and -5 lie outside 0 to 100, and the test expects them clamped to 100 and 0.
		Files.write(file.toPath(), "[general]\nEnable_ModVersionChecker=false\nClayDropChance=150\nDoubleChance=-5\n".getBytes());
		ClaySoilExample.startMod(new ClaySoil(), file);
		assertEquals(100, ClaySoil.clayDropChance);
		assertEquals(0, ClaySoil.doubleChance);
	}

	/**
	 * Counts every entity in the world, so the world must start empty, and callers pass a fresh
	 * one each time. A new loader per call gives a freshly transformed BlockDirt, and each spawned
	 * entity must be item field_77757_aI with field_70293_c equal to 10.
	 */
	private int harvestDirt(World world, EntityPlayer player, int clayDropChance, int doubleChance) throws Exception
	{
		ClaySoil.clayDropChance = clayDropChance;
		ClaySoil.doubleChance = doubleChance;
		ClassLoader loader = new ClaySoilExample.TransformingClassLoader(new ClaySoilLoadingPlugin());
		Block dirt = (Block) loader.loadClass("net.minecraft.block.BlockDirt").getDeclaredConstructor().newInstance();
		dirt.onBlockHarvested(world, 1, 64, 2, 0, player);
		for (Object entity : world.loadedEntityList)
		{
			assertSame(Item.field_77757_aI, ((EntityItem) entity).stack.item);
			assertEquals(10, ((EntityItem) entity).field_70293_c);
		}
		return world.loadedEntityList.size();
	}

	private World serverWorld()
	{
		return new World(dir.toFile(), 1L, false);
	}

	@Test
	void transformedDirtDropsClayByTheChances() throws Exception
	{
		EntityPlayer player = new EntityPlayer("Player");
		// Chances 0/100 give no drop, 100/0 give one and 100/100 give two, so the double chance
		// only adds to a drop that already happened.
		assertEquals(0, harvestDirt(serverWorld(), player, 0, 100));
		assertEquals(1, harvestDirt(serverWorld(), player, 100, 0));
		assertEquals(2, harvestDirt(serverWorld(), player, 100, 100));
	}

	@Test
	void noClayOnAClientWorldWithoutTileDropsOrForACreativePlayer() throws Exception
	{
		EntityPlayer player = new EntityPlayer("Player");
		World world = new World(dir.toFile(), 1L, true);
		assertEquals(0, harvestDirt(world, player, 100, 100));
		world = serverWorld();
		world.func_82736_K().rules.put("doTileDrops", false);
		assertEquals(0, harvestDirt(world, player, 100, 100));
		player.field_71075_bZ.field_75098_d = true;
		assertEquals(0, harvestDirt(serverWorld(), player, 100, 100));
	}

	@Test
	void otherClassesComeBackUnchangedAndObfuscatedDirtGetsMethodA() throws Exception
	{
		byte[] bytes;
		try (InputStream in = getClass().getResourceAsStream("/net/minecraft/block/BlockDirt.class"))
		{
			bytes = in.readAllBytes();
		}
		ClaySoilTransformer transformer = new ClaySoilTransformer();
		// The same array object must come back for a class the transformer leaves alone, because
		// TransformingClassLoader decides by identity whether to define a class itself.
		assertSame(bytes, transformer.transform("net.minecraft.block.Block", "net.minecraft.block.Block", bytes));

		ClassNode node = new ClassNode();
		// Given the name ama with the same bytes, the result must contain a method a with the
		// descriptor shown.
		new ClassReader(transformer.transform("ama", "ama", bytes)).accept(node, 0);
		boolean found = false;
		for (MethodNode method : node.methods)
		{
			found |= method.name.equals("a") && method.desc.equals("(Laab;IIIILsq;)V");
		}
		assertTrue(found);
	}
}
