/*
 * Loads hand-written configuration files through TestSupport.config and checks what reaches the
 * rest of the mod. Valid values pass through, and each invalid value is recorded as a
 * ConfigProblem and replaced. An empty school list stays empty, the first load writes a complete
 * file, and malformed message templates come back as written.
 */
package com.veldemex.wizarddresscode.config;

import static com.veldemex.wizarddresscode.TestSupport.cast;
import static com.veldemex.wizarddresscode.TestSupport.config;
import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veldemex.wizarddresscode.TestSupport;
import com.veldemex.wizarddresscode.handler.MessageThrottle;
import com.veldemex.wizarddresscode.handler.SpellCastHandler;

import electroblob.wizardry.constants.Element;
import electroblob.wizardry.constants.Tier;
import electroblob.wizardry.event.SpellCastEvent;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModConfigTest
{
    @TempDir
    Path dir;

    private static List<String> problems(ModConfig config)
    {
        return config.problems().stream().map(ConfigProblem::toString).collect(Collectors.toList());
    }

    @Test
    void handWrittenValuesGovernWhatTheHandlersRead() throws IOException
    {
        // Indentation is ignored, and a nested category is written as a block inside its parent
        // block.
        ModConfig config = config(dir,
                "general {", "    B:allowCreativeBypass=false", "    I:messageThrottleSeconds=5", "}",
                "requirements {", "    spell {", "        S:novice=GENERIC", "    }", "}",
                "messages {", "    S:blockedGeneric=You need robes", "}",
                "tooltips {", "    S:colour=GOLD", "}");

        assertEquals(asList(), problems(config));
        // Seconds are stored as milliseconds, so 5 becomes 5000.
        assertEquals(5000L, config.messageThrottleMillis());
        assertEquals("GOLD", config.tooltipColour());

        TestSupport.Player steve = new TestSupport.Player("Steve");
        // Even with this flag set, allowCreativeBypass=false keeps the novice cast under the gate.
        steve.field_71075_bZ.field_75098_d = true;
        SpellCastEvent.Pre event = cast(steve, Tier.NOVICE, Element.MAGIC);
        // Fresh throttles, so the first refusal message is never suppressed.
        new SpellCastHandler(config, new MessageThrottle(), new MessageThrottle()).onSpellCastPre(event);

        assertTrue(event.isCanceled());
        // The blockedGeneric text replaces the default message word for word.
        assertEquals(asList("You need robes"), steve.messages);
    }

    @Test
    void eachInvalidValueIsReportedAndReplaced() throws IOException
    {
        ModConfig config = config(dir,
                "general {", "B:enableSpellGating=maybe", "I:messageThrottleSeconds=90", "}",
                "requirements {", "spell {", "S:apprentice=WIZARD", "}", "}",
                "tooltips {", "S:colour=PINK", "}");

        // Each problem names the key path, the rejected text and the value used instead. An
        // unreadable boolean or enum falls back to its default, while 90, above the 0 to 60 range,
        // is replaced by the upper bound 60.
        assertEquals(asList("general.enableSpellGating: 'maybe' is not valid; using 'true' instead",
                "general.messageThrottleSeconds: '90' is not valid; using '60' instead",
                "requirements.spell.apprentice: 'WIZARD' is not valid; using 'GENERIC' instead",
                "tooltips.colour: 'PINK' is not valid; using 'LIGHT_PURPLE' instead"), problems(config));
        // Gating stays on, which is its default, so a generic requirement with four empty slots is
        // refused.
        assertFalse(config.castGate().evaluateSpell(RequirementLevel.GENERIC, null, false, new String[4]).isAllowed());
        assertEquals(60_000L, config.messageThrottleMillis());
        assertEquals(RequirementLevel.GENERIC, config.spellTierRequirements().levelFor(Tier.APPRENTICE));
        assertEquals("LIGHT_PURPLE", config.tooltipColour());

        config = config(dir, "general {", "I:messageThrottleSeconds=soon", "}");

        // Text that is not a number gets the default 2 rather than a range bound.
        assertEquals(asList("general.messageThrottleSeconds: 'soon' is not valid; using '2' instead"), problems(config));
        assertEquals(2000L, config.messageThrottleMillis());
    }

    @Test
    void anEmptySchoolListIsKeptAndReported() throws IOException
    {
        // An explicitly empty list is not refilled with the defaults.
        ModConfig config = config(dir, "gear {", "    S:fire <", "    >", "}");

        assertTrue(config.gearRegistry().itemsOfSchool(SchoolKey.FIRE).isEmpty());
        assertEquals(asList("gear.fire: no items configured, so no set can satisfy a fire school requirement; "
                + "those spells will be refused"), problems(config));
    }

    @Test
    void aFirstLoadWritesEverySettingAndAnUnchangedFileIsNotRewritten() throws IOException
    {
        // The config directory does not exist yet; load creates it along with a file holding every
        // default.
        File file = dir.resolve("config/wizarddresscode.cfg").toFile();
        new ModConfig().load(file);
        String written = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);

        // Each written setting has its range and default in the comment above it, and nested
        // categories are indented.
        assertTrue(written.contains("[range: 0 ~ 60, default: 2]\n    I:messageThrottleSeconds=2\n"), written);
        assertTrue(written.contains("    spell {\n        # Gear required to cast novice spells."), written);
        assertTrue(written.contains("    S:magic <\n        ebwizardry:wizard_hat\n"), written);

        // An old timestamp makes any rewrite show up in lastModified.
        assertTrue(file.setLastModified(1000L));
        ModConfig again = new ModConfig();
        again.load(file);

        // The reloaded file matched what would be written, so it was left untouched and read back
        // with no problems and all 128 default names.
        assertEquals(1000L, file.lastModified());
        assertEquals(asList(), problems(again));
        assertEquals(128, again.gearRegistry().size());
    }

    @Test
    void aMalformedMessageTemplateIsShownAsWritten() throws IOException
    {
        // Both templates are malformed for their use; each is returned as written instead of
        // failing.
        ModConfig config = config(dir, "messages {", "S:blockedSchool=%s needs %s", "}",
                "tooltips {", "S:school=%d gear", "}");

        assertEquals("%s needs %s", config.blockedSchoolMessage(SchoolKey.FIRE));
        assertEquals("%d gear", config.tooltipSchool(SchoolKey.FIRE));
    }
}
