package com.veldemex.wizarddresscode.config;

/** The gear a spell tier demands of the caster. */
public enum RequirementLevel {
    /** Castable without wizard gear. */
    NONE,
    /** Requires recognised wizard gear of any school. */
    GENERIC,
    /** Requires a recognised school-specific wizard set. */
    SCHOOL;

    /** Parses a configuration value, returning {@code fallback} when it is unrecognised. */
    public static RequirementLevel fromName(String name, RequirementLevel fallback) {
        // A null fallback is allowed, and ModConfig passes one so that it can tell an invalid
        // value apart.
        if (name == null) {
            return fallback;
        }
        for (RequirementLevel level : values()) {
            // The match trims and ignores case, so " school " gives SCHOOL.
            if (level.name().equalsIgnoreCase(name.trim())) {
                return level;
            }
        }
        return fallback;
    }
}
