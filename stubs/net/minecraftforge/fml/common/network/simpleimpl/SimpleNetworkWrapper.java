package net.minecraftforge.fml.common.network.simpleimpl;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.relauncher.Side;

/**
 * Stand-in for Forge's simple channel. In this one-process host the receiving client is the game
 * the host runs, so {@link #sendTo} does what the wire does: writes the discriminator and the
 * message into a buffer, reads a fresh message of the registered class back from it, and hands it to
 * a new instance of the registered handler.
 */
public class SimpleNetworkWrapper {
    private final String name;
    private final Map<Class<?>, Integer> discriminators = new HashMap<>();
    private final Map<Integer, Class<? extends IMessage>> messages = new HashMap<>();
    private final Map<Integer, Class<?>> handlers = new HashMap<>();
    private final Map<Integer, Side> sides = new HashMap<>();

    public SimpleNetworkWrapper(String name) {
        this.name = name;
    }

    public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(
            Class<? extends IMessageHandler<REQ, REPLY>> handler, Class<REQ> message, int discriminator, Side side) {
        discriminators.put(message, discriminator);
        messages.put(discriminator, message);
        handlers.put(discriminator, handler);
        sides.put(discriminator, side);
    }

    @SuppressWarnings("unchecked")
    public void sendTo(IMessage message, EntityPlayerMP player) {
        Integer discriminator = discriminators.get(message.getClass());
        if (discriminator == null) {
            throw new IllegalArgumentException("message not registered on channel " + name + ": " + message.getClass());
        }
        ByteBuf wire = Unpooled.buffer();
        wire.writeByte(discriminator);
        message.toBytes(wire);

        int received = wire.readByte();
        try {
            IMessage decoded = messages.get(received).newInstance();
            decoded.fromBytes(wire);
            IMessageHandler<IMessage, IMessage> handler =
                    (IMessageHandler<IMessage, IMessage>) handlers.get(received).newInstance();
            handler.onMessage(decoded, new MessageContext(sides.get(received)));
        } catch (InstantiationException | IllegalAccessException cannotCreate) {
            throw new IllegalStateException(cannotCreate);
        } finally {
            wire.release();
        }
    }
}
