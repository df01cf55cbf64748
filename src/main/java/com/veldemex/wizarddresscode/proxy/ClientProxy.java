package com.veldemex.wizarddresscode.proxy;

import com.veldemex.wizarddresscode.WizardDressCodeMod;
import com.veldemex.wizarddresscode.client.ActiveSettings;
import com.veldemex.wizarddresscode.client.ClientDisconnectHandler;
import com.veldemex.wizarddresscode.client.TooltipHandler;
import com.veldemex.wizarddresscode.config.GearRegistry;
import com.veldemex.wizarddresscode.config.ModConfig;
import com.veldemex.wizarddresscode.network.SyncSettingsMessage;

import net.minecraftforge.common.MinecraftForge;

/**
 * Client-side proxy. Builds the shared {@link ActiveSettings}, registers the
 * tooltip handler and the disconnect cleanup, and receives synced gear.
 */
public class ClientProxy extends CommonProxy {

    /**
     * One instance, built in preInit, is shared by the tooltip handler, the disconnect handler and
     * applySyncedGear.
     */
    private ActiveSettings activeSettings;

    @Override
    public void preInit(ModConfig config) {
        super.preInit(config);
        activeSettings = new ActiveSettings(config);
        MinecraftForge.EVENT_BUS.register(new TooltipHandler(config, activeSettings));
        MinecraftForge.EVENT_BUS.register(new ClientDisconnectHandler(activeSettings));
    }

    /**
     * Installs the host's gear definitions for tooltips.
     */
    @Override
    public void applySyncedGear(SyncSettingsMessage message) {
        if (activeSettings == null) {
            return; // preInit has not run yet
        }
        // The registry is built from the decoded lists. An invalid payload never arrives here,
        // because SyncSettingsHandler drops it before calling this.
        GearRegistry gear = new GearRegistry(message.genericItems(), message.schoolItems());
        activeSettings.acceptServerGear(gear);
        WizardDressCodeMod.LOGGER.debug("Applied wizard gear settings from the host for tooltips: {} "
                + "entries (the integrated server sends these in single-player too)", message.size());
    }
}
