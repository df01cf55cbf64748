package com.veldemex.wizarddresscode.client;

import com.veldemex.wizarddresscode.config.GearRegistry;
import com.veldemex.wizarddresscode.config.ModConfig;
import com.veldemex.wizarddresscode.config.SchoolKey;

import java.util.Set;

import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * Appends a configurable hint to the tooltip of wizard gear.
 */
public final class TooltipHandler
{
    private final ModConfig config;

    /** Read on every tooltip, so the gear currently in force is used. */
    private final ActiveSettings activeSettings;

    public TooltipHandler(ModConfig config, ActiveSettings activeSettings)
    {
        this.config = config;
        this.activeSettings = activeSettings;
    }

    @SubscribeEvent
    public void onItemTooltip(ItemTooltipEvent event)
    {
        // Checked first, so disabled tooltips cost no registry lookup.
        if (!config.areTooltipsEnabled())
        {
            return;
        }

        String registryName = registryNameOf(event.getItemStack());

        if (registryName == null)
        {
            return;
        }

        // Fetched on every tooltip rather than cached, so gear announced or dropped by a server
        // applies immediately.
        GearRegistry gear = activeSettings.gearRegistry();

        Set<SchoolKey> schools = gear.schoolsOf(registryName);

        boolean generic = gear.genericItems().contains(registryName);

        // Not wizard gear.
        if (schools.isEmpty() && !generic)
        {
            return;
        }

        // School text wins over generic text. An item in several schools shows only the first one
        // in SchoolKey declaration order, because schoolsOf returns an EnumSet view.
        String text = schools.isEmpty() ? config.tooltipGeneric() : config.tooltipSchool(schools.iterator().next());

        event.getToolTip().add(colour() + text);
    }

    /**
     * The configured colour as a chat formatting code, or light purple when the configured value does
     * not name one.
     */
    private String colour()
    {
        TextFormatting formatting = TextFormatting.func_96300_b(config.tooltipColour());

        // A colour name that is not recognised falls back to light purple instead of dropping the
        // colour prefix.
        return (formatting == null ? TextFormatting.LIGHT_PURPLE : formatting).toString();
    }

    private static String registryNameOf(ItemStack stack)
    {
        // Null means no usable item, and the caller then adds nothing to the tooltip.
        if (stack == null || stack.func_190926_b() || stack.func_77973_b() == null)
        {
            return null;
        }

        ResourceLocation name = stack.func_77973_b().getRegistryName();

        return name == null ? null : name.toString();
    }
}
