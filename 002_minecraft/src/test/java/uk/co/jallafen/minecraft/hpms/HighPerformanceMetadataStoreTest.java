/*
 * Checks the HPMS store through two HpmsValues registered once for the class, against a world that
 * is loaded before each test and unloaded after it. Store work meant for the server runs inside
 * onServerThread. Code on the test thread itself plays the client side in the fetch and client-set
 * tests.
 */
package uk.co.jallafen.minecraft.hpms;

import static org.junit.jupiter.api.Assertions.*;
import static uk.co.jallafen.minecraft.JallafenCoreExample.onServerThread;

import cpw.mods.fml.common.eventhandler.Event;

import java.nio.file.Path;
import java.util.Map;

import net.minecraft.world.ChunkCoordIntPair;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.ChunkEvent;
import net.minecraftforge.event.world.WorldEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import uk.co.jallafen.minecraft.hpms.Packet.FetchChunkRequest;

class HighPerformanceMetadataStoreTest {
	static final HpmsValue charge = new HpmsValue("TestMod", "Charge", 4);
	static final HpmsValue age = new HpmsValue("TestMod", "Age", 8);

	@TempDir
	Path worldDir;
	World world;

	@BeforeAll
	static void register() {
		// Blocks never set for charge then read as 5, which typedValuesAndTheDefault checks at
		// 1,3,3.
		charge.setDefault(5);
		HighPerformanceMetadataStore.register(charge);
		HighPerformanceMetadataStore.register(age);
	}

	@BeforeEach
	void loadWorld() throws Throwable {
		worldDir.resolve("data").toFile().mkdirs();
		world = new World(worldDir.toFile(), 0L, false);
		onServerThread(() -> {
			post(new WorldEvent.Load(world));
			post(new ChunkEvent.Load(new Chunk(0, 0)));
			post(new ChunkEvent.Load(new Chunk(-1, 0)));
		});
	}

	@AfterEach
	void unloadWorld() throws Throwable {
		onServerThread(() -> post(new WorldEvent.Unload(world)));
	}

	static void post(Event event) {
		MinecraftForge.EVENT_BUS.post(event);
	}

	void reloadWorld() throws Throwable {
		onServerThread(() -> {
			post(new WorldEvent.Unload(world));
			post(new WorldEvent.Load(world));
			post(new ChunkEvent.Load(new Chunk(0, 0)));
			post(new ChunkEvent.Load(new Chunk(-1, 0)));
		});
	}

	@Test
	void typedValuesAndTheDefault() throws Throwable {
		onServerThread(() -> {
			charge.set(1, 2, 3, 1234567);
			// 2^40 needs more than 32 bits, so age is read back with getLong.
			age.set(1, 2, 3, 1L << 40);
			assertEquals(1234567, charge.getInt(1, 2, 3));
			assertEquals(1L << 40, age.getLong(1, 2, 3));
			assertEquals(5, charge.getInt(1, 3, 3));
		});
	}

	@Test
	void valuesOfTwoChunksAndTwoValuesSurviveAWorldReload() throws Throwable {
		onServerThread(() -> {
			charge.set(1, 64, 2, 11);
			// Block -3,64,15 lies in chunk -1,0 (-3 shifted right by 4 is -1); that chunk is
			// unloaded before the save, while 1,64,2 stays in chunk 0,0.
			charge.set(-3, 64, 15, 12);
			age.set(1, 64, 2, 13L);
			post(new ChunkEvent.Unload(new Chunk(-1, 0)));
			post(new WorldEvent.Save(world));
		});
		reloadWorld();
		onServerThread(() -> {
			assertEquals(11, charge.getInt(1, 64, 2));
			assertEquals(12, charge.getInt(-3, 64, 15));
			assertEquals(13L, age.getLong(1, 64, 2));
		});
	}

	@Test
	void anotherDimensionsLoadAndUnloadKeepThisWorldsValues() throws Throwable {
		// A second World object on the same folder; its load and unload must not disturb the first
		// world's values.
		World nether = new World(worldDir.toFile(), 0L, false);
		onServerThread(() -> {
			charge.set(1, 64, 2, 31);
			post(new WorldEvent.Load(nether));
			post(new WorldEvent.Unload(nether));
			assertEquals(31, charge.getInt(1, 64, 2));
		});
	}

	@Test
	void theClientFetchesAChunkFromTheServer() throws Throwable {
		onServerThread(() -> {
			charge.set(4, 10, 4, 21);
			charge.set(5, 10, 4, 22);
		});
		ChunkCoordIntPair chunk = new ChunkCoordIntPair(0, 0);
		// The chunk 0,0 map for charge before the fetch; blocks 4,10,4 and 5,10,4 both lie in that
		// chunk.
		Map<Short, byte[]> cached = HighPerformanceMetadataStore.instance.valueMap.get(charge).get(chunk);
		// Sent from the test thread with the value's hashCode as its id; afterwards the cached map
		// must be a new object holding 21 and 22.
		HighPerformanceMetadataStore.instance.network.sendToServer(new FetchChunkRequest(charge.hashCode(), chunk));
		assertNotSame(cached, HighPerformanceMetadataStore.instance.valueMap.get(charge).get(chunk));
		assertEquals(21, charge.getInt(4, 10, 4));
		assertEquals(22, charge.getInt(5, 10, 4));
	}

	@Test
	void aSetOnTheClientIsSavedWithTheServersNextWorldSave() throws Throwable {
		// Set from the test thread, yet the server's next save must carry 99 through a reload.
		charge.set(7, 30, 7, 99);
		onServerThread(() -> post(new WorldEvent.Save(world)));
		reloadWorld();
		onServerThread(() -> assertEquals(99, charge.getInt(7, 30, 7)));
	}
}
