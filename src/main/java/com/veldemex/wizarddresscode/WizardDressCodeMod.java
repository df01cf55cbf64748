package com.veldemex.wizarddresscode;

import com.veldemex.wizarddresscode.config.ConfigProblem;
import com.veldemex.wizarddresscode.config.ModConfig;
import com.veldemex.wizarddresscode.config.SchoolKey;
import com.veldemex.wizarddresscode.handler.MessageThrottle;
import com.veldemex.wizarddresscode.handler.PlayerConnectionHandler;
import com.veldemex.wizarddresscode.handler.SpellCastHandler;
import com.veldemex.wizarddresscode.network.NetworkHandler;
import com.veldemex.wizarddresscode.proxy.CommonProxy;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.SidedProxy;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Entry point of Wizard Dress Code.
 *
 * <p>The {@link ModConfig} is the one settings object shared by the event handlers and the
 * proxy.</p>
 */
@Mod(modid = Tags.MOD_ID, name = Tags.MOD_NAME, version = Tags.VERSION,
        dependencies = "required-after:ebwizardry@[4.3,)")
public class WizardDressCodeMod
{
    /**
     * Named after the mod id, so every log line from this mod is tagged with it.
     */
    public static final Logger LOGGER = LogManager.getLogger(Tags.MOD_ID);

    /**
     * Forge fills this field for the running side: ClientProxy on a client, CommonProxy on a
     * dedicated server.
     */
    @SidedProxy(clientSide = "com.veldemex.wizarddresscode.proxy.ClientProxy", serverSide = "com.veldemex.wizarddresscode.proxy.CommonProxy")
    public static CommonProxy proxy;

    /** The shared settings object. */
    private static final ModConfig CONFIG = new ModConfig();

    /**
     * Handlers and the proxy receive this same instance by constructor; the accessor is for code
     * that was not handed it.
     */
    public static ModConfig config()
    {
        return CONFIG;
    }

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event)
    {
        // Loading must come first, because the handlers, the proxy and the log line below all read
        // the loaded settings.
        CONFIG.load(event.getSuggestedConfigurationFile());

        NetworkHandler.register();

        MessageThrottle messageThrottle = new MessageThrottle();
        // This is a separate instance from messageThrottle, so player messages and log lines are
        // throttled independently of each other.
        MessageThrottle logThrottle = new MessageThrottle();

        // Both handlers share the same throttles for player messages and log lines.
        MinecraftForge.EVENT_BUS.register(new SpellCastHandler(CONFIG, messageThrottle, logThrottle));
        MinecraftForge.EVENT_BUS.register(new PlayerConnectionHandler(CONFIG, messageThrottle, logThrottle));

        // Side-specific setup is left to the proxy.
        proxy.preInit(CONFIG);

        // size() counts distinct names, so an item listed both as generic and under a school
        // counts once.
        LOGGER.info("{} loaded with {} wizard items configured", Tags.MOD_NAME, CONFIG.gearRegistry().size());
    }

    @Mod.EventHandler
    public void postInit(FMLPostInitializationEvent event)
    {
        // This order is required: unknown items are recorded into the config before the report
        // reads its problems, or they would never be logged.
        validateConfiguredItems();
        reportConfigProblems();
    }

    /**
     * Flags configured items that resolve to no registered item.
     *
     * <p>Runs in {@code postInit}, when the item registry is populated, so an entry that still
     * resolves to nothing really is unknown - a typo, or an item from a mod that is not
     * installed.</p>
     */
    private void validateConfiguredItems()
    {
        // This set is shared across all categories, so an item listed several times is reported
        // only under the first category seen, with generic checked first.
        Set<String> checked = new HashSet<>();

        for (String name : CONFIG.gearRegistry().genericItems())
        {
            checkRegistered(checked, "gear.generic", name);
        }

        for (SchoolKey school : SchoolKey.values())
        {
            for (String name : CONFIG.gearRegistry().itemsOfSchool(school))
            {
                checkRegistered(checked, "gear." + school.configKey(), name);
            }
        }
    }

    private void checkRegistered(Set<String> alreadyChecked, String category, String registryName)
    {
        // An item can sit in both the generic list and a school list; report it once.
        if (!alreadyChecked.add(registryName))
        {
            return;
        }

        // Names here are already trimmed and lower-cased by GearRegistry.
        if (!ForgeRegistries.ITEMS.containsKey(new ResourceLocation(registryName)))
        {
            CONFIG.recordUnknownItem(category, registryName);
        }
    }

    /** Writes every problem the configuration recorded to the log. */
    private static void reportConfigProblems()
    {
        for (ConfigProblem problem : CONFIG.problems())
        {
            LOGGER.warn("Configuration problem - {}", problem);
        }
    }
}
