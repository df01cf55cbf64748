package net.minecraftforge.fml.common.event;

import java.io.File;

/** Stand-in for Forge's pre-initialisation event: tells the mod where its configuration file lives. */
public class FMLPreInitializationEvent {
    private final File suggestedConfigurationFile;

    public FMLPreInitializationEvent(File suggestedConfigurationFile) {
        this.suggestedConfigurationFile = suggestedConfigurationFile;
    }

    public File getSuggestedConfigurationFile() {
        return suggestedConfigurationFile;
    }
}
