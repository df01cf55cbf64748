package com.veldemex.wizarddresscode.proxy;

import com.veldemex.wizarddresscode.config.ModConfig;
import com.veldemex.wizarddresscode.network.SyncSettingsMessage;

/**
 * Behaviour shared by both sides; does nothing by default.
 */
public class CommonProxy {

    /**
     * Receives the loaded configuration during pre-initialization. Subclasses
     * extend this to wire up side-specific handlers.
     */
    public void preInit(ModConfig config) {
    }

    /**
     * Applies gear definitions the host shipped over the sync packet.
     *
     * <p>The common proxy ignores this.</p>
     *
     * @param message the decoded sync payload
     */
    public void applySyncedGear(SyncSettingsMessage message) {
    }
}
