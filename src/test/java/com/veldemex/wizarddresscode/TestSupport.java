/*
 * Builds the fixtures the other tests share: a configuration loaded from a file written in a
 * temporary directory, wand cast events for a fixed spell name with a chosen tier and element,
 * item stacks made from bare registry names, a server player that records messages instead of
 * sending them, and a Log4j appender that copies each logged line into a list.
 */
package com.veldemex.wizarddresscode;

import com.veldemex.wizarddresscode.config.ModConfig;

import electroblob.wizardry.constants.Element;
import electroblob.wizardry.constants.Tier;
import electroblob.wizardry.event.SpellCastEvent;
import electroblob.wizardry.spell.Spell;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;

/** Shared test helpers: configuration files, players, casts and the captured log. */
public final class TestSupport
{
    private TestSupport()
    {
    }

    /** Writes the lines as a configuration file in dir and loads it, as preInit does. */
    public static ModConfig config(Path dir, String... lines) throws IOException
    {
        // The file name is always the same, so a second call in one directory overwrites the first
        // file.
        Path file = dir.resolve("wizarddresscode.cfg");
        Files.write(file, Arrays.asList(lines));
        ModConfig config = new ModConfig();
        config.load(file.toFile());
        return config;
    }

    /** A wand cast of a spell of that tier and element. */
    public static SpellCastEvent.Pre cast(EntityLivingBase caster, Tier tier, Element element)
    {
        return new SpellCastEvent.Pre(SpellCastEvent.Source.WAND,
                new Spell(new ResourceLocation("ebwizardry:test_spell"), tier, element), caster);
    }

    public static ItemStack stack(String registryName)
    {
        // The Item is built directly from the name, so the stack needs no registry entry; this is
        // how tests name arbitrary or unregistered items.
        return new ItemStack(new Item(new ResourceLocation(registryName)));
    }

    /** A player on the server who records what is shown above the hotbar. */
    public static final class Player extends EntityPlayerMP
    {
        public final List<String> messages = new ArrayList<>();

        public Player(String name)
        {
            super(new World(false), name);
        }

        /** Wears the items in head, chest, legs and feet. */
        public Player wear(String... registryNames)
        {
            // Arguments map to the slots in this order. At least four must be passed, and a null
            // leaves that slot empty.
            EntityEquipmentSlot[] slots = {EntityEquipmentSlot.HEAD, EntityEquipmentSlot.CHEST,
                    EntityEquipmentSlot.LEGS, EntityEquipmentSlot.FEET};
            for (int i = 0; i < slots.length; i++)
            {
                setItemStackToSlot(slots[i], registryNames[i] == null ? ItemStack.EMPTY : stack(registryNames[i]));
            }
            return this;
        }

        /**
         * Overridden to keep only the message's plain text. The boolean is ignored, so chat and
         * action-bar messages end up in the same list.
         */
        @Override
        public void func_146105_b(TextComponentString component, boolean actionBar)
        {
            messages.add(component.getText());
        }
    }

    /** Collects "LEVEL message" for every line logged from now on. */
    public static List<String> captureLog()
    {
        // Synchronized because the appender runs on whichever thread does the logging.
        List<String> lines = Collections.synchronizedList(new ArrayList<String>());
        // The identity hash gives each capture its own appender name, so several captures can be
        // attached at once.
        AbstractAppender appender = new AbstractAppender("capture" + System.identityHashCode(lines), null, null, true, Property.EMPTY_ARRAY)
        {
            @Override
            public void append(LogEvent event)
            {
                lines.add(event.getLevel() + " " + event.getMessage().getFormattedMessage());
            }
        };
        // A Log4j appender must be started before it accepts events.
        appender.start();
        LoggerContext context = (LoggerContext) LogManager.getContext(false);
        // Attached to the root logger's configuration. updateLoggers then applies the change to
        // loggers that already exist; without that call they would keep the old configuration.
        context.getConfiguration().getRootLogger().addAppender(appender, null, null);
        context.updateLoggers();
        return lines;
    }
}
