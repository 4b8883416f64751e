/*
 * Keeps one fixed-size byte value per block in memory, as a map from chunk to a map of packed
 * 16-bit in-chunk keys; blocks with no stored value read back a shared default. The typed set and
 * get overloads turn primitives into big-endian byte arrays and split block coordinates into chunk
 * and in-chunk parts, then call the synchronized setData and getData. The event handler that the
 * constructor registers calls init, chunk setup, flushing and removal. init must run before any
 * set, get or chunk call, because it creates the maps. On a non-server side, a newly seen chunk
 * sends a fetch request, and the server's reply replaces that chunk's entry with the decoded
 * values.
 */
package uk.co.jallafen.minecraft.util;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import cpw.mods.fml.relauncher.Side;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.ChunkCoordIntPair;
import net.minecraftforge.common.MinecraftForge;

public class HighPerformanceMetadataStore {
	/**
	 * Each constructor call assigns this, so the packet handlers reach the last store built.
	 */
	static HighPerformanceMetadataStore instance;
	String modid;
	String name;
	/**
	 * Bytes per block value; the wire format splits chunk data into records of 2 + size bytes.
	 */
	int size;
	CachePreloadMode cacheMode;
	byte[] defaultData;
	/**
	 * Null until the first init and again after the last uninit; the inner keys come from
	 * createKey.
	 */
	Map<ChunkCoordIntPair, Map<Short, byte[]>> chunkMap;
	List<ChunkCoordIntPair> dirtyChunks;
	File dataFile;
	SimpleNetworkWrapper network;
	/**
	 * Counts loaded worlds so the maps are built only on the first load and dropped only on the
	 * last unload.
	 */
	int loadedWorlds;

	static public enum CachePreloadMode {
		Everything,
		ActiveChunks,
		Nothing
	}
	
