package com.veldemex.wizarddresscode.gate;

import com.veldemex.wizarddresscode.config.GearRegistry;
import com.veldemex.wizarddresscode.config.SchoolKey;

import java.util.EnumSet;
import java.util.Set;

/**
 * Determines, from the player's four worn armour pieces, what gear the player is wearing.
 *
 * <p>Arguments are plain string registry names (or {@code null}) per slot.
 */
public final class EligibilityEvaluator {

    /** Armour slots in the order {@code [head, chest, legs, feet]}. */
    public static final int ARMOUR_SLOT_COUNT = 4;

    private final GearRegistry gearRegistry;

    public EligibilityEvaluator(GearRegistry gearRegistry) {
        if (gearRegistry == null) {
            throw new IllegalArgumentException("gearRegistry must not be null");
        }
        this.gearRegistry = gearRegistry;
    }

    /**
     * Evaluates a player's worn gear.
     *
     * @param armourRegistryNames a 4-element array of the worn items' registry names in the order
     *                            {@code [head, chest, legs, feet]}; a {@code null} entry is an empty slot
     * @return a summary of the player's armour eligibility
     */
    public GearEligibility evaluate(String[] armourRegistryNames) {
        // A missing or wrong-length array is treated as wearing nothing, so both generic and
        // school requirements deny instead of throwing.
        if (armourRegistryNames == null || armourRegistryNames.length != ARMOUR_SLOT_COUNT) {
            return GearEligibility.none();
        }

        // A slot holding a non-wizard item (or nothing) immediately rules out any eligibility.
        for (int slot = 0; slot < ARMOUR_SLOT_COUNT; slot++) {
            if (!gearRegistry.isWizardItem(armourRegistryNames[slot])) {
                return GearEligibility.none();
            }
        }

        // All four slots hold wizard items; school eligibility needs a school common to every piece.
        return GearEligibility.ofSchools(schoolsCoveringAll(armourRegistryNames));
    }

    /**
     * Computes the schools permitted by <em>every</em> worn piece, i.e. the intersection of each
     * slot's schools. An empty result means no school is shared by all pieces.
     */
    private Set<SchoolKey> schoolsCoveringAll(String[] armourRegistryNames) {
        // A fresh EnumSet is filled and then narrowed, so retainAll never alters the set the
        // registry returned.
        Set<SchoolKey> covering = EnumSet.noneOf(SchoolKey.class);
        // Seed with the first slot.
        covering.addAll(gearRegistry.schoolsOf(armourRegistryNames[0]));
        // Example: head {A,B}, chest {B,C}, legs {B}, feet {B,D} narrows to {B}. If feet were {D},
        // the result is empty and the player counts as generic only.
        for (int slot = 1; slot < ARMOUR_SLOT_COUNT; slot++) {
            // Once the set is empty, further intersections cannot add anything back.
            if (covering.isEmpty()) {
                break;
            }
            covering.retainAll(gearRegistry.schoolsOf(armourRegistryNames[slot]));
        }
        return covering;
    }
}
