package com.veldemex.wizarddresscode.config;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Queryable registry of all configured gear.
 *
 * <p>An item is generic, belongs to one or more schools, or both. {@link #isWizardItem(String)}
 * consults both and {@link #schoolsOf(String)} answers which schools - if any - an item
 * belongs to.</p>
 *
 * <p>Items are keyed by their registry name, i.e. the namespaced item id such as
 * {@code ebwizardry:wizard_hat}.</p>
 *
 * <p>This class has no dependency on Forge or Minecraft and can be unit tested in isolation.</p>
 */
public final class GearRegistry
{
    /**
     * Holds only normalised names and is unmodifiable, so genericItems() can return it directly.
     */
    private final Set<String> genericItems;

    /** Registry name to the schools it belongs to. Absent means the item is in no school. */
    private final Map<String, Set<SchoolKey>> schoolsByItem;

    /**
     * @param genericItems Items that are wizard gear without a school.
     * @param schoolItems  Items mapped by the school they belong to. Null keys and lists are ignored.
     */
    public GearRegistry(Collection<String> genericItems, Map<SchoolKey, Collection<String>> schoolItems)
    {
        // Null and blank names are dropped, and names differing only in case or surrounding
        // whitespace collapse into one entry.
        this.genericItems = normalisedCopy(genericItems);

        Map<String, Set<SchoolKey>> byItem = new HashMap<>();

        if (schoolItems != null)
        {
            for (Map.Entry<SchoolKey, Collection<String>> entry : schoolItems.entrySet())
            {
                SchoolKey school = entry.getKey();

                if (school == null || entry.getValue() == null)
                {
                    continue;
                }

                for (String name : entry.getValue())
                {
                    String normalised = normalise(name);

                    if (normalised == null)
                    {
                        continue;
                    }

                    // An item listed under several schools collects all of them; a name in both
                    // the FIRE and ICE lists maps to {FIRE, ICE}.
                    Set<SchoolKey> schools = byItem.get(normalised);

                    if (schools == null)
                    {
                        // EnumSet iterates in SchoolKey declaration order, which is the order
                        // schoolsOf callers see.
                        schools = EnumSet.noneOf(SchoolKey.class);
                        byItem.put(normalised, schools);
                    }

                    schools.add(school);
                }
            }
        }

        // Freeze the inner sets now that they are fully populated.
        for (Map.Entry<String, Set<SchoolKey>> entry : byItem.entrySet())
        {
            // Replacing values while iterating entrySet is allowed, because setValue makes no
            // structural change to the HashMap.
            entry.setValue(Collections.unmodifiableSet(entry.getValue()));
        }

        // Only wrapped, not copied. No other reference to byItem escapes, so neither the map nor
        // its frozen sets can change after construction.
        this.schoolsByItem = Collections.unmodifiableMap(byItem);
    }

    public GearRegistry(Collection<String> genericItems)
    {
        this(genericItems, null);
    }

    /** {@code true} if the item is generic or belongs to any school. */
    public boolean isWizardItem(String registryName)
    {
        // Queries are normalised too, so " EBWizardry:Wizard_Hat " matches
        // "ebwizardry:wizard_hat".
        String normalised = normalise(registryName);

        return normalised != null
                && (this.genericItems.contains(normalised) || this.schoolsByItem.containsKey(normalised));
    }

    /**
     * The schools this item belongs to, or an empty set if it belongs to none (a generic-only item, or
     * not wizard gear at all). Never {@code null}.
     */
    public Set<SchoolKey> schoolsOf(String registryName)
    {
        String normalised = normalise(registryName);

        if (normalised == null)
        {
            return Collections.emptySet();
        }

        Set<SchoolKey> schools = this.schoolsByItem.get(normalised);

        // Returns the stored unmodifiable set, so callers cannot change the registry through it.
        return schools == null ? Collections.<SchoolKey>emptySet() : schools;
    }

    /**
     * {@code true} if the item belongs to the given school.
     *
     * <p>Generic-only items and non-wizard items return {@code false}.</p>
     */
    public boolean isItemOfSchool(String registryName, SchoolKey school)
    {
        return school != null && this.schoolsOf(registryName).contains(school);
    }

    /** The configured generic items, normalised. Never {@code null}. */
    public Set<String> genericItems()
    {
        return this.genericItems;
    }

    /** The configured items belonging to a school. Empty if none are configured. Never {@code null}. */
    public Set<String> itemsOfSchool(SchoolKey school)
    {
        if (school == null)
        {
            return Collections.emptySet();
        }

        // Built by scanning every item on each call, so it returns a fresh snapshot whose cost
        // grows with the registry size.
        Set<String> items = new HashSet<>();

        for (Map.Entry<String, Set<SchoolKey>> entry : this.schoolsByItem.entrySet())
        {
            if (entry.getValue().contains(school))
            {
                items.add(entry.getKey());
            }
        }

        return Collections.unmodifiableSet(items);
    }

    /** Total number of distinct configured items, for diagnostics. */
    public int size()
    {
        // Uses a union, so an item that is both generic and in a school counts once. Sixteen
        // generic names also listed under MAGIC give 16, not 32.
        Set<String> all = new HashSet<>(this.genericItems);
        all.addAll(this.schoolsByItem.keySet());
        return all.size();
    }

    private static Set<String> normalisedCopy(Collection<String> names)
    {
        Set<String> copy = new HashSet<>();

        if (names != null)
        {
            for (String name : names)
            {
                String normalised = normalise(name);

                if (normalised != null)
                {
                    copy.add(normalised);
                }
            }
        }

        return Collections.unmodifiableSet(copy);
    }

    /** Lower-cased and trimmed; {@code null} for blank entries. */
    private static String normalise(String registryName)
    {
        if (registryName == null)
        {
            return null;
        }

        String trimmed = registryName.trim();

        // Locale.ROOT keeps lower-casing the same whatever the machine's default locale; under a
        // Turkish locale, for example, "I" would not become "i".
        return trimmed.isEmpty() ? null : trimmed.toLowerCase(Locale.ROOT);
    }
}
