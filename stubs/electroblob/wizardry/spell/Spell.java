/*
 * Holds a spell's registry name, tier and element, set once at construction.
 */
package electroblob.wizardry.spell;

import electroblob.wizardry.constants.Element;
import electroblob.wizardry.constants.Tier;

import net.minecraft.util.ResourceLocation;

/** Stand-in for a Wizardry spell: its registry name, tier and element. */
public class Spell {
    private final ResourceLocation registryName;
    private final Tier tier;
    private final Element element;

    public Spell(ResourceLocation registryName, Tier tier, Element element) {
        this.registryName = registryName;
        this.tier = tier;
        this.element = element;
    }

    public ResourceLocation getRegistryName() {
        return registryName;
    }

    public Tier getTier() {
        return tier;
    }

    public Element getElement() {
        return element;
    }
}
