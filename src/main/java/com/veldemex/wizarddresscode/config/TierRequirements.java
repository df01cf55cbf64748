package com.veldemex.wizarddresscode.config;

import electroblob.wizardry.constants.Tier;

import java.util.EnumMap;
import java.util.Map;

/**
 * Maps spell tiers to a {@link RequirementLevel}. Tiers without an entry need no gear.
 */
public final class TierRequirements {

    private final Map<Tier, RequirementLevel> levels = new EnumMap<>(Tier.class);

    public TierRequirements(Map<Tier, RequirementLevel> levels) {
        // The entries are copied into a private EnumMap, so later changes to the caller's map have
        // no effect. A null map leaves every tier at NONE.
        if (levels != null) {
            this.levels.putAll(levels);
        }
    }

    /** The level for a tier; a null or unmapped tier needs no gear. */
    public RequirementLevel levelFor(Tier tier) {
        if (tier == null) {
            return RequirementLevel.NONE;
        }
        RequirementLevel level = levels.get(tier);
        // A tier missing from the map needs no gear rather than causing an error.
        return level == null ? RequirementLevel.NONE : level;
    }

    /** The default progression: novice free, apprentice generic, advanced and master school. */
    public static TierRequirements defaults() {
        Map<Tier, RequirementLevel> defaults = new EnumMap<>(Tier.class);
        defaults.put(Tier.NOVICE, RequirementLevel.NONE);
        defaults.put(Tier.APPRENTICE, RequirementLevel.GENERIC);
        defaults.put(Tier.ADVANCED, RequirementLevel.SCHOOL);
        defaults.put(Tier.MASTER, RequirementLevel.SCHOOL);
        return new TierRequirements(defaults);
    }

    /** Default requirement for a single tier, used as the fallback for its configuration value. */
    public static RequirementLevel defaultLevelFor(Tier tier) {
        // This builds a fresh default map on every call. Any tier not listed in defaults() falls
        // back to NONE.
        return defaults().levelFor(tier);
    }
}
