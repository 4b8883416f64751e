/*
 * Defines the three messages of the store's channel. Each writes the value id and the chunk's two
 * coordinates as ints, a 12-byte header, followed by any payload. Readers take the header back and
 * treat every remaining byte as the payload, so no payload length is written.
 */
package uk.co.jallafen.minecraft.hpms;

import cpw.mods.fml.common.network.simpleimpl.IMessage;

import io.netty.buffer.ByteBuf;

import java.nio.ByteBuffer;

import net.minecraft.world.ChunkCoordIntPair;

public class Packet {
	
	public static class FetchChunkRequest implements IMessage {
		
		public int valueId;
		public ChunkCoordIntPair chunk;
		
		/**
		 * FML needs an empty constructor to create the message before fromBytes fills it.
		 */
		public FetchChunkRequest() {
		
		}
		
		public FetchChunkRequest(int valueId, ChunkCoordIntPair chunk) {
			this.valueId = valueId;
			this.chunk = chunk;
		}
		
		@Override
		public void fromBytes(ByteBuf buf) {
			this.valueId = buf.readInt();
			int x = buf.readInt();
			int z = buf.readInt();
			this.chunk = new ChunkCoordIntPair(x, z);
		}
	
		@Override
		public void toBytes(ByteBuf buf) {
			buf.writeInt(this.valueId);
			buf.writeInt(this.chunk.field_77276_a);
			buf.writeInt(this.chunk.field_77275_b);
		}
	
	}

	public static class FetchChunkResponse implements IMessage {
		
		public int valueId;
		public ChunkCoordIntPair chunk;
		public ByteBuffer data;
		
		public FetchChunkResponse() {
		
		}
		
		public FetchChunkResponse(int valueId, ChunkCoordIntPair chunk, ByteBuffer data) {
			this.valueId = valueId;
			this.chunk = chunk;
			this.data = data;
		}
		
		@Override
		public void fromBytes(ByteBuf buf) {
			this.valueId = buf.readInt();
			int x = buf.readInt();
			int z = buf.readInt();
			this.chunk = new ChunkCoordIntPair(x, z);
			// Copies every remaining byte, and flip returns the position to 0 so
			// convertBytesToChunk reads from the start.
			this.data = ByteBuffer.allocate(buf.readableBytes());
			buf.readBytes(this.data);
			this.data.flip();
		}
	
		@Override
		public void toBytes(ByteBuf buf) {
			buf.writeInt(this.valueId);
			buf.writeInt(this.chunk.field_77276_a);
			buf.writeInt(this.chunk.field_77275_b);
			buf.writeBytes(this.data);
		}
	}

	public static class UpdateBlockMessage implements IMessage {
		
		public int valueId;
		public ChunkCoordIntPair chunk;
		public short key;
		/**
		 * One block's raw bytes, in the form the HpmsValue setters produce.
		 */
		public byte[] data;
		
		public UpdateBlockMessage() {
		
		}
		
		public UpdateBlockMessage(int valueId, ChunkCoordIntPair chunk, short key, byte[] data) {
			this.valueId = valueId;
			this.chunk = chunk;
			this.key = key;
			this.data = data;
		}
		
		@Override
		public void fromBytes(ByteBuf buf) {
			this.valueId = buf.readInt();
			int x = buf.readInt();
			int z = buf.readInt();
			this.chunk = new ChunkCoordIntPair(x, z);
			// The key is a 2-byte short, so the block data begins 14 bytes in.
			this.key = buf.readShort();
			this.data = new byte[buf.readableBytes()];
			buf.readBytes(this.data);
		}
	
		@Override
		public void toBytes(ByteBuf buf) {
			buf.writeInt(this.valueId);
			buf.writeInt(this.chunk.field_77276_a);
			buf.writeInt(this.chunk.field_77275_b);
			buf.writeShort(this.key);
			buf.writeBytes(this.data);
		}
	
	}
}
