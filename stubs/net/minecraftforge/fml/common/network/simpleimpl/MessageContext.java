package net.minecraftforge.fml.common.network.simpleimpl;

import net.minecraftforge.fml.relauncher.Side;

/** Stand-in for Forge's message context: the side that received the message. */
public class MessageContext {
    public final Side side;

    public MessageContext(Side side) {
        this.side = side;
    }
}
