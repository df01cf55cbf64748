/*
 * Checks the byte layout read by SyncSettingsMessage.fromBytes: a count of generic names, each
 * with a length, then a school count and, for each school, an ordinal and its own name list. A bad
 * count or length leaves the message invalid and empty rather than half-filled, while an unknown
 * school ordinal is skipped.
 */
package com.veldemex.wizarddresscode.network;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veldemex.wizarddresscode.config.GearRegistry;
import com.veldemex.wizarddresscode.config.SchoolKey;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.jupiter.api.Test;

class SyncSettingsMessageTest
{
    private static SyncSettingsMessage decode(ByteBuf buf)
    {
        SyncSettingsMessage message = new SyncSettingsMessage();
        message.fromBytes(buf);
        return message;
    }

    /**
     * Writes each value as a four-byte int, the unit the counts in the payload use.
     */
    private static SyncSettingsMessage decode(int... ints)
    {
        ByteBuf buf = Unpooled.buffer();
        for (int value : ints)
        {
            buf.writeInt(value);
        }
        return decode(buf);
    }

    @Test
    void aRoundTripKeepsEveryList()
    {
        Map<SchoolKey, Collection<String>> schools = new EnumMap<>(SchoolKey.class);
        schools.put(SchoolKey.FIRE, asList("mod:hat_fire", "mod:robe_fire"));
        schools.put(SchoolKey.HEALING, asList("mod:hat_\u00e9"));
        ByteBuf wire = Unpooled.buffer();
        new SyncSettingsMessage(new GearRegistry(asList("mod:hat", "mod:robe"), schools)).toBytes(wire);

        SyncSettingsMessage received = decode(wire);

        assertTrue(received.isValid());
        // Only membership is asserted, not the order of names.
        assertEquals(new HashSet<>(asList("mod:hat", "mod:robe")), new HashSet<>(received.genericItems()));
        assertEquals(new HashSet<>(asList("mod:hat_fire", "mod:robe_fire")),
                new HashSet<>(received.schoolItems().get(SchoolKey.FIRE)));
        // A non-ASCII name survives the round trip unchanged.
        assertEquals(asList("mod:hat_\u00e9"), received.schoolItems().get(SchoolKey.HEALING));
        // Every school gets an entry after decoding, which is empty when the school had no names.
        assertEquals(SchoolKey.values().length, received.schoolItems().size());
        // size is the total name count: 2 generic, 2 fire and 1 healing.
        assertEquals(5, received.size());
    }

    @Test
    void aMalformedPayloadLeavesTheMessageInvalidAndEmpty()
    {
        int[][] payloads = {
                {-1},                                   // negative count
                {SyncSettingsMessage.MAX_ENTRIES + 1},  // count too large
                {1, 100},                               // a length past the readable bytes
                {0},                                    // truncated before the school count
                {0, SchoolKey.values().length + 1}      // more schools than there are
        };
        for (int[] payload : payloads)
        {
            SyncSettingsMessage message = decode(payload);

            // Whatever was read before the failure is discarded.
            assertFalse(message.isValid());
            assertEquals(0, message.size());
        }
    }

    @Test
    void anUnknownSchoolOrdinalIsSkipped()
    {
        // Traced: 0 generic names, then 2 schools, then ordinal 42 with 0 names, then FIRE with 0
        // names. 42 matches no SchoolKey, so reading goes on past it and only FIRE is kept.
        SyncSettingsMessage message = decode(0, 2, 42, 0, SchoolKey.FIRE.ordinal(), 0);

        assertTrue(message.isValid());
        assertEquals(Collections.singleton(SchoolKey.FIRE), message.schoolItems().keySet());
    }
}
