/*
 * Describes one kind of per-block value by mod id, name and fixed byte size, and gives typed
 * access to it by world block coordinates through the store singleton. Setters turn numbers into
 * big-endian bytes, and getters read them back from the stored array, falling back to the default
 * array when the block has no entry. Equality and hashCode use modid, name and size, and the hash
 * serves as the value's id in the store and in packets.
 */
package uk.co.jallafen.minecraft.hpms;

import java.nio.ByteBuffer;

import uk.co.jallafen.minecraft.hpms.HighPerformanceMetadataStore.CachePreloadMode;

public class HpmsValue {
	
	String modid;
	String name;
	int size;
	CachePreloadMode cacheMode;
	byte[] defaultData;
	
	public HpmsValue(String modid, String name) {
		// Two bytes per block and the ActiveChunks mode unless given.
		this(modid, name, 2);
	}
	
	public HpmsValue(String modid, String name, int size) {
		this(modid, name, size, CachePreloadMode.ActiveChunks);
	}
	
	public HpmsValue(String modid, String name, int size, CachePreloadMode cacheMode) {
		this.modid = modid;
		this.name = name;
		this.size = size;
		this.cacheMode = cacheMode;
		
		// Starts as size zero bytes; setDefault replaces the array outright and does not check its
		// length against size.
		defaultData = new byte[size];
	}
	
	public void setDefault(byte data) {
		byte[] bytes = new byte[]{data};
		setDefault(bytes);
	}
	
	public void setDefault(short data) {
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
		byte[] bytes = new byte[]{data};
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
	
	public void set(int blockX, int blockY, int blockZ, byte[] data) {
		// An arithmetic shift and a mask split world coordinates into chunk and local parts:
		// blockX 37 gives chunk 2 and local 5, and blockX -1 gives chunk -1 and local 15. The
		// store takes Z before Y.
		HighPerformanceMetadataStore.instance.setData(this, blockX >> 4, blockZ >> 4, blockX & 15, blockZ & 15, blockY, data);
	}

	public byte getByte(int blockX, int blockY, int blockZ) {
		byte[] bytes = get(blockX, blockY, blockZ);
		// Each typed getter reads from the start of the array, so the array needs at least 1, 2, 4
		// or 8 bytes for its type.
		return bytes[0];
	}
	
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
		byte[] val = HighPerformanceMetadataStore.instance.getData(this, blockX >> 4, blockZ >> 4, blockX & 15, blockZ & 15, blockY);
		if (val == null) {
			return defaultData;
		}
		return val;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((modid == null) ? 0 : modid.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + size;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		HpmsValue other = (HpmsValue) obj;
		if (modid == null) {
			if (other.modid != null) {
				return false;
			}
		} else if (!modid.equals(other.modid)) {
			return false;
		}
		if (name == null) {
			if (other.name != null) {
				return false;
			}
		} else if (!name.equals(other.name)) {
			return false;
		}
		if (size != other.size) {
			return false;
		}
		return true;
	}
	
}
