package com.veldemex.wizarddresscode.client;

import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.network.FMLNetworkEvent;

/**
 * Drops the server's gear settings when the client disconnects from a server.
 */
public final class ClientDisconnectHandler
{
    private final ActiveSettings activeSettings;

    public ClientDisconnectHandler(ActiveSettings activeSettings)
    {
        this.activeSettings = activeSettings;
    }

    @SubscribeEvent
    public void onDisconnect(FMLNetworkEvent.ClientDisconnectionFromServerEvent event)
    {
        // Without this, a later session would keep using the previous server's gear for tooltips.
        activeSettings.forgetServerGear();
    }
}
