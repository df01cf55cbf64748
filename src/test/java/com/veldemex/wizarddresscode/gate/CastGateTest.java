/*
 * Walks through CastGate's order of decisions and the eligibility rules beneath it. A gate is
 * built from an EligibilityEvaluator and two flags; the cases below show that the first turns
 * gating on and the second lets a creative caster bypass it. The evaluator turns four armour
 * registry names into a GearEligibility, which records whether the set counts as generic wizard
 * gear and which schools all four pieces share.
 */
package com.veldemex.wizarddresscode.gate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veldemex.wizarddresscode.config.GearRegistry;
import com.veldemex.wizarddresscode.config.ModConfig;
import com.veldemex.wizarddresscode.config.RequirementLevel;
import com.veldemex.wizarddresscode.config.SchoolKey;

import java.util.Arrays;
import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

import org.junit.jupiter.api.Test;

class CastGateTest
{
    /**
     * Default gear lists, taken from a configuration that was never loaded from a file.
     */
    private static final EligibilityEvaluator DEFAULTS = new EligibilityEvaluator(new ModConfig().gearRegistry());
    /**
     * Four null names stand for four empty armour slots.
     */
    private static final String[] NOTHING = new String[4];
    private static final String[] PLAIN = {"ebwizardry:wizard_hat", "ebwizardry:wizard_robe",
            "ebwizardry:wizard_leggings", "ebwizardry:wizard_boots"};
    /**
     * Pieces from different sets, all of them listed for fire.
     */
    private static final String[] FIRE = {"ebwizardry:wizard_hat_fire", "ebwizardry:sage_robe_fire",
            "ebwizardry:wizard_leggings_fire", "ebwizardry:warlock_boots_fire"};

    /**
     * String.valueOf turns the null reason of an allowed result into "null", so every case
     * compares strings.
     */
    private static String denial(CastGate gate, RequirementLevel level, SchoolKey school, boolean creative, String[] armour)
    {
        return String.valueOf(gate.evaluateSpell(level, school, creative, armour).denialReason());
    }

    @Test
    void decisionTree()
    {
        CastGate gate = new CastGate(DEFAULTS, true, true);

        // With gating off, everything is allowed, even a school requirement with no armour.
        assertEquals("null", denial(new CastGate(DEFAULTS, false, true), RequirementLevel.SCHOOL, SchoolKey.FIRE, false, NOTHING));
        assertEquals("null", denial(gate, RequirementLevel.SCHOOL, SchoolKey.FIRE, true, NOTHING));
        // Creative mode alone is not enough when bypass is off.
        assertEquals("SCHOOL_GEAR_REQUIRED(fire)",
                denial(new CastGate(DEFAULTS, true, false), RequirementLevel.SCHOOL, SchoolKey.FIRE, true, NOTHING));
        assertEquals("null", denial(gate, RequirementLevel.NONE, SchoolKey.FIRE, false, NOTHING));
        // A null requirement level is treated like NONE.
        assertEquals("null", denial(gate, null, SchoolKey.FIRE, false, NOTHING));

        assertEquals("null", denial(gate, RequirementLevel.GENERIC, SchoolKey.FIRE, false, PLAIN));
        // Three plain pieces and an empty feet slot do not meet the generic requirement.
        assertEquals("GENERIC_GEAR_REQUIRED",
                denial(gate, RequirementLevel.GENERIC, SchoolKey.FIRE, false, new String[] {PLAIN[0], PLAIN[1], PLAIN[2], null}));

        assertEquals("null", denial(gate, RequirementLevel.SCHOOL, SchoolKey.FIRE, false, FIRE));
        assertEquals("SCHOOL_GEAR_REQUIRED(fire)", denial(gate, RequirementLevel.SCHOOL, SchoolKey.FIRE, false, PLAIN));

        // With no school to match, a school requirement falls back to the generic check.
        assertEquals("null", denial(gate, RequirementLevel.SCHOOL, null, false, FIRE));
        assertEquals("GENERIC_GEAR_REQUIRED", denial(gate, RequirementLevel.SCHOOL, null, false, NOTHING));
    }

    @Test
    void eligibilityNeedsFourWizardPiecesAndIntersectsTheirSchools()
    {
        Map<SchoolKey, Collection<String>> schools = new EnumMap<>(SchoolKey.class);
        schools.put(SchoolKey.FIRE, Arrays.asList("a", "b", "c", "d"));
        schools.put(SchoolKey.ICE, Arrays.asList("a", "b", "c", "e"));
        EligibilityEvaluator evaluator = new EligibilityEvaluator(new GearRegistry(Arrays.asList("plain"), schools));

        // All four slots must hold listed pieces. A missing or unlisted fourth piece, a short
        // array or a null array each gives none().
        assertEquals(GearEligibility.none(), evaluator.evaluate(new String[] {"a", "b", "c", null}));
        assertEquals(GearEligibility.none(), evaluator.evaluate(new String[] {"a", "b", "c", "minecraft:diamond_boots"}));
        assertEquals(GearEligibility.none(), evaluator.evaluate(new String[] {"a", "b", "c"}));
        assertEquals(GearEligibility.none(), evaluator.evaluate(null));

        // Schools are intersected across the pieces. a, b and c are in both fire and ice, so
        // repeating c keeps both schools, while d is fire only.
        assertEquals(EnumSet.of(SchoolKey.FIRE, SchoolKey.ICE), evaluator.evaluate(new String[] {"a", "b", "c", "c"}).matchedSchools());
        assertEquals(EnumSet.of(SchoolKey.FIRE), evaluator.evaluate(new String[] {"a", "b", "c", "d"}).matchedSchools());

        // Every piece is a listed item, so the set counts as generic gear, but plain has no
        // school, and b, d and e share no school.
        GearEligibility mixed = evaluator.evaluate(new String[] {"plain", "b", "d", "e"});
        assertTrue(mixed.satisfiesGeneric());
        assertTrue(mixed.matchedSchools().isEmpty());
    }
}
