/*
 * Defines the three network messages and their byte layouts: a chunk request carries two ints, a
 * chunk response adds the encoded block records after them, and a block update carries an int key
 * followed by the raw value bytes.
 */
package uk.co.jallafen.minecraft.util;

import cpw.mods.fml.common.network.simpleimpl.IMessage;

import io.netty.buffer.ByteBuf;

import java.nio.ByteBuffer;

import net.minecraft.world.ChunkCoordIntPair;

public class Packet {
	static public class FetchChunkRequest implements IMessage {
		ChunkCoordIntPair chunk;
		
		@Override
		public void fromBytes(ByteBuf buf) {
			int x = buf.readInt();
			int z = buf.readInt();
			chunk = new ChunkCoordIntPair(x, z);
		}
		
		@Override
		public void toBytes(ByteBuf buf) {
			buf.writeInt(chunk.field_77276_a); // chunkX
			buf.writeInt(chunk.field_77275_b); // chunkZ
		}
		
	}

	static public class FetchChunkResponse implements IMessage {
		ChunkCoordIntPair chunk;
		public ByteBuffer data;
		
		@Override
		public void fromBytes(ByteBuf buf) {
			int x = buf.readInt();
			int z = buf.readInt();
			chunk = new ChunkCoordIntPair(x, z);
			// Copies everything after the coordinates into a buffer sized exactly to it and flips
			// it, because convertBytesToChunk derives the record count from capacity.
			data = ByteBuffer.allocate(buf.readableBytes());
			buf.readBytes(data);
			data.flip();
		}
		
		@Override
		public void toBytes(ByteBuf buf) {
			buf.writeInt(chunk.field_77276_a); // chunkX
			buf.writeInt(chunk.field_77275_b); // chunkZ
			buf.writeBytes(data);
		}
		
	}

	public static class UpdateBlockMessage implements IMessage {
		public int key;
		public byte[] value;
		
		@Override
		public void fromBytes(ByteBuf buf) {
			key = buf.readInt();
			// The value takes every remaining byte, so its length follows the sender's array.
			value = new byte[buf.readableBytes()];
			buf.readBytes(value);
		}
		
		@Override
		public void toBytes(ByteBuf buf) {
			buf.writeInt(key);
			buf.writeBytes(value);
		}
	}
}
