package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

/** Stand-in for one of Forge's game registries: entries by registry name, as the game registered them. */
public class ForgeRegistry<V> {
    private final Map<ResourceLocation, V> entries = new HashMap<>();

    public void register(ResourceLocation name, V value) {
        entries.put(name, value);
    }

    public boolean containsKey(ResourceLocation name) {
        return entries.containsKey(name);
    }

    public V getValue(ResourceLocation name) {
        return entries.get(name);
    }
}
