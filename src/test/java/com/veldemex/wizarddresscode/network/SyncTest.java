/*
 * Runs a client with the default gear lists and checks how the server's lists replace them for
 * tooltips. Lists sent with NetworkHandler.sendGearTo take over the client's tooltips, and a
 * client disconnection event brings back the local ones. Because the client setup is static and
 * shared, each test first posts a disconnection so that it starts from the local lists.
 */
package com.veldemex.wizarddresscode.network;

import static com.veldemex.wizarddresscode.TestSupport.stack;
import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veldemex.wizarddresscode.TestSupport;
import com.veldemex.wizarddresscode.WizardDressCodeMod;
import com.veldemex.wizarddresscode.config.GearRegistry;
import com.veldemex.wizarddresscode.config.SchoolKey;
import com.veldemex.wizarddresscode.proxy.ClientProxy;

import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.fml.common.network.FMLNetworkEvent;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A client whose own file holds the default gear, joining a server whose lists differ. */
class SyncTest
{
    /**
     * The line the local default lists give the plain wizard hat.
     */
    private static final List<String> LOCAL = asList("\u00a7dNon-elemental wizard gear");
    /**
     * The line the server lists below give the same hat, which is on their ice list.
     */
    private static final List<String> SERVER = asList("\u00a7dIce wizard gear");

    @TempDir
    static Path dir;

    private final TestSupport.Player steve = new TestSupport.Player("Steve");

    @BeforeAll
    static void startClient() throws IOException
    {
        WizardDressCodeMod.proxy = new ClientProxy();
        // An empty file, so the client's own configuration holds every default.
        WizardDressCodeMod.proxy.preInit(TestSupport.config(dir));
        // Registers the message and its handler so that sendGearTo can deliver.
        NetworkHandler.register();
    }

    @BeforeEach
    void disconnect()
    {
        MinecraftForge.EVENT_BUS.post(new FMLNetworkEvent.ClientDisconnectionFromServerEvent());
    }

    private static List<String> tooltip(String registryName)
    {
        ItemTooltipEvent event = new ItemTooltipEvent(stack(registryName));
        MinecraftForge.EVENT_BUS.post(event);
        return event.getToolTip();
    }

    private static GearRegistry serverGear()
    {
        // The server knows only two names: the hat, listed for ice, and a cloak from another mod,
        // listed as generic.
        Map<SchoolKey, Collection<String>> schools =
                Collections.<SchoolKey, Collection<String>>singletonMap(SchoolKey.ICE, asList("ebwizardry:wizard_hat"));
        return new GearRegistry(asList("othermod:cloak"), schools);
    }

    @Test
    void theServersListsReachTheClientsTooltips()
    {
        assertEquals(LOCAL, tooltip("ebwizardry:wizard_hat"));

        NetworkHandler.sendGearTo(steve, serverGear());

        assertEquals(SERVER, tooltip("ebwizardry:wizard_hat"));
        assertEquals(asList("\u00a7dWizard gear"), tooltip("othermod:cloak"));
        // The fire hat is on the local lists but not the server's, and the server's lists fully
        // replace the local ones.
        assertEquals(asList(), tooltip("ebwizardry:wizard_hat_fire"));
    }

    @Test
    void afterDisconnectTheLocalListsAreBack()
    {
        NetworkHandler.sendGearTo(steve, serverGear());
        disconnect();

        assertEquals(LOCAL, tooltip("ebwizardry:wizard_hat"));
        // The cloak was only known from the server.
        assertEquals(asList(), tooltip("othermod:cloak"));
    }

    @Test
    void anUnreadablePayloadIsIgnoredWithAWarning()
    {
        NetworkHandler.sendGearTo(steve, serverGear());
        List<String> log = TestSupport.captureLog();
        SyncSettingsMessage unreadable = new SyncSettingsMessage();
        // A count of -1 leaves the message invalid.
        unreadable.fromBytes(Unpooled.buffer().writeInt(-1));

        // Handled directly on the client side. The earlier server lists stay in effect, and a
        // warning is logged.
        new SyncSettingsHandler().onMessage(unreadable, new MessageContext(Side.CLIENT));

        assertEquals(SERVER, tooltip("ebwizardry:wizard_hat"));
        assertTrue(log.get(0).startsWith("WARN Ignoring unreadable wizard gear settings from the server; "), log.toString());
    }

    @Test
    void aRegistryTooLargeForThePacketIsNotSent()
    {
        List<String> log = TestSupport.captureLog();
        List<String> names = new ArrayList<>();
        // MAX_ENTRIES + 1 names, one more than allowed.
        for (int i = 0; i <= SyncSettingsMessage.MAX_ENTRIES; i++)
        {
            names.add("othermod:item_" + i);
        }

        // Refused with a warning before anything is sent, so the client keeps its local lists.
        NetworkHandler.sendGearTo(steve, new GearRegistry(names));

        assertEquals(asList(), tooltip("othermod:item_0"));
        assertEquals(LOCAL, tooltip("ebwizardry:wizard_hat"));
        assertTrue(log.get(0).startsWith("WARN Not sending gear settings to Steve: 20001 entries exceeds the 20000 "),
                log.toString());
    }
}
