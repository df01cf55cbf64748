package com.veldemex.wizarddresscode.handler;

import com.veldemex.wizarddresscode.WizardDressCodeMod;
import com.veldemex.wizarddresscode.config.ModConfig;
import com.veldemex.wizarddresscode.config.RequirementLevel;
import com.veldemex.wizarddresscode.config.SchoolKey;
import com.veldemex.wizarddresscode.gate.Decision;
import com.veldemex.wizarddresscode.gate.DenialReason;

import electroblob.wizardry.constants.Element;
import electroblob.wizardry.event.SpellCastEvent;

import java.util.Arrays;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.TextComponentString;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * Enforces spell/gear gating on ElectroBlob's Wizardry wand-cast events.
 *
 * <p>A gear-check refusal is a {@code setCanceled(true)} on the event. Both {@code Pre} and
 * {@code Tick} are wired to the same rule, so a continued cast is re-evaluated each tick; only
 * {@code Pre} logs allowed casts. {@link #logThrottle} dedupes repeated log lines.
 *
 * <p><b>Denial reason selection</b>: a {@link DenialReason#schoolGearRequired school-gear denial}
 * uses {@link ModConfig#blockedSchoolMessage}; everything else falls back to
 * {@link ModConfig#blockedGenericMessage()}.
 */
public final class SpellCastHandler {

    // EntityEquipmentSlot for each worn slot, in a fixed order; [index] in the registry-name array matches.
    // Order is irrelevant to EligibilityEvaluator; any consistent order works.
    private static final EntityEquipmentSlot[] ARMOUR_SLOTS = {
            EntityEquipmentSlot.HEAD, EntityEquipmentSlot.CHEST, EntityEquipmentSlot.LEGS, EntityEquipmentSlot.FEET
    };

    /** Log-throttle window: one gate-decision log line per (player, spell, outcome) per 2s. */
    private static final long LOG_THROTTLE_MILLIS = 2000L;

    private final ModConfig config;
    private final MessageThrottle messageThrottle;
    private final MessageThrottle logThrottle;

    public SpellCastHandler(ModConfig config, MessageThrottle messageThrottle, MessageThrottle logThrottle) {
        this.config = config;
        this.messageThrottle = messageThrottle;
        this.logThrottle = logThrottle;
    }

    @SubscribeEvent
    public void onSpellCastPre(SpellCastEvent.Pre event) {
        applyGate(event, true);
    }

    @SubscribeEvent
    public void onSpellCastTick(SpellCastEvent.Tick event) {
        // Tick passes false, so a held cast that stays allowed is not logged every tick. Refusals
        // are still logged, behind the log throttle.
        applyGate(event, false);
    }

    private void applyGate(SpellCastEvent event, boolean logAllowed) {
        // Casts from any other source pass through without a gear check or a cancel.
        if (event.getSource() != SpellCastEvent.Source.WAND) {
            return; // only wand casts are gated
        }
        EntityLivingBase caster = event.getCaster();
        if (!(caster instanceof EntityPlayer)) {
            return; // only players are gated
        }
        EntityPlayer player = (EntityPlayer) caster;

        String[] armour = armourRegistryNames(player);
        // The tier is turned into a requirement here; the gate itself never sees the spell.
        RequirementLevel required = config.spellTierRequirements().levelFor(event.getSpell().getTier());
        SchoolKey school = toSchoolKey(event.getSpell().getElement());
        Decision decision = config.castGate().evaluateSpell(
                required, school, player.field_71075_bZ.field_75098_d, armour);

        boolean serverSide = !player.field_70170_p.field_72995_K; // false on the client side
        if (decision.isAllowed()) {
            if (serverSide && logAllowed) {
                logDecision(player, event, required, school, armour, decision);
            }
            return;
        }

        // The cast is refused on both sides. The feedback message and log are server-only so the
        // throttles are consumed once per event, not once per side.
        event.setCanceled(true);

        if (serverSide) {
            // Keyed by the denial reason's text, so a new reason messages at once and a repeat
            // within messageThrottleMillis is suppressed.
            if (messageThrottle.allow(player.func_110124_au(), String.valueOf(decision.denialReason()),
                    config.messageThrottleMillis())) {
                player.func_146105_b(new TextComponentString(messageFor(decision.denialReason())), true);
            }
            logDecision(player, event, required, school, armour, decision);
        }
    }

    /** Picks the blocked-spell feedback line for a denial. */
    private String messageFor(DenialReason reason) {
        if (reason != null && reason.kind() == DenialReason.Kind.SCHOOL_GEAR_REQUIRED) {
            return config.blockedSchoolMessage(reason.school());
        }
        // GENERIC_GEAR_REQUIRED, or a defensive null reason.
        return config.blockedGenericMessage();
    }

    /** Maps the spell's element to a {@link SchoolKey}; null-tolerant so gating never NPEs. */
    private static SchoolKey toSchoolKey(Element element) {
        return element == null ? null : SchoolKey.fromName(element.name());
    }

    private void logDecision(EntityPlayer player, SpellCastEvent event, RequirementLevel required,
                             SchoolKey school, String[] armour, Decision decision) {
        // The config flag logs at info; otherwise the line appears only when the logger has debug
        // enabled.
        boolean logAtInfo = config.isDebugLoggingEnabled();
        // Cheap pre-format gate: only do the string work when someone would read it.
        if (!logAtInfo && !WizardDressCodeMod.LOGGER.isDebugEnabled()) {
            return;
        }
        // Reached only past the level check, so a disabled log never consumes the log throttle's
        // window.
        String spell = String.valueOf(event.getSpell().getRegistryName());
        // The throttle key becomes e.g. "<spell>|REFUSED GENERIC_GEAR_REQUIRED". Only the latest
        // key per player is held, so alternating spells or outcomes logs every time.
        String outcome = decision.isAllowed() ? "ALLOWED" : "REFUSED " + decision.denialReason();
        // One line per (player, spell, outcome) per window: a per-tick hold would otherwise flood the log.
        if (!logThrottle.allow(player.func_110124_au(), spell + '|' + outcome, LOG_THROTTLE_MILLIS)) {
            return;
        }
        String line = "{} {} - spell={} tier={} school={} requires={} armour={}";
        Object[] args = {player.func_70005_c_(), outcome, spell, event.getSpell().getTier(),
                school == null ? "-" : school.configKey(), required == null ? "-" : required.name(),
                Arrays.toString(armour)};
        if (logAtInfo) {
            WizardDressCodeMod.LOGGER.info(line, args);
        } else {
            WizardDressCodeMod.LOGGER.debug(line, args);
        }
    }

    private String[] armourRegistryNames(EntityPlayer player) {
        String[] names = new String[ARMOUR_SLOTS.length];
        for (int i = 0; i < ARMOUR_SLOTS.length; i++) {
            // Entry i matches ARMOUR_SLOTS[i], giving the [head, chest, legs, feet] order the gate
            // documents.
            names[i] = registryNameOf(player.func_184582_a(ARMOUR_SLOTS[i]));
        }
        return names;
    }

    /** @return the stack's registry name string, or {@code null} for an empty slot */
    private static String registryNameOf(ItemStack stack) {
        // Empty stacks map to null, the empty-slot marker EligibilityEvaluator expects.
        if (stack == null || stack.func_190926_b()) {
            return null;
        }
        ResourceLocation name = stack.func_77973_b().getRegistryName();
        // An item without a registry name also yields null and so counts as an empty slot.
        return name == null ? null : name.toString();
    }
}
