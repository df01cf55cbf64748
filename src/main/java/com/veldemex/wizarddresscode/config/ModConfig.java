/*
 * Reads a Forge configuration file into typed settings: general switches, a requirement level per
 * spell tier, generic and per-school gear lists, and message and tooltip text. Until load is
 * called, every field holds its default, and the constructor builds a CastGate from those
 * defaults, so the getters work at once. load creates the Configuration, reads it, rebuilds the
 * gate from the new registry and switches, and saves only if reading changed the file. Invalid
 * entries are replaced by defaults and recorded as problems; reload clears that list, and
 * recordUnknownItem adds to it later.
 */
package com.veldemex.wizarddresscode.config;

import com.veldemex.wizarddresscode.gate.CastGate;
import com.veldemex.wizarddresscode.gate.EligibilityEvaluator;

import electroblob.wizardry.constants.Tier;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.common.config.Configuration;
import net.minecraftforge.common.config.Property;

/**
 * User-editable configuration: spell tier requirements, the gear registry, and UI wording.
 *
 * <p>Malformed values fall back to their defaults and are recorded as {@link ConfigProblem}s
 * rather than failing the load.
 */
public final class ModConfig {

    /**
     * Forge treats a dot in a category name as a child category, so requirements.spell nests under
     * requirements; the problem keys built in read use the same dotted paths, such as
     * requirements.spell.master.
     */
    public static final String CATEGORY_GENERAL = "general";
    public static final String CATEGORY_SPELL_REQUIREMENTS = "requirements.spell";
    public static final String CATEGORY_GEAR = "gear";
    public static final String CATEGORY_MESSAGES = "messages";
    public static final String CATEGORY_TOOLTIPS = "tooltips";

    /**
     * The school templates hold one %s, filled in by format with the school's display name.
     */
    private static final String DEFAULT_BLOCKED_GENERIC = "Spell requires wizard gear";
    private static final String DEFAULT_BLOCKED_SCHOOL = "Spell requires %s wizard gear";
    private static final String DEFAULT_TOOLTIP_GENERIC = "Wizard gear";
    private static final String DEFAULT_TOOLTIP_SCHOOL = "%s wizard gear";
    private static final String DEFAULT_TOOLTIP_COLOUR = "LIGHT_PURPLE";
    private static final int DEFAULT_THROTTLE_SECONDS = 2;

    /**
     * Null until load; reload and read dereference it, so they run only after load has assigned
     * it.
     */
    private Configuration configuration;
    /**
     * Filled during read and cleared at the start of each reload; entries from recordUnknownItem
     * last until the next reload.
     */
    private final List<ConfigProblem> problems = new ArrayList<>();

    private boolean gatingEnabled = true;
    private boolean creativeBypassEnabled = true;
    private boolean tooltipsEnabled = true;
    private boolean debugLoggingEnabled = false;
    private int messageThrottleSeconds = DEFAULT_THROTTLE_SECONDS;

    /**
     * Default registry and requirements let the constructor's gate and the getters work before any
     * file has been read.
     */
    private TierRequirements spellTierRequirements = TierRequirements.defaults();
    private GearRegistry gearRegistry = new GearRegistry(
            Arrays.asList(ConfigDefaults.GENERIC_GEAR), ConfigDefaults.schoolGear());
    /**
     * Built only by rebuildGate, from the registry and the two switches current at that moment.
     */
    private CastGate castGate;

    private String blockedGenericMessage = DEFAULT_BLOCKED_GENERIC;
    private String blockedSchoolMessage = DEFAULT_BLOCKED_SCHOOL;
    private String tooltipGeneric = DEFAULT_TOOLTIP_GENERIC;
    private String tooltipSchool = DEFAULT_TOOLTIP_SCHOOL;
    private String tooltipColour = DEFAULT_TOOLTIP_COLOUR;

    public ModConfig() {
        // Builds the gate from the default fields, so castGate() is not null before load.
        rebuildGate();
    }

    /** Loads the configuration file, creating it with defaults if it does not exist. */
    public void load(File configFile) {
        configuration = new Configuration(configFile);
        configuration.load();
        reload();
    }

    private void reload() {
        // Cleared first so a second load does not report the previous read's problems again.
        problems.clear();
        read();
        // The gate must follow read, because it is constructed from the newly read registry and
        // switch values; without this it would keep the old ones.
        rebuildGate();
        // Forge's getters add missing keys with their defaults and comments, which marks the
        // configuration changed; saving then writes them out, and an untouched file is left alone.
        if (configuration.hasChanged()) {
            configuration.save();
        }
    }