	public HighPerformanceMetadataStore(String modid, String name) {
		this(modid, name, 2);
	}
	public HighPerformanceMetadataStore(String modid, String name, int size) {
		this(modid, name, size, CachePreloadMode.ActiveChunks);
	}
	public HighPerformanceMetadataStore(String modid, String name, int size, CachePreloadMode cacheMode) {
		instance = this;
		this.modid = modid;
		this.name = name;
		this.size = size;
		this.cacheMode = cacheMode;
		this.defaultData = new byte[size];
	
		HPMSEventHandler eventHandler = new HPMSEventHandler(this);
		MinecraftForge.EVENT_BUS.register(eventHandler);

		// Discriminators 1 to 4 pair each message with the side that handles it;
		// UpdateBlockMessage is registered twice, once for each side.
		network = new SimpleNetworkWrapper("Jallafen_HPMS_C1");
		network.registerMessage(PacketHandler.FetchChunkRequestHandler.class, Packet.FetchChunkRequest.class, 1, Side.SERVER);
		network.registerMessage(PacketHandler.FetchChunkResponseHandler.class, Packet.FetchChunkResponse.class, 2, Side.CLIENT);
		network.registerMessage(PacketHandler.UpdateBlockMessageServerHandler.class, Packet.UpdateBlockMessage.class, 3, Side.SERVER);
		network.registerMessage(PacketHandler.UpdateBlockMessageClientHandler.class, Packet.UpdateBlockMessage.class, 4, Side.CLIENT);
	}
	public void setDefault(byte data) {
		byte[] bytes = new byte[1];
		bytes[0] = data;
		setDefault(bytes);
	}
	public void setDefault(short data) {
		// ByteBuffer writes big-endian, so 0x0102 becomes {1, 2}, and the typed getters read
		// values back the same way.
		byte[] bytes = ByteBuffer.allocate(2).putShort(data).array();
		setDefault(bytes);
	}
	public void setDefault(int data) {
		byte[] bytes = ByteBuffer.allocate(4).putInt(data).array();
		setDefault(bytes);
	}
	public void setDefault(long data) {
		byte[] bytes = ByteBuffer.allocate(8).putLong(data).array();
		setDefault(bytes);
	}
	public void setDefault(byte[] data) {
		defaultData = data;
	}
	public void set(int blockX, int blockY, int blockZ, byte data) {
		byte[] bytes = new byte[1];
		bytes[0] = data;
		set(blockX, blockY, blockZ, bytes);
	}
	public void set(int blockX, int blockY, int blockZ, short data) {
		byte[] bytes = ByteBuffer.allocate(2).putShort(data).array();
		set(blockX, blockY, blockZ, bytes);
	}
	public void set(int blockX, int blockY, int blockZ, int data) {
		byte[] bytes = ByteBuffer.allocate(4).putInt(data).array();
		set(blockX, blockY, blockZ, bytes);
	}
	public void set(int blockX, int blockY, int blockZ, long data) {
		byte[] bytes = ByteBuffer.allocate(8).putLong(data).array();
		set(blockX, blockY, blockZ, bytes);
	}
	/**
	 * Example: blockX = -1 gives chunk -1 and offset 15, and blockX = 17 gives chunk 1 and offset
	 * 1.
	 */
	public void set(int blockX, int blockY, int blockZ, byte[] data) {
		// floor division so negative coordinates map to the right chunk and in-chunk offset
		setData(blockX >> 4, blockZ >> 4, blockX & 15, blockZ & 15, blockY, data);
	}
	public byte getByte(int blockX, int blockY, int blockZ) {
		byte[] bytes = get(blockX, blockY, blockZ);
		return bytes[0];
	}
	/**
	 * Reads only the leading bytes of the stored array; an array shorter than the type, such as
	 * getInt on 2 bytes, makes ByteBuffer throw BufferUnderflowException.
	 */
	public short getShort(int blockX, int blockY, int blockZ) {
		byte[] bytes = get(blockX, blockY, blockZ);
		return ByteBuffer.wrap(bytes).getShort();
	}
	public int getInt(int blockX, int blockY, int blockZ) {
		byte[] bytes = get(blockX, blockY, blockZ);
		return ByteBuffer.wrap(bytes).getInt();
	}
	public long getLong(int blockX, int blockY, int blockZ) {
		byte[] bytes = get(blockX, blockY, blockZ);
		return ByteBuffer.wrap(bytes).getLong();
	}
	public byte[] get(int blockX, int blockY, int blockZ) {
		return getData(blockX >> 4, blockZ >> 4, blockX & 15, blockZ & 15, blockY);
	}
	
	synchronized void init(File worldDir) {
		// dimensions, and client and integrated server, share the one store: start it with the first world only
		if(loadedWorlds++ > 0) return;
		chunkMap = new HashMap<>();
		dirtyChunks = new ArrayList<>();
		// The file sits inside worldDir and is named from modid and name, so modid "a" and name
		// "b" give a-b.hpms.
		dataFile = new File(worldDir, modid + "-" + name + ".hpms");
	}
	synchronized void uninit() {
		// Runs on every unload, before the count check, so dirty chunks are flushed even while
		// other worlds keep the store alive.
		flushAll();
		if(--loadedWorlds > 0) return;
		chunkMap = null;
		dirtyChunks = null;
	}
	synchronized void flushAll() {
		// Does nothing before init or after the last uninit.
		if(chunkMap == null) return;
		
		// flush every dirty chunk
		for(ChunkCoordIntPair chunk : dirtyChunks) {
			flushChunk(chunk);
		}
		dirtyChunks.clear();
	}
	void flushChunk(ChunkCoordIntPair chunk) {
	}
	/**
	 * Only a chunk that is not yet cached gets an empty block map; on a non-server side it also
	 * asks the server for that chunk's values.
	 */
	synchronized void initChunk(ChunkCoordIntPair chunk) {
		Side side = FMLCommonHandler.instance().getEffectiveSide();
		if(!chunkMap.containsKey(chunk)) {
			Map<Short, byte[]> blockMap = new HashMap<>();
			if(side != Side.SERVER) {
				// send FetchChunkRequest to the server
				Packet.FetchChunkRequest request = new Packet.FetchChunkRequest();
				request.chunk = chunk;
				network.sendToServer(request);
			}
			// The empty map goes in at once, so reads return defaultData until
			// receiveChunkFromServer replaces it.
			chunkMap.put(chunk, blockMap);
		}
	}
	synchronized void removeChunk(ChunkCoordIntPair chunk) {
		chunkMap.remove(chunk);
	}
	
