/*
 * Hands received fetch messages to the most recently built store through its static instance
 * field. The server handler answers a chunk request with the store's response, which goes back to
 * the client, and the client handler caches the chunk it receives. Both UpdateBlockMessage
 * handlers return null and do nothing else.
 */
package uk.co.jallafen.minecraft.util;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

public class PacketHandler {

	static public class FetchChunkRequestHandler implements IMessageHandler<Packet.FetchChunkRequest, Packet.FetchChunkResponse> {

		@Override
		public Packet.FetchChunkResponse onMessage(Packet.FetchChunkRequest message, MessageContext ctx) {
			// When the store returns null, no reply is sent.
			return HighPerformanceMetadataStore.instance.sendChunkToClient(message);
		}
	}
	
	static public class FetchChunkResponseHandler implements IMessageHandler<Packet.FetchChunkResponse, IMessage> {

		@Override
		public IMessage onMessage(Packet.FetchChunkResponse message, MessageContext ctx) {
			HighPerformanceMetadataStore.instance.receiveChunkFromServer(message);
			return null;
		}
	}
	
	public static class UpdateBlockMessageServerHandler implements IMessageHandler<Packet.UpdateBlockMessage, IMessage> {

		@Override
		public IMessage onMessage(Packet.UpdateBlockMessage message, MessageContext ctx) {
			return null;
		}
	}
	
	public static class UpdateBlockMessageClientHandler implements IMessageHandler<Packet.UpdateBlockMessage, IMessage> {

		@Override
		public IMessage onMessage(Packet.UpdateBlockMessage message, MessageContext ctx) {
			return null;
		}
	}
}
