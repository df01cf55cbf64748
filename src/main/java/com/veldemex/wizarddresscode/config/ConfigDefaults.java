package com.veldemex.wizarddresscode.config;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The gear that ships as the default configuration, generated rather than hand-typed.
 *
 * <p>Each armour class is four pieces; the generic gear is the plain form of every class, and each
 * elemental school's gear is the same pieces with the school's key as a suffix.</p>
 */
public final class ConfigDefaults
{
    private ConfigDefaults()
    {
    }

    /** Armour classes, each as hat, robe, leggings, boots under {@code ebwizardry}. */
    private static final String[][] ARMOUR_CLASSES =
            {
                    {"wizard_hat", "wizard_robe", "wizard_leggings", "wizard_boots"},
                    {"sage_hat", "sage_robe", "sage_leggings", "sage_boots"},
                    {"battlemage_helmet", "battlemage_chestplate", "battlemage_leggings", "battlemage_boots"},
                    {"warlock_hood", "warlock_robe", "warlock_leggings", "warlock_boots"}
            };

    /**
     * The schools with their own suffixed armour - everything but {@link SchoolKey#MAGIC}, which is
     * served by plain unsuffixed gear.
     */
    private static final SchoolKey[] ELEMENTAL_SCHOOLS =
            {
                    SchoolKey.FIRE, SchoolKey.ICE, SchoolKey.LIGHTNING, SchoolKey.NECROMANCY,
                    SchoolKey.EARTH, SchoolKey.SORCERY, SchoolKey.HEALING
            };

    /**
     * Prefixed to each piece name, for example "ebwizardry:wizard_hat".
     */
    private static final String NAMESPACE = "ebwizardry:";

    /** The plain, unsuffixed form of every class - the default for {@code gear.generic}. */
    public static final String[] GENERIC_GEAR = buildGenericGear();

    private static String[] buildGenericGear()
    {
        List<String> names = new ArrayList<>();

        for (String[] armourClass : ARMOUR_CLASSES)
        {
            for (String piece : armourClass)
            {
                names.add(NAMESPACE + piece);
            }
        }

        // Four classes of four pieces give 16 generic names.
        return names.toArray(new String[names.size()]);
    }

    public static Map<SchoolKey, Collection<String>> schoolGear()
    {
        return SCHOOL_GEAR;
    }

    /**
     * This must stay below GENERIC_GEAR. Static fields initialise in textual order, and
     * buildSchoolGear reads GENERIC_GEAR, which would still be null if this came first.
     */
    private static final Map<SchoolKey, Collection<String>> SCHOOL_GEAR =
            Collections.unmodifiableMap(buildSchoolGear());

    private static Map<SchoolKey, Collection<String>> buildSchoolGear()
    {
        Map<SchoolKey, Collection<String>> defaults = new EnumMap<>(SchoolKey.class);

        for (SchoolKey school : ELEMENTAL_SCHOOLS)
        {
            List<String> names = new ArrayList<>();
            // Each elemental school gets the same 16 pieces with this suffix, giving 7 × 16 = 112
            // suffixed names.
            String suffix = "_" + school.configKey();

            for (String[] armourClass : ARMOUR_CLASSES)
            {
                for (String piece : armourClass)
                {
                    names.add(NAMESPACE + piece + suffix);
                }
            }

            // Unmodifiable, so callers of schoolGear() cannot alter the shipped defaults.
            defaults.put(school, Collections.unmodifiableList(names));
        }

        // MAGIC is served by the plain, unsuffixed gear.
        List<String> nonElemental = new ArrayList<>();
        // Copied into a fresh list, so MAGIC's list does not share storage with the GENERIC_GEAR
        // array.
        Collections.addAll(nonElemental, GENERIC_GEAR);
        defaults.put(SchoolKey.MAGIC, Collections.unmodifiableList(nonElemental));

        return defaults;
    }

    /** The default gear for one school; empty when none ships. */
    public static String[] schoolGear(SchoolKey school)
    {
        Collection<String> names = schoolGear().get(school);
        // A fresh array on every call, so callers may modify it. The result is empty for any
        // school not put into the map above.
        return names == null ? new String[0] : names.toArray(new String[names.size()]);
    }
}