    private void read() {
        configuration.addCustomCategoryComment(CATEGORY_GENERAL,
                "Changes to this file take effect on the next game or server start. "
                        + "This mod has no in-game configuration screen.");

        gatingEnabled = readBoolean("enableSpellGating", true,
                "Whether a spell's tier can require wizard gear. Disabling this stops the mod "
                        + "restricting spellcasting entirely.");

        creativeBypassEnabled = readBoolean("allowCreativeBypass", true,
                "Whether players in creative mode ignore all gear requirements.");

        tooltipsEnabled = readBoolean("showGearTooltips", true,
                "Whether configured wizard gear is marked on its item tooltip.");

        debugLoggingEnabled = readBoolean("debugLogging", false,
                "Whether to log why each gated cast was allowed or refused. Useful for checking "
                        + "the mod is behaving as configured, or for reporting a problem. Off by "
                        + "default: it adds nothing to normal play. Does not change gameplay, and "
                        + "is rate limited so a channelled spell cannot flood the log.");

        // Values are clamped into 0 to 60 seconds by readInt.
        messageThrottleSeconds = readInt("messageThrottleSeconds", DEFAULT_THROTTLE_SECONDS, 0, 60,
                "Seconds before the same refusal message is shown to a player again. Holding "
                        + "right-click retries the cast many times per second, so without this "
                        + "the message flickers. A different refusal is always shown immediately. "
                        + "Set to 0 to show every message. This affects only the player-facing "
                        + "message; diagnostic logging has its own fixed limit.");

        // Each tier's key is its lowercase name, for example MASTER becomes master. fromName trims
        // and ignores case, so " School " is accepted; a value such as SCHOLL gives null because
        // null is passed as the fallback, and is then recorded and replaced by that tier's
        // default.
        Map<Tier, RequirementLevel> levels = new EnumMap<>(Tier.class);
        for (Tier tier : Tier.values()) {
            String key = tier.name().toLowerCase(Locale.ROOT);
            RequirementLevel fallback = TierRequirements.defaultLevelFor(tier);
            String raw = configuration.getString(key, CATEGORY_SPELL_REQUIREMENTS, fallback.name(),
                    "Gear required to cast " + key + " spells. One of: NONE, GENERIC, SCHOOL.");

            RequirementLevel parsed = RequirementLevel.fromName(raw, null);
            if (parsed == null) {
                problems.add(ConfigProblem.invalidValue("requirements.spell." + key, raw, fallback.name()));
                parsed = fallback;
            }
            levels.put(tier, parsed);
        }
        // The map has an entry for every tier, so levelFor never falls back to NONE for a missing
        // tier after a read.
        spellTierRequirements = new TierRequirements(levels);

        // Unlike the school lists, an empty generic list is not reported.
        String[] generic = configuration.getStringList("generic", CATEGORY_GEAR, ConfigDefaults.GENERIC_GEAR,
                "Items counting as wizard gear without belonging to a school of magic. Use full "
                        + "registry names, for example ebwizardry:wizard_hat. Items from any mod "
                        + "may be added here.");

        Map<SchoolKey, Collection<String>> schools = new EnumMap<>(SchoolKey.class);
        for (SchoolKey school : SchoolKey.values()) {
            String[] configured = configuration.getStringList(school.configKey(), CATEGORY_GEAR,
                    ConfigDefaults.schoolGear(school),
                    "Items counting as " + school.configKey() + " wizard gear. "
                            + "All four armour slots must come from this list to cast "
                            + school.configKey() + " spells that require a school set."
                            + (school == SchoolKey.MAGIC
                            ? " Wizardry has no magic-specific armour, so the plain non-elemental "
                            + "armour is listed here; it covers non-elemental spells." : ""));
            // An empty school list is still stored as read; it is only reported as a problem.
            schools.put(school, Arrays.asList(configured));
            if (configured.length == 0) {
                problems.add(ConfigProblem.emptySchoolList(school));
            }
        }
        gearRegistry = new GearRegistry(Arrays.asList(generic), schools);

        // Message templates are not checked here; a malformed one is handled when format is
        // called.
        blockedGenericMessage = configuration.getString("blockedGeneric", CATEGORY_MESSAGES,
                DEFAULT_BLOCKED_GENERIC, "Shown above the hotbar when a cast is refused for lack "
                        + "of a wizard set.");
        blockedSchoolMessage = configuration.getString("blockedSchool", CATEGORY_MESSAGES,
                DEFAULT_BLOCKED_SCHOOL, "Shown when a cast is refused for lack of a school-specific "
                        + "set. %s is replaced with the school name, for example fire.");

        // The key generic is reused here without clashing with the gear list, because the two sit
        // in different categories.
        tooltipGeneric = configuration.getString("generic", CATEGORY_TOOLTIPS,
                DEFAULT_TOOLTIP_GENERIC, "Tooltip line added to items in the generic gear list.");
        tooltipSchool = configuration.getString("school", CATEGORY_TOOLTIPS,
                DEFAULT_TOOLTIP_SCHOOL, "Tooltip line added to items in a school list. "
                        + "%s is replaced with the school name.");

        String colour = configuration.getString("colour", CATEGORY_TOOLTIPS,
                DEFAULT_TOOLTIP_COLOUR, "Colour of the gear tooltip line. A Minecraft formatting "
                        + "name such as LIGHT_PURPLE, GOLD, AQUA or GRAY.");
        // A null lookup means the text names no formatting value, so the default colour name is
        // stored instead.
        if (TextFormatting.func_96300_b(colour) == null) {
            problems.add(ConfigProblem.invalidValue("tooltips.colour", colour, DEFAULT_TOOLTIP_COLOUR));
            colour = DEFAULT_TOOLTIP_COLOUR;
        }
        tooltipColour = colour;
    }

