/*
 * Starts the mod as a client would: with the client proxy installed, preInit must create the
 * missing configuration file inside a directory that does not exist yet, log the default count of
 * 128 configured items, and register both the spell gate and the tooltip handler on Forge's shared
 * event bus, which the test then drives by posting a cast event and a tooltip event.
 */
package com.veldemex.wizarddresscode;

import static com.veldemex.wizarddresscode.TestSupport.cast;
import static com.veldemex.wizarddresscode.TestSupport.stack;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veldemex.wizarddresscode.proxy.ClientProxy;

import electroblob.wizardry.constants.Element;
import electroblob.wizardry.constants.Tier;

import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientStartTest
{
    @Test
    void preInitWritesTheConfigurationAndRegistersTheClientHandlers(@TempDir Path game)
    {
        List<String> log = TestSupport.captureLog();
        // Set before preInit so that the client proxy is the one in place when preInit runs.
        WizardDressCodeMod.proxy = new ClientProxy();
        File file = game.resolve("config/wizarddresscode.cfg").toFile();

        new WizardDressCodeMod().preInit(new FMLPreInitializationEvent(file));

        assertTrue(file.isFile());
        assertTrue(log.contains("INFO Wizard Dress Code loaded with 128 wizard items configured"), log.toString());

        TestSupport.Player steve = new TestSupport.Player("Steve");
        // EventBus.post returns true when the event ends up cancelled, and a bare-handed
        // apprentice cast is refused with the generic message.
        assertTrue(MinecraftForge.EVENT_BUS.post(cast(steve, Tier.APPRENTICE, Element.FIRE)));
        assertEquals(Arrays.asList("Spell requires wizard gear"), steve.messages);

        ItemTooltipEvent tooltip = new ItemTooltipEvent(stack("ebwizardry:wizard_hat_fire"));
        MinecraftForge.EVENT_BUS.post(tooltip);
        // The prefix is the light purple formatting code, which is the default tooltip colour.
        assertEquals(Arrays.asList("\u00a7dFire wizard gear"), tooltip.getToolTip());
    }
}
