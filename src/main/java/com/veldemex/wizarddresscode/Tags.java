package com.veldemex.wizarddresscode;

/**
 * Metadata for the mod.
 *
 * <p>Keeping the mod id, name and version in one place means the {@code @Mod} annotation
 * and the logger can never drift apart.</p>
 */
public class Tags
{
    /** The Forge mod id. */
    public static final String MOD_ID = "wizarddresscode";

    /** The human readable mod name. */
    public static final String MOD_NAME = "Wizard Dress Code";

    /** The mod version. */
    public static final String VERSION = "1.0.0";

    /**
     * Private because the class only holds constants and is never meant to be instantiated.
     */
    private Tags()
    {
    }
}
