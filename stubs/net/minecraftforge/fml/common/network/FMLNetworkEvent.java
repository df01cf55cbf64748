package net.minecraftforge.fml.common.network;

import net.minecraftforge.fml.common.eventhandler.Event;

/** Stand-in for Forge's connection events. */
public class FMLNetworkEvent extends Event {
    /** The client left the server it was connected to. */
    public static class ClientDisconnectionFromServerEvent extends FMLNetworkEvent {
    }
}
