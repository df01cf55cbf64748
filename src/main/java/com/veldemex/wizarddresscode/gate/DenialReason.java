package com.veldemex.wizarddresscode.gate;

import com.veldemex.wizarddresscode.config.SchoolKey;

/**
 * Why a spell cast was refused, so the server can phrase the player feedback.
 */
public final class DenialReason {

    /** The categories of denial the gate can produce. */
    public enum Kind {
        /** The spell needs a wizard item in every slot but the player is not fully geared. */
        GENERIC_GEAR_REQUIRED,
        /** The spell needs gear of a specific school, but the worn set does not cover it. */
        SCHOOL_GEAR_REQUIRED
    }

    /**
     * Generic denials carry no school, so one instance serves them all.
     */
    private static final DenialReason GENERIC = new DenialReason(Kind.GENERIC_GEAR_REQUIRED, null);

    private final Kind kind;
    private final SchoolKey school;

    private DenialReason(Kind kind, SchoolKey school) {
        this.kind = kind;
        this.school = school;
    }

    /** A "any wizard gear, fully geared" denial. */
    public static DenialReason genericGearRequired() {
        return GENERIC;
    }

    /**
     * A school-specific denial.
     *
     * @param school the school the spell required gear for
     */
    public static DenialReason schoolGearRequired(SchoolKey school) {
        // A null school would make a school denial print and throttle exactly like a generic one,
        // and school() would return null for it.
        if (school == null) {
            throw new IllegalArgumentException("school must not be null");
        }
        return new DenialReason(Kind.SCHOOL_GEAR_REQUIRED, school);
    }

    public Kind kind() {
        return kind;
    }

    /** The required school, or {@code null} for a {@link Kind#GENERIC_GEAR_REQUIRED} denial. */
    public SchoolKey school() {
        return school;
    }

    @Override
    public String toString() {
        // This text is the player-message throttle key and appears in the cast log. Each school
        // therefore gets its own key, e.g. SCHOOL_GEAR_REQUIRED(<configKey>), and changing the
        // format changes what counts as a repeat.
        return school == null ? kind.name() : kind.name() + "(" + school.configKey() + ")";
    }
}
