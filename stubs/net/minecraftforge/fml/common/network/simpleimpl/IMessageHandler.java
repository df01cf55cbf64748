package net.minecraftforge.fml.common.network.simpleimpl;

/** Stand-in for Forge's handler of a received message; it may return a reply or null. */
public interface IMessageHandler<REQ extends IMessage, REPLY extends IMessage> {
    REPLY onMessage(REQ message, MessageContext context);
}
