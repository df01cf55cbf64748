/*
 * Starts the mod once for the whole class. One known item is registered, a configuration with a
 * bad boolean is written and the log is captured. Then preInit and postInit run in that order.
 * Both tests read the same captured log, so they examine the startup warnings afterwards rather
 * than running startup again.
 */
package com.veldemex.wizarddresscode;

import static com.veldemex.wizarddresscode.TestSupport.cast;
import static com.veldemex.wizarddresscode.TestSupport.stack;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veldemex.wizarddresscode.proxy.CommonProxy;

import electroblob.wizardry.constants.Element;
import electroblob.wizardry.constants.Tier;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A dedicated server's start, and the unknown-item check of its postInit. */
class ServerStartTest
{
    @TempDir
    static Path game;

    private static List<String> log;

    @BeforeAll
    static void start() throws Exception
    {
        // Registers only the plain wizard hat, so every other configured name is unknown when
        // postInit checks the item registry.
        ResourceLocation hat = new ResourceLocation("ebwizardry:wizard_hat");
        ForgeRegistries.ITEMS.register(hat, new Item(hat));
        File file = game.resolve("wizarddresscode.cfg").toFile();
        // 'maybe' is not a boolean, so it should give exactly one configuration problem.
        Files.write(file.toPath(), Arrays.asList("general {", "B:debugLogging=maybe", "}"));
        // Captured before preInit, so the load message and every warning from both phases land in
        // the list.
        log = TestSupport.captureLog();
        WizardDressCodeMod.proxy = new CommonProxy();
        WizardDressCodeMod mod = new WizardDressCodeMod();

        mod.preInit(new FMLPreInitializationEvent(file));
        mod.postInit(new FMLPostInitializationEvent());
    }

    @Test
    void startsWithTheGateButNoClientHandlers()
    {
        assertTrue(log.contains("INFO Wizard Dress Code loaded with 128 wizard items configured"));
        // A refused cast on the bus shows that the gate is registered even with the common proxy.
        assertTrue(MinecraftForge.EVENT_BUS.post(cast(new TestSupport.Player("Alex"), Tier.ADVANCED, Element.ICE)));

        ItemTooltipEvent tooltip = new ItemTooltipEvent(stack("ebwizardry:wizard_hat"));
        MinecraftForge.EVENT_BUS.post(tooltip);
        // With no client handlers, nothing adds a tooltip line, even for a listed item.
        assertTrue(tooltip.getToolTip().isEmpty());
    }

    @Test
    void postInitReportsEveryProblemAndEachUnknownItemOnceGenericFirst()
    {
        List<String> warnings = log.stream().filter(line -> line.startsWith("WARN ")).collect(Collectors.toList());

        // 128 is the debugLogging problem plus 127 unknown names: the 128 distinct configured
        // names minus the registered hat, each reported once.
        assertEquals(128, warnings.size());
        assertTrue(warnings.contains("WARN Configuration problem - general.debugLogging: 'maybe' is not valid; "
                + "using 'false' instead"));
        assertTrue(warnings.contains("WARN Configuration problem - gear.generic: 'ebwizardry:wizard_robe' "
                + "matches no registered item and was ignored"));
        assertTrue(warnings.contains("WARN Configuration problem - gear.fire: 'ebwizardry:wizard_robe_fire' "
                + "matches no registered item and was ignored"));
        // The registered hat is never reported. Names on both the generic and magic lists are
        // reported under gear.generic, so gear.magic never appears.
        assertFalse(warnings.toString().contains("'ebwizardry:wizard_hat'"));
        assertFalse(warnings.toString().contains("gear.magic"));
    }
}
