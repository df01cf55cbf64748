package net.minecraftforge.fml.common.event;

/** Stand-in for Forge's post-initialisation event, sent once every mod has registered its items. */
public class FMLPostInitializationEvent {
}
