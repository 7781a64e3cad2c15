/*
 * Holds a list of per-id spawn and stat settings and serialises it with the buffer's collection
 * write and read helpers, while each Entry writes and reads its own fields in matching order. The
 * compact constructor copies the list, so the record cannot be changed through the caller's list.
 * Decoding checks the announced list size before allocating and throws for a negative size or one
 * above MAX_ENTRIES.
 */
package com.brilario.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;

public record EntitySpawnStatsData(List<Entry> entries) {
    private static final int MAX_ENTRIES = 16_384;
    private static final int MAX_ID_LENGTH = 256;

    /**
     * List.copyOf yields an unmodifiable copy, so later edits to the list passed in do not reach
     * this record.
     */
    public EntitySpawnStatsData {
        entries = List.copyOf(entries);
    }

    public void encode(FriendlyByteBuf buffer) {
        buffer.m_236828_(this.entries, (collectionBuffer, entry) -> entry.encode(collectionBuffer));
    }

    public static EntitySpawnStatsData decode(FriendlyByteBuf buffer) {
        // The size lambda runs before any entry is read, so an out-of-range size such as 20000
        // throws before a list of that capacity is created.
        List<Entry> entries = buffer.m_236838_(size -> {
            if (size < 0 || size > MAX_ENTRIES) {
                throw new IllegalArgumentException("Too many EntityEdit entries: " + size);
            }

            return new ArrayList<>(size);
        }, Entry::decode);

        return new EntitySpawnStatsData(entries);
    }

    /**
     * Stats use the same flag-then-value layout as the entity info data; maximumSpawnCount may be
     * -1, which the shift in encode handles.
     */
    public record Entry(
        String id,
        int maximumSpawnCount,
        boolean spawnBlocked,
        boolean statsEnabled,
        boolean hasHealth,
        double maxHealth,
        boolean hasAttackDamage,
        double attackDamage,
        boolean hasMovementSpeed,
        double movementSpeed,
        boolean hasKnockbackResistance,
        double knockbackResistance
    ) {
        public void encode(FriendlyByteBuf buffer) {
            buffer.m_130072_(this.id, MAX_ID_LENGTH);
            // Shifted by one so that -1 is sent as a non-negative var int
            buffer.m_130130_(this.maximumSpawnCount + 1);
            buffer.writeBoolean(this.spawnBlocked);
            buffer.writeBoolean(this.statsEnabled);
            buffer.writeBoolean(this.hasHealth);
            buffer.writeDouble(this.maxHealth);
            buffer.writeBoolean(this.hasAttackDamage);
            buffer.writeDouble(this.attackDamage);
            buffer.writeBoolean(this.hasMovementSpeed);
            buffer.writeDouble(this.movementSpeed);
            buffer.writeBoolean(this.hasKnockbackResistance);
            buffer.writeDouble(this.knockbackResistance);
        }

        public static Entry decode(FriendlyByteBuf buffer) {
            // The second value undoes the +1 shift from encode, e.g. a received 0 becomes -1 and a
            // received 6 becomes 5.
            return new Entry(
                buffer.m_130136_(MAX_ID_LENGTH),
                buffer.m_130242_() - 1,
                buffer.readBoolean(),
                buffer.readBoolean(),
                buffer.readBoolean(),
                buffer.readDouble(),
                buffer.readBoolean(),
                buffer.readDouble(),
                buffer.readBoolean(),
                buffer.readDouble(),
                buffer.readBoolean(),
                buffer.readDouble()
            );
        }
    }
}
