/*
 * Keeps per-block byte values for registered HpmsValue kinds, cached per chunk in memory and saved
 * per mod as NBT to a file under the world directory. The first register call makes the single
 * instance, which hooks the event handler that drives init, chunk load, flush and unload, and sets
 * up the channel whose handlers call back into it. Server writes mark the chunk dirty and are
 * broadcast to clients, and client writes are sent to the server. A client asks the server for a
 * chunk's data when that chunk loads.
 */
package uk.co.jallafen.minecraft.hpms;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import cpw.mods.fml.relauncher.Side;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.world.ChunkCoordIntPair;
import net.minecraftforge.common.MinecraftForge;

import uk.co.jallafen.minecraft.hpms.Packet.FetchChunkRequest;
import uk.co.jallafen.minecraft.hpms.Packet.FetchChunkResponse;
import uk.co.jallafen.minecraft.hpms.Packet.UpdateBlockMessage;
import uk.co.jallafen.minecraft.hpms.PacketHandler.FetchChunkRequestHandler;
import uk.co.jallafen.minecraft.hpms.PacketHandler.FetchChunkResponseHandler;
import uk.co.jallafen.minecraft.hpms.PacketHandler.UpdateBlockMessageClientHandler;
import uk.co.jallafen.minecraft.hpms.PacketHandler.UpdateBlockMessageServerHandler;

public class HighPerformanceMetadataStore {
	
	public static enum CachePreloadMode {
		Everything,
		ActiveChunks,
		Nothing
	}
	
	static HighPerformanceMetadataStore instance;
	
	/**
	 * Keyed by hashCode, which is also the value id in every packet, so both sides must register
	 * values with the same modid, name and size.
	 */
	Map<Integer, HpmsValue> values = new HashMap<Integer, HpmsValue>();
	/**
	 * Cache path: value, then chunk, then packed block key from createKey, then that block's
	 * bytes; a chunk missing from the middle map is not loaded.
	 */
	Map<HpmsValue, Map<ChunkCoordIntPair, Map<Short, byte[]>>> valueMap = new HashMap<HpmsValue, Map<ChunkCoordIntPair, Map<Short, byte[]>>>();
	/**
	 * Per value, the chunks changed on the server; each chunk is added once, and flushAll writes
	 * them.
	 */
	Map<HpmsValue, List<ChunkCoordIntPair>> dirtyChunks = new HashMap<HpmsValue, List<ChunkCoordIntPair>>();
	Map<String, File> dataFiles = new HashMap<String, File>();
	SimpleNetworkWrapper network;
	/**
	 * Number of init calls minus uninit calls: maps are built on the first and cleared when it
	 * drops back to zero.
	 */
	int loadedWorlds;
	
	private HighPerformanceMetadataStore() {
		EventHandler eventHandler = new EventHandler(this);
		MinecraftForge.EVENT_BUS.register(eventHandler);
		
		// Discriminators 1 to 4 pair each message class with a handler; UpdateBlockMessage is
		// registered twice so each side gets its own handler.
		network = new SimpleNetworkWrapper("Jallafen_HPMS_C1");
		network.registerMessage(FetchChunkRequestHandler.class, FetchChunkRequest.class, 1, Side.SERVER);
		network.registerMessage(FetchChunkResponseHandler.class, FetchChunkResponse.class, 2, Side.CLIENT);
		network.registerMessage(UpdateBlockMessageServerHandler.class, UpdateBlockMessage.class, 3, Side.SERVER);
		network.registerMessage(UpdateBlockMessageClientHandler.class, UpdateBlockMessage.class, 4, Side.CLIENT);
	}

	/**
	 * Register before the first world loads, since init only builds maps for values present then;
	 * a value with the same hash replaces the earlier one.
	 */
	public static void register(HpmsValue value) {
		if (instance == null) {
			instance = new HighPerformanceMetadataStore();
		}
		instance.values.put(value.hashCode(), value);
	}
	