    /**
     * Parses the raw text only to report problems; the returned value comes from Forge's getInt,
     * clamped to min..max. With min 0 and max 60, "90" records a problem naming 60 and returns 60,
     * and "abc" records one naming the fallback and returns 2.
     */
    private int readInt(String key, int fallback, int min, int max, String comment) {
        Property property = configuration.get(CATEGORY_GENERAL, key, fallback, comment, min, max);
        String raw = property.getString();

        try {
            int parsed = Integer.parseInt(raw.trim());
            if (parsed < min || parsed > max) {
                problems.add(ConfigProblem.invalidValue("general." + key, raw,
                        String.valueOf(Math.max(min, Math.min(max, parsed)))));
            }
        } catch (NumberFormatException notANumber) {
            problems.add(ConfigProblem.invalidValue("general." + key, raw, String.valueOf(fallback)));
        }

        // A value that is not a number gives fallback; one out of range gives the nearest bound.
        return Math.max(min, Math.min(max, property.getInt(fallback)));
    }

    /**
     * Only true or false in any case is accepted; "yes" or "1" is recorded and the fallback is
     * returned without consulting getBoolean.
     */
    private boolean readBoolean(String key, boolean fallback, String comment) {
        Property property = configuration.get(CATEGORY_GENERAL, key, fallback, comment);
        String raw = property.getString();

        // Validate explicitly so that typos are reported rather than silently ignored.
        if (!"true".equalsIgnoreCase(raw) && !"false".equalsIgnoreCase(raw)) {
            problems.add(ConfigProblem.invalidValue("general." + key, raw, String.valueOf(fallback)));
            return fallback;
        }
        return property.getBoolean(fallback);
    }

    private void rebuildGate() {
        // Replacing the gate, rather than changing the old one, means callers holding an earlier
        // castGate() result keep the previous settings.
        castGate = new CastGate(new EligibilityEvaluator(gearRegistry),
                gatingEnabled, creativeBypassEnabled);
    }

    /** Records a configured item that does not resolve to a registered item. */
    public void recordUnknownItem(String category, String registryName) {
        // Called from outside read, so these problems add to the current list rather than
        // replacing it.
        problems.add(ConfigProblem.unknownItem(category, registryName));
    }

    public List<ConfigProblem> problems() {
        // A read-only view of the live list, so later additions show through it.
        return Collections.unmodifiableList(problems);
    }

    public boolean isDebugLoggingEnabled() { return debugLoggingEnabled; }

    public boolean areTooltipsEnabled() { return tooltipsEnabled; }

    /** Minimum interval between repeats of the same refusal message, in milliseconds. */
    public long messageThrottleMillis() { return messageThrottleSeconds * 1000L; }

    public TierRequirements spellTierRequirements() { return spellTierRequirements; }

    public GearRegistry gearRegistry() { return gearRegistry; }

    public CastGate castGate() { return castGate; }

    public String blockedGenericMessage() { return blockedGenericMessage; }

    public String tooltipGeneric() { return tooltipGeneric; }

    public String tooltipColour() { return tooltipColour; }

    /** The school-specific blocked message, with the school name substituted for %s. */
    public String blockedSchoolMessage(SchoolKey school) {
        // MAGIC substitutes non-elemental, other schools their lowercase key, and a null school an
        // empty string.
        return format(blockedSchoolMessage, school);
    }

    /** The school-specific tooltip line, with the capitalised school name substituted for %s. */
    public String tooltipSchool(SchoolKey school) {
        // With the default template, FIRE gives "Fire wizard gear" and MAGIC gives "Non-elemental
        // wizard gear".
        return format(tooltipSchool, school == null ? "" : capitalise(school.displayName()));
    }

    private static String format(String template, SchoolKey school) {
        return format(template, school == null ? "" : school.displayName());
    }

    /**
     * Package-private so tests can reach the private formatter.
     */
    static String formatForTest(String template, SchoolKey school) {
        return format(template, school);
    }

    /**
     * Takes exactly one argument: a template without %s comes back unchanged, while one with two
     * %s, or with %d, makes String.format throw and is returned as written.
     */
    private static String format(String template, String name) {
        try {
            return String.format(template, name);
        } catch (RuntimeException malformedFormatString) {
            // A malformed template is shown as written rather than dropped.
            return template;
        }
    }

    /**
     * Only the first character changes; null and empty text are returned unchanged.
     */
    private static String capitalise(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }
}