	private synchronized void setData(int chunkX, int chunkZ, int blockX, int blockZ, int blockY, byte[] data) {
		ChunkCoordIntPair chunk = new ChunkCoordIntPair(chunkX, chunkZ);
		short key = createKey(blockX, blockZ, blockY);
		
		// cache it
		chunkMap.computeIfAbsent(chunk, c -> new HashMap<>()).put(key, data);
		// The contains check keeps each chunk in the list only once; it scans the whole list on
		// every write.
		if(!dirtyChunks.contains(chunk)) dirtyChunks.add(chunk);
	}
	private synchronized byte[] getData(int chunkX, int chunkZ, int blockX, int blockZ, int blockY) {
		ChunkCoordIntPair chunk = new ChunkCoordIntPair(chunkX, chunkZ);
		short key = createKey(blockX, blockZ, blockY);
		
		// An uncached chunk and a cached chunk without the key both fall through to defaultData.
		byte[] val = chunkMap.containsKey(chunk) ? chunkMap.get(chunk).get(key) : null;
		if(val == null) {
			return defaultData;
		}
		else {
			return val;
		}
	}
	public synchronized Packet.FetchChunkResponse sendChunkToClient(Packet.FetchChunkRequest message) {
		// A null result means no reply goes back; this happens when the store is not initialised,
		// the request has no chunk, or the chunk is not cached here.
		if(chunkMap == null || message.chunk == null) return null;
		Map<Short, byte[]> blockMap = chunkMap.get(message.chunk);
		if(blockMap == null) return null;

		Packet.FetchChunkResponse response = new Packet.FetchChunkResponse();
		response.chunk = message.chunk;
		response.data = convertChunkToBytes(blockMap);
		
		return response;
	}
	public synchronized void receiveChunkFromServer(Packet.FetchChunkResponse message) {
		Map<Short, byte[]> blockMap = convertBytesToChunk(message.data);
		chunkMap.put(message.chunk, blockMap);
	}
	/**
	 * Packs 4 bits of X, 4 of Z and 8 of Y: X=1, Z=2, Y=64 gives (1<<12)|(2<<8)|64 = 4672. Y must
	 * lie in 0..255 for keys to stay distinct, and X of 8 or more gives a negative short.
	 */
	private short createKey(int blockX, int blockZ, int blockY) {
		int key = blockX << 4;
		key |= blockZ; key <<= 8;
		key |= blockY;
		return (short)key;
	}
	private ByteBuffer convertChunkToBytes(Map<Short, byte[]> blockMap) {
		// Each record is a 2-byte key plus size value bytes, so 3 entries with size 2 need 12
		// bytes; a stored array longer than size overflows the buffer.
		int bufferSize = (2 + size) * blockMap.size();
		ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
		
		for(Map.Entry<Short, byte[]> item : blockMap.entrySet()) {
			buffer.putShort(item.getKey());
			buffer.put(item.getValue());
		}
		
		// make the written bytes readable for the packet
		buffer.flip();
		return buffer;
	}
	private Map<Short, byte[]> convertBytesToChunk(ByteBuffer buffer) {
		// The record count comes from capacity, so the buffer must hold only whole records
		// starting at position 0; with size 2, a 12-byte buffer gives 3 entries.
		int blockCount = buffer.capacity() / (2 + size);
		Map<Short, byte[]> blockMap = new HashMap<>(blockCount);
		
		for(int i = 0; i < blockCount; i++) {
			short key = buffer.getShort();
			byte[] value = new byte[size];
			buffer.get(value);
			
			blockMap.put(key, value);
		}
		
		return blockMap;
	}
}