	synchronized void init(File worldDir) {
		// dimensions, and client and integrated server, share the one store: start it with the first world only
		if (loadedWorlds++ > 0) {
			return;
		}
		// Every value of one mod shares the mod's file, and each value starts with an empty cache
		// and dirty list that fill as chunks load.
		for (HpmsValue value : values.values()) {
			if (!dataFiles.containsKey(value.modid)) {
				dataFiles.put(value.modid, new File(worldDir, "data" + File.separator + "HPMS_" + value.modid + ".dat"));
			}
			
			valueMap.put(value, new HashMap<ChunkCoordIntPair, Map<Short,byte[]>>());
			dirtyChunks.put(value, new ArrayList<ChunkCoordIntPair>());
		}
	}
	
	synchronized void uninit() {
		// Flushes on every unload, not just the last, before the counter is checked.
		flushAll();
		if (--loadedWorlds > 0) {
			return;
		}
		
		dataFiles.clear();
		valueMap.clear();
		dirtyChunks.clear();
	}
	
	synchronized void flushAll() {
		for (Entry<HpmsValue, List<ChunkCoordIntPair>> item : dirtyChunks.entrySet()) {
			for (ChunkCoordIntPair chunk : item.getValue()) {
				flushChunk(item.getKey(), chunk);
			}
		}	
	}
	
	synchronized void flushChunk(ChunkCoordIntPair chunk) {
		for (HpmsValue value : valueMap.keySet()) {
			flushChunk(value, chunk);
		}
	}
	
