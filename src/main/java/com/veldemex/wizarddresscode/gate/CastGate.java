package com.veldemex.wizarddresscode.gate;

import com.veldemex.wizarddresscode.config.RequirementLevel;
import com.veldemex.wizarddresscode.config.SchoolKey;

/**
 * Decides, for a single attempted spell cast, whether the player's worn armour satisfies the
 * spell's configured tier requirement.
 *
 * <p>The caller (the Wizardry cast-event handler) is responsible for resolving the spell's tier and
 * school and the player's worn armour into plain values before calling {@link #evaluateSpell}.
 *
 * <p><b>Decision tree</b> for {@link #evaluateSpell(RequirementLevel, SchoolKey, boolean, String[])}:
 * <ol>
 *   <li>Gating master switch off → <b>allow</b> ({@link Decision#allow()}).</li>
 *   <li>Caster creative and the creative bypass enabled → <b>allow</b>. Checked before tier and
 *       school gear logic.</li>
 *   <li>Required level {@code null} or {@code NONE} → <b>allow</b>.</li>
 *   <li>Required level {@code GENERIC} → allow if every slot is a wizard item
 *       ({@link GearEligibility#satisfiesGeneric()}), otherwise refuse with
 *       {@link DenialReason#genericGearRequired()}.</li>
 *   <li>Any other level (school-specific):</li>
 *   <li>Unknown spell element ({@code spellSchool == null}) → GENERIC check applies.</li>
 *   <li>Otherwise → allow if every slot permits {@code spellSchool}
 *       ({@link GearEligibility#satisfiesSchool(SchoolKey)}); else refuse with
 *       {@link DenialReason#schoolGearRequired(SchoolKey)}.</li>
 * </ol>
 */
public final class CastGate {

    private final EligibilityEvaluator evaluator;
    private final boolean spellGatingEnabled;
    private final boolean creativeBypassEnabled;

    /**
     * Both switches are fixed for the life of this instance. The evaluator is required because
     * every gear check goes through it.
     */
    public CastGate(EligibilityEvaluator evaluator,
                    boolean spellGatingEnabled,
                    boolean creativeBypassEnabled) {
        if (evaluator == null) {
            throw new IllegalArgumentException("evaluator must not be null");
        }
        this.evaluator = evaluator;
        this.spellGatingEnabled = spellGatingEnabled;
        this.creativeBypassEnabled = creativeBypassEnabled;
    }

    /**
     * Evaluates whether a cast is allowed.
     *
     * @param requiredLevel the configured requirement for this spell's tier; a {@code null} or
     *                      {@link RequirementLevel#NONE} requirement always allows the cast
     * @param spellSchool   the spell's element-derived school, or {@code null} if it could not be
     *                      mapped (an unknown element is treated as requiring generic gear)
     * @param casterIsCreative whether the acting player is in creative mode
     * @param armourRegistryNames the four worn slots: {@code [head, chest, legs, feet]}; each entry is
     *                      the registry name of the worn item, or {@code null} for an empty slot
     */
    public Decision evaluateSpell(RequirementLevel requiredLevel,
                                  SchoolKey spellSchool,
                                  boolean casterIsCreative,
                                  String[] armourRegistryNames) {
        if (!spellGatingEnabled) {
            return Decision.allow();
        }
        // Runs before the requirement lookup, so a creative caster passes even with no armour.
        // With the bypass off, creative players are gated like anyone else.
        if (creativeBypassEnabled && casterIsCreative) {
            return Decision.allow();
        }
        if (requiredLevel == null || requiredLevel == RequirementLevel.NONE) {
            return Decision.allow();
        }

        // Armour is evaluated only once a real requirement exists, so casts that are allowed by
        // default skip the registry lookups.
        GearEligibility eligibility = evaluator.evaluate(armourRegistryNames);

        // GENERIC ignores spellSchool entirely, so a full wizard set passes even when its pieces
        // share no school.
        if (requiredLevel == RequirementLevel.GENERIC) {
            return eligibility.satisfiesGeneric()
                    ? Decision.allow()
                    : Decision.deny(DenialReason.genericGearRequired());
        }

        // School-specific requirement
        if (spellSchool == null) {
            // Cannot determine a specific school; fall back to the generic check.
            return eligibility.satisfiesGeneric()
                    ? Decision.allow()
                    : Decision.deny(DenialReason.genericGearRequired());
        }
        // A full wizard set whose pieces share no school gets generic() eligibility, so every
        // school-level spell is refused here even though a GENERIC spell would pass.
        return eligibility.satisfiesSchool(spellSchool)
                ? Decision.allow()
                : Decision.deny(DenialReason.schoolGearRequired(spellSchool));
    }
}
