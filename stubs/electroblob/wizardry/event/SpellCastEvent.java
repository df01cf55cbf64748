package electroblob.wizardry.event;

import electroblob.wizardry.spell.Spell;

import net.minecraft.entity.EntityLivingBase;
import net.minecraftforge.fml.common.eventhandler.Event;

/** Stand-in for Wizardry's cancelable cast events: who casts which spell, from what. */
public abstract class SpellCastEvent extends Event {
    /** Where a cast comes from. */
    public enum Source {
        WAND, SCROLL
    }

    private final Source source;
    private final Spell spell;
    private final EntityLivingBase caster;

    protected SpellCastEvent(Source source, Spell spell, EntityLivingBase caster) {
        this.source = source;
        this.spell = spell;
        this.caster = caster;
    }

    public Source getSource() {
        return source;
    }

    public Spell getSpell() {
        return spell;
    }

    public EntityLivingBase getCaster() {
        return caster;
    }

    /** Posted before a cast begins. */
    public static class Pre extends SpellCastEvent {
        public Pre(Source source, Spell spell, EntityLivingBase caster) {
            super(source, spell, caster);
        }
    }

    /** Posted each tick of a continued cast. */
    public static class Tick extends SpellCastEvent {
        public Tick(Source source, Spell spell, EntityLivingBase caster) {
            super(source, spell, caster);
        }
    }
}