	/**
	 * Reached only from synchronized callers. Reads the mod's whole file, rebuilds the Values list
	 * with this value's tag holding its other chunks plus this one, and writes it back. A chunk
	 * with no cached blocks is skipped, so its saved tag stays as it was.
	 */
	void flushChunk(HpmsValue value, ChunkCoordIntPair chunk) {
		Map<ChunkCoordIntPair, Map<Short, byte[]>> chunkMap = valueMap.get(value);
		Map<Short, byte[]> blockMap = chunkMap.get(chunk);
		
		if (blockMap != null && !blockMap.isEmpty()) {
			System.out.println("saving chunk: " + chunk.toString());
			
			try {
				File file = dataFiles.get(value.modid);
				NBTTagCompound fileTag = CompressedStreamTools.func_74797_a(file);
				// With no tag read back, the file is built from a new root.
				if (fileTag == null) {
					fileTag = new NBTTagCompound();
				}
				
				// keep every other value's and chunk's tag already in the file
				NBTTagList valueList = new NBTTagList();
				NBTTagList chunkList = new NBTTagList();
				NBTTagList oldValues = fileTag.func_150295_c("Values", 10);
				for (int i = 0; i < oldValues.func_74745_c(); i++) {
					NBTTagCompound oldValue = oldValues.func_150305_b(i);
					if (!oldValue.func_74779_i("Name").equals(value.name)) {
						valueList.func_74742_a(oldValue);
						continue;
					}
					NBTTagList oldChunks = oldValue.func_150295_c("Chunks", 10);
					for (int j = 0; j < oldChunks.func_74745_c(); j++) {
						if (!isChunk(oldChunks.func_150305_b(j), chunk)) {
							chunkList.func_74742_a(oldChunks.func_150305_b(j));
						}
					}
				}
				
				NBTTagCompound valueTag = new NBTTagCompound();
				valueTag.func_74778_a("Name", value.name);
				valueTag.func_74768_a("Size", value.size);
				
				// The backing array is sized exactly by convertChunkToBytes, so array() holds just
				// the packed records.
				ByteBuffer data = convertChunkToBytes(blockMap, value.size);
				
				NBTTagCompound chunkTag = new NBTTagCompound();
				chunkTag.func_74768_a("ChunkX", chunk.field_77276_a);
				chunkTag.func_74768_a("ChunkZ", chunk.field_77275_b);
				chunkTag.func_74773_a("Data", data.array());
				
				chunkList.func_74742_a(chunkTag);
				valueTag.func_74782_a("Chunks", chunkList);
				
				valueList.func_74742_a(valueTag);
				fileTag.func_74782_a("Values", valueList);
				
				CompressedStreamTools.func_74795_b(fileTag, file);
			
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * On a client, each value without a cached entry for the chunk asks the server; the reply
	 * comes later through receiveChunkFromServer. On the server the chunk is read from the file,
	 * and a chunk with no saved tag gets no entry.
	 */
	synchronized void initChunk(ChunkCoordIntPair chunk) {
		Side side = FMLCommonHandler.instance().getEffectiveSide();
		for (Entry<HpmsValue, Map<ChunkCoordIntPair, Map<Short, byte[]>>> item : valueMap.entrySet()) {
			Map<ChunkCoordIntPair, Map<Short, byte[]>> chunkMap = item.getValue();
			if (!chunkMap.containsKey(chunk)) {
				if (side != Side.SERVER) {
					FetchChunkRequest request = new FetchChunkRequest(item.getKey().hashCode(), chunk);
					network.sendToServer(request);
				} else {
					byte[] data = readChunkData(item.getKey(), chunk);
					if (data != null) {
						chunkMap.put(chunk, convertBytesToChunk(ByteBuffer.wrap(data), item.getKey().size));
					}
				}
			}
		}
	}
	
	/**
	 * Returns the Data bytes of the chunk tag whose Name and coordinates match, or null when there
	 * is no tag, no match, or a read error.
	 */
	private byte[] readChunkData(HpmsValue value, ChunkCoordIntPair chunk) {
		try {
			NBTTagCompound fileTag = CompressedStreamTools.func_74797_a(dataFiles.get(value.modid));
			NBTTagList valueList = fileTag == null ? new NBTTagList() : fileTag.func_150295_c("Values", 10);
			for (int i = 0; i < valueList.func_74745_c(); i++) {
				NBTTagCompound valueTag = valueList.func_150305_b(i);
				NBTTagList chunkList = valueTag.func_150295_c("Chunks", 10);
				for (int j = 0; valueTag.func_74779_i("Name").equals(value.name) && j < chunkList.func_74745_c(); j++) {
					if (isChunk(chunkList.func_150305_b(j), chunk)) {
						return chunkList.func_150305_b(j).func_74770_j("Data");
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	private boolean isChunk(NBTTagCompound chunkTag, ChunkCoordIntPair chunk) {
		return chunkTag.func_74762_e("ChunkX") == chunk.field_77276_a && chunkTag.func_74762_e("ChunkZ") == chunk.field_77275_b;
	}
	
	synchronized void removeChunk(ChunkCoordIntPair chunk) {
		for (Map<ChunkCoordIntPair, Map<Short, byte[]>> chunkMap : valueMap.values()) { 
			chunkMap.remove(chunk);
		}
	}

	/**
	 * Stores locally on either side first. The server then marks the chunk dirty and broadcasts; a
	 * client sends the change to the server, which marks it dirty in receiveUpdateFromClient.
	 */
	synchronized void setData(HpmsValue value, int chunkX, int chunkZ, int blockX, int blockZ, int blockY, byte[] data) {
		ChunkCoordIntPair chunk = new ChunkCoordIntPair(chunkX, chunkZ);
		short key = createKey( blockX, blockZ,blockY);
		
		Map<ChunkCoordIntPair, Map<Short, byte[]>> chunkMap = valueMap.get(value);
		Map<Short, byte[]> blockMap = chunkMap.get(chunk);
		
		if (blockMap == null) {
			blockMap = new HashMap<Short, byte[]>();
			chunkMap.put(chunk, blockMap);
		}
		
		blockMap.put(key, data);
		
		UpdateBlockMessage update = new UpdateBlockMessage(value.hashCode(), chunk, key, data);
		Side side = FMLCommonHandler.instance().getEffectiveSide();
		if (side == Side.SERVER) {
			if (!dirtyChunks.get(value).contains(chunk)) {
				dirtyChunks.get(value).add(chunk);
			}
			network.sendToAll(update);
		} else {
			network.sendToServer(update);
		}
	}
	
	/**
	 * Null when the chunk or the block has no entry; HpmsValue.get then uses its default.
	 */
	synchronized byte[] getData(HpmsValue value, int chunkX, int chunkZ, int blockX, int blockZ, int blockY) {
		ChunkCoordIntPair chunk = new ChunkCoordIntPair(chunkX, chunkZ);
		short key = createKey(blockX, blockZ, blockY);
		
		Map<ChunkCoordIntPair, Map<Short, byte[]>> chunkMap = valueMap.get(value);
		Map<Short, byte[]> blockMap = chunkMap.get(chunk);
		
		if (blockMap != null) {
			return blockMap.get(key);
		} else {
			return null;
		}
	}
	
	/**
	 * Server side of a fetch. A null return sends no reply, so the client keeps no entry and asks
	 * again the next time that chunk loads.
	 */
	public synchronized FetchChunkResponse sendChunkToClient(FetchChunkRequest message) {
		HpmsValue value = values.get(message.valueId);
		Map<ChunkCoordIntPair, Map<Short, byte[]>> chunkMap = valueMap.get(value);
		Map<Short, byte[]> blockMap = chunkMap.get(message.chunk);
		
		if (blockMap != null) {
			ByteBuffer data = convertChunkToBytes(blockMap, value.size);
			return new FetchChunkResponse(message.valueId, message.chunk, data);
		}
		return null;
	}
	
	public synchronized void receiveChunkFromServer(FetchChunkResponse message) {
		HpmsValue value = values.get(message.valueId);
		Map<ChunkCoordIntPair, Map<Short, byte[]>> chunkMap = valueMap.get(value);
		// Replaces all cached entries for the chunk with the server's set.
		Map<Short, byte[]> blockMap = convertBytesToChunk(message.data, value.size);
		chunkMap.put(message.chunk, blockMap);
	}
	
	public synchronized void receiveUpdateFromServer(UpdateBlockMessage message) {
		HpmsValue value = values.get(message.valueId);
		Map<ChunkCoordIntPair, Map<Short, byte[]>> chunkMap = valueMap.get(value);
		Map<Short, byte[]> blockMap = chunkMap.get(message.chunk);
		if (blockMap == null) {
			blockMap = new HashMap<Short, byte[]>();
			chunkMap.put(message.chunk, blockMap);
		}
		blockMap.put(message.key, message.data);
	}
	
	public synchronized void receiveUpdateFromClient(UpdateBlockMessage message) {
		HpmsValue value = values.get(message.valueId);
		Map<ChunkCoordIntPair, Map<Short, byte[]>> chunkMap = valueMap.get(value);
		Map<Short, byte[]> blockMap = chunkMap.get(message.chunk);
		if (blockMap == null) {
			blockMap = new HashMap<Short, byte[]>();
			chunkMap.put(message.chunk, blockMap);
		}
		blockMap.put(message.key, message.data);
		
		if (!dirtyChunks.get(value).contains(message.chunk)) {
			dirtyChunks.get(value).add(message.chunk);
		}
	}
	
	/**
	 * Assumes X and Z in 0 to 15 and Y in 0 to 255. Example: X 3, Z 5, Y 64 gives 0x3000 | 0x500 |
	 * 0x40 = 0x3540 (13632). With X of 8 or more the top bit is set and the short is negative, so
	 * X 8, Z 0, Y 0 gives -32768.
	 */
	private short createKey(int blockX, int blockZ, int blockY) {
		int key = blockX << 12;  //X (0 - 15) goes in the top 4 bits
		key |= (blockZ << 8); //Z (0 - 15) goes in the next 4 bits
		key |= blockY; //Y (0 - 255) fills the low 8 bits
		return (short)key;
	}
	
	/**
	 * Each block becomes its 2-byte key followed by its bytes, so every array must be exactly
	 * valueSize long. For example, size 4 and 3 blocks give (2 + 4) * 3 = 18 bytes; flip leaves
	 * position 0 and limit at the bytes written.
	 */
	private ByteBuffer convertChunkToBytes(Map<Short, byte[]> blockMap, int valueSize) {
		int bufferSize = (2 + valueSize) * blockMap.size();
		ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
		
		for (Entry<Short, byte[]> item : blockMap.entrySet()) {
			buffer.putShort(item.getKey());
			buffer.put(item.getValue());
		}

		buffer.flip();
		return buffer;
	}
	
	private Map<Short, byte[]> convertBytesToChunk(ByteBuffer buffer, int valueSize) {
		// The count comes from capacity, so the buffer must hold only whole records from position
		// 0: 18 bytes at size 4 read back as 18 / 6 = 3 blocks.
		int blockCount = buffer.capacity() / (2 + valueSize);
		Map<Short, byte[]> blockMap = new HashMap<Short, byte[]>(blockCount);
		
		for (int i=0; i < blockCount; i++) {
			short key = buffer.getShort();
			byte[] value = new byte[valueSize];
			buffer.get(value);
			blockMap.put(key, value);
		}
		
		return blockMap;
	}
}
