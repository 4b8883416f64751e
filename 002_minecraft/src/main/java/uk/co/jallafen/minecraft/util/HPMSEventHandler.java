/*
 * Passes Forge world and chunk events to the store it was built with: world load and unload start
 * and stop the store, world save flushes dirty chunks, chunk load adds a cache entry, and chunk
 * unload flushes the chunk before dropping it from the cache.
 */
package uk.co.jallafen.minecraft.util;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraft.world.ChunkCoordIntPair;
import net.minecraftforge.event.world.ChunkEvent;
import net.minecraftforge.event.world.WorldEvent;

public class HPMSEventHandler {
	HighPerformanceMetadataStore hpms;
	
	HPMSEventHandler(HighPerformanceMetadataStore hpms) {
		this.hpms = hpms;
	}
	
	@SubscribeEvent
	public void onWorldLoad(WorldEvent.Load e) {
		hpms.init(e.world.func_72860_G().func_75765_b());
	}
	
	@SubscribeEvent
	public void onWorldUnload(WorldEvent.Unload e) {
		hpms.uninit();
	}
	
	@SubscribeEvent
	public void onWorldSave(WorldEvent.Save e) {
		hpms.flushAll();
	}
	
	@SubscribeEvent
	public void onChunkLoad(ChunkEvent.Load e) {
		hpms.initChunk(e.getChunk().func_76632_l());
	}
	
	@SubscribeEvent
	public void onChunkUnload(ChunkEvent.Unload e) {
		ChunkCoordIntPair chunk = e.getChunk().func_76632_l();
		hpms.flushChunk(chunk);
		hpms.removeChunk(chunk);
	}
}
