package com.veldemex.wizarddresscode.handler;

import com.veldemex.wizarddresscode.config.ModConfig;
import com.veldemex.wizarddresscode.network.NetworkHandler;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;

/**
 * Sends the server's gear configuration to joining players and clears per-player throttle state on
 * disconnect.
 */
public final class PlayerConnectionHandler {

    private final ModConfig config;
    private final MessageThrottle[] throttles;

    /**
     * @param config          the live-gear source pushed to each player on login
     * @param throttles       the throttle instances whose per-player state must be cleared when a
     *                        player logs out
     */
    public PlayerConnectionHandler(ModConfig config, MessageThrottle... throttles) {
        this.config = config;
        // The array is kept as passed. With no throttles given, logout clears nothing.
        this.throttles = throttles;
    }

    /**
     * Pushes the server's configured gear registry to the joining player. Only server-side players
     * ({@link EntityPlayerMP}) are sent to.
     */
    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // The cast is required by sendGearTo; other player types receive nothing.
        if (event.player instanceof EntityPlayerMP) {
            NetworkHandler.sendGearTo((EntityPlayerMP) event.player, config.gearRegistry());
        }
    }

    /**
     * Clears the logging-out player's throttle entries so state does not accumulate across sessions.
     */
    @SubscribeEvent
    public void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.player == null) {
            return;
        }
        // Every throttle is keyed by the same player UUID, so one id clears both message and log
        // state.
        for (MessageThrottle throttle : throttles) {
            throttle.forget(event.player.func_110124_au());
        }
    }
}
