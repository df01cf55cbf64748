package com.veldemex.wizarddresscode.client;

import com.veldemex.wizarddresscode.config.GearRegistry;
import com.veldemex.wizarddresscode.config.ModConfig;

/**
 * The gear data in force on the client.
 *
 * <p>When the server has announced its gear, that registry is used; otherwise the local
 * {@link ModConfig}'s registry is read.</p>
 */
public final class ActiveSettings
{
    /**
     * This is the fallback while no server gear is held, for example before the first connection
     * or after a disconnect.
     */
    private final ModConfig localConfig;

    /**
     * The registry announced by the server, or {@code null} when there is none.
     *
     * <p>Volatile because it is written and read from different threads.</p>
     */
    private volatile GearRegistry serverGear;

    public ActiveSettings(ModConfig localConfig)
    {
        this.localConfig = localConfig;
    }

    /** The registry that governs what the client displays: the server's, else the local file's. */
    public GearRegistry gearRegistry()
    {
        // The volatile field is read once, so the null check and the return see the same value
        // even if another thread clears it in between.
        GearRegistry synced = serverGear;
        return synced == null ? localConfig.gearRegistry() : synced;
    }

    /** Installs the server's registry, replacing anything left over from a previous session. */
    public void acceptServerGear(GearRegistry gear)
    {
        serverGear = gear;
    }

    /** Drops the server's registry so the next session cannot see the last one's. */
    public void forgetServerGear()
    {
        serverGear = null;
    }
}
