/*
 * Checks how GearRegistry cleans names: they are trimmed and lower-cased, blank and null entries
 * are dropped, duplicates are merged, and lookups ignore case.
 */
package com.veldemex.wizarddresscode.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Map;

import org.junit.jupiter.api.Test;

class GearRegistryTest
{
    @Test
    void namesAreNormalisedAndCountedOnce()
    {
        Map<SchoolKey, Collection<String>> schools = new EnumMap<>(SchoolKey.class);
        schools.put(SchoolKey.ICE, Arrays.asList("mod:Robe", " ", null));
        schools.put(SchoolKey.FIRE, Arrays.asList(" MOD:robe "));
        // The four generic entries reduce to two names, and the robe also arrives from two school
        // lists.
        GearRegistry registry = new GearRegistry(Arrays.asList(" Mod:Hat ", "mod:hat", "", "mod:robe"), schools);

        assertEquals(new HashSet<>(Arrays.asList("mod:hat", "mod:robe")), registry.genericItems());
        assertTrue(registry.isWizardItem("MOD:HAT"));
        // ' MOD:robe ' and 'mod:Robe' normalise to the same name, so the robe belongs to both
        // schools.
        assertEquals(EnumSet.of(SchoolKey.FIRE, SchoolKey.ICE), registry.schoolsOf("mod:robe"));
        assertEquals(Collections.singleton("mod:robe"), registry.itemsOfSchool(SchoolKey.ICE));
        // size counts distinct names across all lists, which here are only the hat and the robe.
        assertEquals(2, registry.size());
    }
}
