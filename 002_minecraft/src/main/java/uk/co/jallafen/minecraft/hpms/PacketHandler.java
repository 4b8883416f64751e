/*
 * Routes each received message to the store singleton. Only the fetch request handler can return a
 * message; the others return null, so no reply is sent.
 */
package uk.co.jallafen.minecraft.hpms;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import uk.co.jallafen.minecraft.hpms.Packet.FetchChunkRequest;
import uk.co.jallafen.minecraft.hpms.Packet.FetchChunkResponse;
import uk.co.jallafen.minecraft.hpms.Packet.UpdateBlockMessage;

public class PacketHandler {
	
	/**
	 * Runs on the server; the channel sends a non-null FetchChunkResponse back to the client that
	 * asked, where FetchChunkResponseHandler takes it.
	 */
	public static class FetchChunkRequestHandler implements IMessageHandler<FetchChunkRequest, FetchChunkResponse> {
		
		@Override
		public FetchChunkResponse onMessage(FetchChunkRequest message, MessageContext ctx) {
			return HighPerformanceMetadataStore.instance.sendChunkToClient(message);
		}
	}
	
	public static class FetchChunkResponseHandler implements IMessageHandler<FetchChunkResponse, IMessage> {
		
		@Override
		public IMessage onMessage(FetchChunkResponse message, MessageContext ctx) {
			HighPerformanceMetadataStore.instance.receiveChunkFromServer(message);
			return null;
		}
	}

	/**
	 * Client side of UpdateBlockMessage, for changes the server broadcast; the handler below takes
	 * changes a client sent.
	 */
	public static class UpdateBlockMessageClientHandler implements IMessageHandler<UpdateBlockMessage, IMessage> {
		
		@Override
		public IMessage onMessage(UpdateBlockMessage message, MessageContext ctx) {
			HighPerformanceMetadataStore.instance.receiveUpdateFromServer(message);
			return null;
		}
	}
	
	public static class UpdateBlockMessageServerHandler implements IMessageHandler<UpdateBlockMessage, IMessage> {
		
		@Override
		public IMessage onMessage(UpdateBlockMessage message, MessageContext ctx) {
			HighPerformanceMetadataStore.instance.receiveUpdateFromClient(message);
			return null;
		}
	}
}
