/*
 * Passes the host's decoded gear lists to the proxy for tooltips, but only when the payload
 * decoded cleanly.
 */
package com.veldemex.wizarddresscode.network;

import com.veldemex.wizarddresscode.WizardDressCodeMod;

import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

/**
 * Client-side handler that passes the host's gear definitions to the proxy,
 * ignoring payloads that failed to decode.
 */
public final class SyncSettingsHandler implements IMessageHandler<SyncSettingsMessage, IMessage> {

    @Override
    public IMessage onMessage(SyncSettingsMessage message, MessageContext context) {
        // A failed decode leaves empty lists, which would otherwise replace the local tooltip gear
        // with an empty registry.
        if (!message.isValid()) {
            WizardDressCodeMod.LOGGER.warn("Ignoring unreadable wizard gear settings from the server; "
                    + "tooltips will use local configuration. Spellcasting rules are unaffected.");
            return null;
        }
        WizardDressCodeMod.proxy.applySyncedGear(message);
        // Returning null sends no reply packet back to the host.
        return null;
    }
}
