/*
 * Drives SpellCastHandler with a configuration that keeps the default gear lists and requirements
 * but turns debug logging on. Each test starts with fresh throttles, one for player messages and
 * one for log lines, and a player whose messages are recorded. The handler cancels a refused wand
 * cast and messages the caster, throttling repeats of one reason per player.
 * PlayerConnectionHandler shares both throttles and removes a player from them at logout.
 */
package com.veldemex.wizarddresscode.handler;

import static com.veldemex.wizarddresscode.TestSupport.cast;
import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veldemex.wizarddresscode.TestSupport;
import com.veldemex.wizarddresscode.config.ModConfig;

import electroblob.wizardry.constants.Element;
import electroblob.wizardry.constants.Tier;
import electroblob.wizardry.event.SpellCastEvent;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.entity.EntityLivingBase;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The gate as the mod joins it: one config, a message throttle and a log throttle. */
class SpellCastHandlerTest
{
    @TempDir
    Path dir;

    private ModConfig config;
    private MessageThrottle messages;
    private MessageThrottle logLines;
    private SpellCastHandler handler;
    private final TestSupport.Player steve = new TestSupport.Player("Steve");

    @BeforeEach
    void join() throws IOException
    {
        // Only debugLogging is set; every other value is a default.
        config = TestSupport.config(dir, "general {", "B:debugLogging=true", "}");
        messages = new MessageThrottle();
        logLines = new MessageThrottle();
        handler = new SpellCastHandler(config, messages, logLines);
    }

    /**
     * Returns whether the handler cancelled a wand cast of the given tier and element.
     */
    private boolean refused(EntityLivingBase caster, Tier tier, Element element)
    {
        SpellCastEvent.Pre event = cast(caster, tier, element);
        handler.onSpellCastPre(event);
        return event.isCanceled();
    }

    @Test
    void aRefusedWandCastIsCancelledAndMessagedAnAllowedOneIsNot()
    {
        // Under the defaults an advanced fire cast needs fire gear and a novice cast needs none.
        // The allowed cast adds no message.
        assertTrue(refused(steve, Tier.ADVANCED, Element.FIRE));
        assertFalse(refused(steve, Tier.NOVICE, Element.FIRE));
        assertEquals(asList("Spell requires fire wizard gear"), steve.messages);

        // The plain set is listed as generic gear, so it passes an apprentice cast and, under the
        // defaults, a master magic cast.
        steve.wear("ebwizardry:wizard_hat", "ebwizardry:wizard_robe", "ebwizardry:wizard_leggings", "ebwizardry:wizard_boots");
        assertFalse(refused(steve, Tier.APPRENTICE, Element.FIRE));
        assertFalse(refused(steve, Tier.MASTER, Element.MAGIC));
    }

    @Test
    void otherSourcesAndNonPlayersPassAndTicksAreGatedLikeCasts()
    {
        // Only wand casts by players are gated, so a scroll cast and a non-player caster both
        // pass.
        SpellCastEvent.Pre scroll = new SpellCastEvent.Pre(SpellCastEvent.Source.SCROLL,
                cast(steve, Tier.MASTER, Element.ICE).getSpell(), steve);
        handler.onSpellCastPre(scroll);
        assertFalse(scroll.isCanceled());
        assertFalse(refused(new EntityLivingBase(), Tier.MASTER, Element.ICE));

        // Tick events of a wand cast get the same check and the same message as the start of a
        // cast.
        SpellCastEvent.Tick tick = new SpellCastEvent.Tick(SpellCastEvent.Source.WAND,
                cast(steve, Tier.MASTER, Element.ICE).getSpell(), steve);
        handler.onSpellCastTick(tick);
        assertTrue(tick.isCanceled());
        assertEquals(asList("Spell requires ice wizard gear"), steve.messages);
    }

    @Test
    void aRepeatedRefusalIsThrottledPerPlayerAndADifferentOneShowsAtOnce()
    {
        TestSupport.Player alex = new TestSupport.Player("Alex");

        // Trace: the first cast shows the generic message. The ice apprentice cast has the same
        // reason, so it is throttled. Alex's state is separate. Master ice and master fire have
        // different school reasons, so each shows at once.
        refused(steve, Tier.APPRENTICE, Element.FIRE);
        refused(steve, Tier.APPRENTICE, Element.ICE);
        refused(alex, Tier.APPRENTICE, Element.FIRE);
        refused(steve, Tier.MASTER, Element.ICE);
        refused(steve, Tier.MASTER, Element.FIRE);

        assertEquals(asList("Spell requires wizard gear", "Spell requires ice wizard gear",
                "Spell requires fire wizard gear"), steve.messages);
        assertEquals(asList("Spell requires wizard gear"), alex.messages);
    }

    @Test
    void debugLoggingWritesOneLinePerPlayerSpellAndOutcome()
    {
        List<String> log = TestSupport.captureLog();

        // Two identical refusals log one line, and the novice fire cast logs ALLOWED. The tick
        // reuses the same spell name and outcome, so its line is throttled like the repeated
        // refusal.
        refused(steve, Tier.APPRENTICE, Element.FIRE);
        refused(steve, Tier.APPRENTICE, Element.FIRE);
        refused(steve, Tier.NOVICE, Element.FIRE);
        handler.onSpellCastTick(new SpellCastEvent.Tick(SpellCastEvent.Source.WAND,
                cast(steve, Tier.NOVICE, Element.MAGIC).getSpell(), steve));

        // Each line gives the player, the outcome, the denial reason, the spell name, tier and
        // school, the required level and the four slot names.
        assertEquals(asList("INFO Steve REFUSED GENERIC_GEAR_REQUIRED - spell=ebwizardry:test_spell tier=APPRENTICE "
                        + "school=fire requires=GENERIC armour=[null, null, null, null]",
                "INFO Steve ALLOWED - spell=ebwizardry:test_spell tier=NOVICE school=fire requires=NONE "
                        + "armour=[null, null, null, null]"), log);
    }

    @Test
    void logoutForgetsThePlayersThrottleState()
    {
        refused(steve, Tier.APPRENTICE, Element.FIRE);
        // Logout removes Steve from both throttles, so the same refusal is shown again at once.
        new PlayerConnectionHandler(config, messages, logLines).onPlayerLoggedOut(new PlayerEvent.PlayerLoggedOutEvent(steve));

        assertEquals(0, messages.trackedPlayers());
        assertEquals(0, logLines.trackedPlayers());
        refused(steve, Tier.APPRENTICE, Element.FIRE);
        assertEquals(asList("Spell requires wizard gear", "Spell requires wizard gear"), steve.messages);
    }
}
