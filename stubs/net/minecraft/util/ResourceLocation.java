package net.minecraft.util;

import java.util.Locale;

/**
 * Stand-in for the game's registry name: {@code namespace:path}, lower case, with the namespace
 * {@code minecraft} when none is given.
 */
public class ResourceLocation {
    private final String namespace;
    private final String path;

    public ResourceLocation(String name) {
        int colon = name.indexOf(':');
        namespace = colon < 0 ? "minecraft" : name.substring(0, colon).toLowerCase(Locale.ROOT);
        path = name.substring(colon + 1).toLowerCase(Locale.ROOT);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ResourceLocation && toString().equals(other.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }
}
