package com.veldemex.wizarddresscode.network;

import com.veldemex.wizarddresscode.Tags;
import com.veldemex.wizarddresscode.WizardDressCodeMod;
import com.veldemex.wizarddresscode.config.GearRegistry;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import net.minecraftforge.fml.relauncher.Side;

/**
 * Owns the Forge simple-network channel used to mirror gear definitions.
 */
public final class NetworkHandler {

    /**
     * Null until register() runs; sendGearTo does nothing while it is null.
     */
    private static SimpleNetworkWrapper channel;

    private NetworkHandler() {
    }

    /** Registers the channel and its single (host-to-client) message. */
    public static void register() {
        channel = NetworkRegistry.INSTANCE.newSimpleChannel(Tags.MOD_ID);
        // Discriminator 0 and this message class must be registered the same way on both sides;
        // any further message needs a different id.
        channel.registerMessage(SyncSettingsHandler.class, SyncSettingsMessage.class, 0, Side.CLIENT);
    }

    /**
     * Sends the given gear registry to a single player. A registry too large
     * for one packet is skipped with a warning: tooltips then fall back to the
     * player's own configuration.
     */
    public static void sendGearTo(EntityPlayerMP player, GearRegistry registry) {
        if (channel == null || player == null) {
            return;
        }
        SyncSettingsMessage message = new SyncSettingsMessage(registry);
        // The total across all lists is checked. It is never below any single list's count, so a
        // message that gets sent never trips the per-list count limit in fromBytes.
        if (message.size() > SyncSettingsMessage.MAX_ENTRIES) {
            WizardDressCodeMod.LOGGER.warn("Not sending gear settings to {}: {} entries exceeds the {} "
                    + "the packet supports. Their tooltips will show their own configuration instead. "
                    + "Enforcement is unaffected.", player.func_70005_c_(), message.size(),
                    SyncSettingsMessage.MAX_ENTRIES);
            return;
        }
        try {
            channel.sendTo(message, player);
        } catch (RuntimeException failedToSend) {
            // A failed send is only logged; it is not propagated to the caller.
            WizardDressCodeMod.LOGGER.warn("Could not send gear settings to {}; their tooltips will "
                    + "show their own configuration. Enforcement is unaffected.",
                    player.func_70005_c_(), failedToSend);
        }
    }
}
