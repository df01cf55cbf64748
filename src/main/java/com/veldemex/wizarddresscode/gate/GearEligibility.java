package com.veldemex.wizarddresscode.gate;

import com.veldemex.wizarddresscode.config.SchoolKey;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * The eligibility summary of a player's four worn armour pieces.
 *
 * <p>This is the pure value handed to {@link CastGate}. It captures the two facts the gate needs:
 * whether the player wears a full set of wizard items at all (for generic-gear spells), and - if so -
 * the set of schools that every worn piece individually permits (for school-gear spells). The spell's
 * actual tier and element are resolved elsewhere, so this class knows nothing about spells.
 */
public final class GearEligibility {

    /**
     * Both constants hold no matched schools, so satisfiesSchool is false for them; only
     * satisfiesGeneric tells them apart.
     */
    private static final GearEligibility NONE =
            new GearEligibility(false, Collections.<SchoolKey>emptySet());
    private static final GearEligibility GENERIC =
            new GearEligibility(true, Collections.<SchoolKey>emptySet());

    private final boolean satisfiesGeneric;
    private final Set<SchoolKey> matchedSchools;

    private GearEligibility(boolean satisfiesGeneric, Set<SchoolKey> matchedSchools) {
        this.satisfiesGeneric = satisfiesGeneric;
        this.matchedSchools = matchedSchools;
    }

    /** A player not wearing a full set of wizard items. */
    public static GearEligibility none() {
        return NONE;
    }

    /** A player in a full set of wizard items with no shared school (eligible for any generic spell). */
    public static GearEligibility generic() {
        return GENERIC;
    }

    /**
     * A player wearing a full set of wizard items whose <em>every</em> piece permits the given schools.
     * A spell of school {@code s} is allowed iff {@code schools} contains {@code s}.
     *
     * @param schools the intersection of schools permitted by all four worn pieces; if it is
     *                {@code null} or empty, the player is equivalent to {@link #generic()}
     */
    public static GearEligibility ofSchools(Set<SchoolKey> schools) {
        // This check also comes before EnumSet.copyOf, which rejects an empty collection that is
        // not itself an EnumSet.
        if (schools == null || schools.isEmpty()) {
            // No shared school, but every worn piece is still a wizard item, so generic gating is
            // satisfied; school-specific gating still fails.
            return GENERIC;
        }
        // Copied and wrapped, so later changes to the caller's set cannot alter this value or what
        // matchedSchools exposes.
        return new GearEligibility(true, Collections.unmodifiableSet(EnumSet.copyOf(schools)));
    }

    /** Whether every slot is filled with a wizard item. */
    public boolean satisfiesGeneric() {
        return satisfiesGeneric;
    }

    /**
     * Whether the worn gear permits the given school.
     *
     * @param school the spell's school
     */
    public boolean satisfiesSchool(SchoolKey school) {
        // A null school never matches, so an unmapped element can never pass a school check.
        return school != null && matchedSchools.contains(school);
    }

    /** The schools permitted by every worn piece; empty for {@link #none()} and {@link #generic()}. */
    public Set<SchoolKey> matchedSchools() {
        return matchedSchools;
    }
}
