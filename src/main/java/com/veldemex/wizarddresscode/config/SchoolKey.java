package com.veldemex.wizarddresscode.config;

import java.util.Locale;

/**
 * The schools of magic that gear can be configured for. {@link #MAGIC} denotes the
 * non-elemental school.
 */
public enum SchoolKey {

    /** Non-elemental magic. */
    MAGIC,
    FIRE,
    ICE,
    LIGHTNING,
    NECROMANCY,
    EARTH,
    SORCERY,
    HEALING;

    /** Lowercase key used in configuration. */
    public String configKey() {
        // Locale.ROOT keeps the keys stable on any system locale. In a Turkish locale, for
        // example, "FIRE" would otherwise lower-case with a dotless i. Renaming a constant changes
        // its configuration key.
        return name().toLowerCase(Locale.ROOT);
    }

    /** Human-readable school name for player-facing messages and tooltips. */
    public String displayName() {
        // Only MAGIC differs from its config key.
        return this == MAGIC ? "non-elemental" : configKey();
    }

    /** Parses a school name case-insensitively, or returns null. */
    public static SchoolKey fromName(String name) {
        if (name == null) {
            return null;
        }
        String trimmed = name.trim();
        for (SchoolKey key : values()) {
            if (key.name().equalsIgnoreCase(trimmed)) {
                return key;
            }
        }
        return null;
    }
}
