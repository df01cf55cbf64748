package com.veldemex.wizarddresscode.network;

import com.veldemex.wizarddresscode.config.GearRegistry;
import com.veldemex.wizarddresscode.config.SchoolKey;

import io.netty.buffer.ByteBuf;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraftforge.fml.common.network.simpleimpl.IMessage;

/**
 * Carries the host's gear definitions (generic plus one list per school) to a
 * player, so tooltips describe the rules the server uses.
 */
public final class SyncSettingsMessage implements IMessage {

    /** Upper bound tolerated on decode, to reject corrupt or hostile payloads. */
    static final int MAX_ENTRIES = 20_000;

    /**
     * A fixed charset keeps encoding and decoding independent of each platform's default.
     */
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Empty defaults let size() and toBytes work before any registry or payload is loaded.
     */
    private List<String> genericItems = Collections.emptyList();
    private Map<SchoolKey, Collection<String>> schoolItems = Collections.emptyMap();
    // Set during decode only: false flags a corrupt payload that must not be
    // applied as if it were a genuine (empty) registry.
    private boolean valid = true;

    /** No-arg constructor required by Forge for decoding. */
    public SyncSettingsMessage() {
    }

    /** Builds a message carrying {@code registry}'s values. */
    public SyncSettingsMessage(GearRegistry registry) {
        this.genericItems = new ArrayList<String>(registry.genericItems());
        Map<SchoolKey, Collection<String>> schools = new EnumMap<SchoolKey, Collection<String>>(SchoolKey.class);
        // Every school is stored, even when empty, so the message always carries one list per
        // school.
        for (SchoolKey school : SchoolKey.values()) {
            schools.put(school, new ArrayList<String>(registry.itemsOfSchool(school)));
        }
        this.schoolItems = schools;
    }

    /** The generic gear list. */
    public List<String> genericItems() {
        return genericItems;
    }

    /** The per-school gear lists, keyed by school. */
    public Map<SchoolKey, Collection<String>> schoolItems() {
        return schoolItems;
    }

    /** Total entry count across generic and every school. */
    public int size() {
        int total = genericItems.size();
        for (Collection<String> items : schoolItems.values()) {
            total += items.size();
        }
        return total;
    }

    /** Whether the payload decoded cleanly. */
    public boolean isValid() {
        return valid;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        try {
            genericItems = readList(buf);
            Map<SchoolKey, Collection<String>> schools = new EnumMap<SchoolKey, Collection<String>>(SchoolKey.class);
            SchoolKey[] keys = SchoolKey.values();
            int schoolCount = buf.readInt();
            // The sender writes at most one entry per school, so a larger count is rejected.
            if (schoolCount < 0 || schoolCount > keys.length) {
                throw new IllegalArgumentException("implausible school count: " + schoolCount);
            }
            for (int i = 0; i < schoolCount; i++) {
                int ordinal = buf.readInt();
                List<String> items = readList(buf);
                // The list is read before the ordinal is checked. An unknown school is then
                // skipped without losing the buffer position. A repeated ordinal overwrites the
                // earlier list.
                if (ordinal >= 0 && ordinal < keys.length) {
                    schools.put(keys[ordinal], items);
                }
            }
            schoolItems = schools;
            valid = true;
        } catch (RuntimeException malformedPayload) {
            valid = false;
            genericItems = Collections.emptyList();
            schoolItems = Collections.emptyMap();
        }
    }

    @Override
    public void toBytes(ByteBuf buf) {
        writeList(buf, genericItems);
        buf.writeInt(schoolItems.size());
        for (Map.Entry<SchoolKey, Collection<String>> entry : schoolItems.entrySet()) {
            // Schools travel by ordinal, so both sides need the same SchoolKey order.
            buf.writeInt(entry.getKey().ordinal());
            writeList(buf, entry.getValue());
        }
    }

    /**
     * Format is an int count, then for each item an int byte length and its UTF-8 bytes. For
     * example, ["ab"] takes 4 + 4 + 2 = 10 bytes.
     */
    private static void writeList(ByteBuf buf, Collection<String> items) {
        buf.writeInt(items.size());
        for (String item : items) {
            byte[] bytes = item.getBytes(UTF_8);
            buf.writeInt(bytes.length);
            buf.writeBytes(bytes);
        }
    }

    private static List<String> readList(ByteBuf buf) {
        int count = buf.readInt();
        if (count < 0 || count > MAX_ENTRIES) {
            throw new IllegalArgumentException("implausible entry count in settings sync: " + count);
        }
        // Capacity is capped at 256, so a large claimed count does not preallocate before its
        // bytes are read.
        List<String> items = new ArrayList<String>(Math.min(count, 256));
        for (int i = 0; i < count; i++) {
            int length = buf.readInt();
            // Bounding by the readable bytes stops a forged length from allocating more than the
            // packet holds.
            if (length < 0 || length > buf.readableBytes()) {
                throw new IllegalArgumentException("implausible entry length in settings sync");
            }
            byte[] bytes = new byte[length];
            buf.readBytes(bytes);
            items.add(new String(bytes, UTF_8));
        }
        return items;
    }
}
