package net.minecraft.item;

import net.minecraft.util.ResourceLocation;

/** Stand-in for the game's item: here only its registry name. */
public class Item {
    private final ResourceLocation registryName;

    public Item(ResourceLocation registryName) {
        this.registryName = registryName;
    }

    public ResourceLocation getRegistryName() {
        return registryName;
    }
}
