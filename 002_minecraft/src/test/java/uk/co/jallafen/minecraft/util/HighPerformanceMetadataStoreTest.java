/*
 * Checks a store made directly, not through HpmsValue, while a second world loads and unloads.
 */
package uk.co.jallafen.minecraft.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.WorldEvent;

import org.junit.jupiter.api.Test;

class HighPerformanceMetadataStoreTest {
	final HighPerformanceMetadataStore store = new HighPerformanceMetadataStore("TestMod", "Charge", 4);
	final World overworld = new World(new File("."), 0L, false);
	final World nether = new World(new File("."), 0L, false);

	@Test
	void valuesOfChunksNotLoadedAreKeptWhileAnotherDimensionComesAndGoes() {
		store.setDefault(5);
		MinecraftForge.EVENT_BUS.post(new WorldEvent.Load(overworld));
		assertEquals(5, store.getInt(40, 64, -40));
		store.set(40, 64, -40, 31);
		store.set(41, 64, -40, 32);
		// Blocks 40,64,-40 and 41,64,-40 share chunk 2,-3 (40 shifted right by 4 is 2, and -40
		// gives -3), so the two sets mark one dirty chunk.
		assertEquals(1, store.dirtyChunks.size());

		MinecraftForge.EVENT_BUS.post(new WorldEvent.Load(nether));
		// The nether's load and unload must leave the overworld's values readable and settable.
		MinecraftForge.EVENT_BUS.post(new WorldEvent.Unload(nether));
		assertEquals(31, store.getInt(40, 64, -40));
		assertEquals(32, store.getInt(41, 64, -40));
		store.set(40, 64, -40, 33);
		assertEquals(33, store.getInt(40, 64, -40));
	}
}
