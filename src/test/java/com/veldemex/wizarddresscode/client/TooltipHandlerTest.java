/*
 * Checks the line that the client tooltip handler adds to wizard gear. An item on a school list
 * gets that school's label, an item only on the generic list gets a generic label, and other items
 * get nothing; every line starts with the configured colour code.
 */
package com.veldemex.wizarddresscode.client;

import static com.veldemex.wizarddresscode.TestSupport.config;
import static com.veldemex.wizarddresscode.TestSupport.stack;
import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.veldemex.wizarddresscode.config.ModConfig;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.item.ItemStack;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TooltipHandlerTest
{
    @TempDir
    Path dir;

    /**
     * Builds a fresh handler for each call, reading the same configuration both directly and
     * through ActiveSettings.
     */
    private static List<String> tooltip(ModConfig config, ItemStack stack)
    {
        ItemTooltipEvent event = new ItemTooltipEvent(stack);
        new TooltipHandler(config, new ActiveSettings(config)).onItemTooltip(event);
        return event.getToolTip();
    }

    @Test
    void gearGetsItsSchoolOrGenericLineInTheConfiguredColour() throws IOException
    {
        // Only the generic list is replaced, and the school lists keep their defaults. Lower-case
        // 'gold' is accepted and gives the prefix seen below.
        ModConfig config = config(dir, "gear {", "S:generic <", "ebwizardry:wizard_hat", "othermod:cloak", ">", "}",
                "tooltips {", "S:colour=gold", "}");

        assertEquals(asList("\u00a76Fire wizard gear"), tooltip(config, stack("ebwizardry:wizard_hat_fire")));
        // The hat is on the generic list and the default magic list; the school label wins over
        // the generic one.
        assertEquals(asList("\u00a76Non-elemental wizard gear"), tooltip(config, stack("ebwizardry:wizard_hat")));
        assertEquals(asList("\u00a76Wizard gear"), tooltip(config, stack("othermod:cloak")));
        assertEquals(asList(), tooltip(config, stack("minecraft:diamond_helmet")));
        assertEquals(asList(), tooltip(config, ItemStack.EMPTY));
    }

    @Test
    void noLineWhenTooltipsAreDisabled() throws IOException
    {
        // With tooltips switched off, even listed gear gets no line.
        ModConfig config = config(dir, "general {", "B:showGearTooltips=false", "}");

        assertEquals(asList(), tooltip(config, stack("ebwizardry:wizard_hat_fire")));
    }
}
