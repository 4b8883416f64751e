// Stand-in for FML's network channel (host: Minecraft Forge/FML): a loopback in one JVM, as in single player.
package cpw.mods.fml.common.network.simpleimpl;

import cpw.mods.fml.relauncher.Side;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class SimpleNetworkWrapper {
    private final Map<Side, Map<Class<?>, IMessageHandler>> handlers = new EnumMap<Side, Map<Class<?>, IMessageHandler>>(Side.class);

    public SimpleNetworkWrapper(String channelName) {
        handlers.put(Side.CLIENT, new HashMap<Class<?>, IMessageHandler>());
        handlers.put(Side.SERVER, new HashMap<Class<?>, IMessageHandler>());
    }

    /**
     * Ignores the discriminator; FML sends it as a byte to pick the handler.
     */
    public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(Class<? extends IMessageHandler<REQ, REPLY>> handler, Class<REQ> messageType, int discriminator, Side side) {
        try {
            handlers.get(side).put(messageType, handler.newInstance());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public void sendToServer(IMessage message) {
        deliver(message, Side.SERVER);
    }

    public void sendToAll(IMessage message) {
        deliver(message, Side.CLIENT);
    }

    /**
     * Handles synchronously on the caller's thread, unlike FML, which handles on the receiver's
     * network thread.
     */
    private void deliver(IMessage message, Side side) {
        IMessageHandler handler = handlers.get(side).get(message.getClass());
        if (handler == null) {
            return;
        }
        ByteBuf buf = Unpooled.buffer();
        message.toBytes(buf);
        IMessage received;
        try {
            received = message.getClass().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        received.fromBytes(buf);
        IMessage reply = handler.onMessage(received, new MessageContext(side));
        if (reply != null) {
            deliver(reply, side == Side.SERVER ? Side.CLIENT : Side.SERVER);
        }
    }
}
