/*
 * Carries one entity's description across the network as a record. encode writes every component
 * in declaration order and decode reads them back in exactly that order, so the two methods must
 * always change together. Each stat is sent as a presence flag followed by its value, and the
 * value is written even when the flag is false. The two item lists pass through writeItems and
 * readItems, which cap them at MAX_ITEMS, and each item is serialised by the nested ItemEntry
 * record.
 */
package com.brilario.network;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;

public record EntityInfoData(
    int entityId,
    UUID entityUuid,
    Component name,
    String typeId,
    boolean hasHealth,
    float health,
    float maxHealth,
    boolean hasAttackDamage,
    double attackDamage,
    boolean hasMovementSpeed,
    double movementSpeed,
    boolean hasKnockbackResistance,
    double knockbackResistance,
    String lootTableId,
    List<ItemEntry> drops,
    List<ItemEntry> heldItems,
    boolean customDrops,
    boolean deletable
) {
    /**
     * Length cap shared by every id string write in encode and every read in decode, so the limit
     * on the sending side and the receiving side always matches.
     */
    private static final int MAX_ID_LENGTH = 256;
    /**
     * Upper bound on entries per item list on both sides; a longer list is truncated when written
     * rather than rejected.
     */
    private static final int MAX_ITEMS = 1024;

    public void encode(FriendlyByteBuf buffer) {
        buffer.m_130130_(this.entityId);
        buffer.m_130077_(this.entityUuid);
        buffer.m_130083_(this.name);
        buffer.m_130072_(this.typeId, MAX_ID_LENGTH);
        buffer.writeBoolean(this.hasHealth);
        buffer.writeFloat(this.health);
        buffer.writeFloat(this.maxHealth);
        buffer.writeBoolean(this.hasAttackDamage);
        buffer.writeDouble(this.attackDamage);
        buffer.writeBoolean(this.hasMovementSpeed);
        buffer.writeDouble(this.movementSpeed);
        buffer.writeBoolean(this.hasKnockbackResistance);
        buffer.writeDouble(this.knockbackResistance);
        buffer.m_130072_(this.lootTableId, MAX_ID_LENGTH);
        // drops is written before heldItems, and decode reads them in the same order; swapping
        // only one side would put each list into the other field.
        writeItems(buffer, this.drops);
        writeItems(buffer, this.heldItems);
        buffer.writeBoolean(this.customDrops);
        buffer.writeBoolean(this.deletable);
    }

    public static EntityInfoData decode(FriendlyByteBuf buffer) {
        int entityId = buffer.m_130242_();
        UUID entityUuid = buffer.m_130259_();
        Component name = buffer.m_130238_();
        String typeId = buffer.m_130136_(MAX_ID_LENGTH);
        boolean hasHealth = buffer.readBoolean();
        float health = buffer.readFloat();
        float maxHealth = buffer.readFloat();
        boolean hasAttackDamage = buffer.readBoolean();
        double attackDamage = buffer.readDouble();
        boolean hasMovementSpeed = buffer.readBoolean();
        double movementSpeed = buffer.readDouble();
        boolean hasKnockbackResistance = buffer.readBoolean();
        double knockbackResistance = buffer.readDouble();
        String lootTableId = buffer.m_130136_(MAX_ID_LENGTH);
        List<ItemEntry> drops = readItems(buffer);
        List<ItemEntry> heldItems = readItems(buffer);
        boolean customDrops = buffer.readBoolean();
        boolean deletable = buffer.readBoolean();

        return new EntityInfoData(
            entityId,
            entityUuid,
            name,
            typeId,
            hasHealth,
            health,
            maxHealth,
            hasAttackDamage,
            attackDamage,
            hasMovementSpeed,
            movementSpeed,
            hasKnockbackResistance,
            knockbackResistance,
            lootTableId,
            drops,
            heldItems,
            customDrops,
            deletable
        );
    }

    private static void writeItems(FriendlyByteBuf buffer, List<ItemEntry> items) {
        // Only the first MAX_ITEMS entries are sent, and the written count matches them, e.g. a
        // 1500-item list sends the count 1024 followed by 1024 entries.
        int count = Math.min(items.size(), MAX_ITEMS);
        buffer.m_130130_(count);

        for (int i = 0; i < count; i++) {
            items.get(i).encode(buffer);
        }
    }

    private static List<ItemEntry> readItems(FriendlyByteBuf buffer) {
        // A count above MAX_ITEMS reads only MAX_ITEMS entries, which matches what writeItems can
        // send; a negative count makes the ArrayList constructor throw IllegalArgumentException.
        int count = Math.min(buffer.m_130242_(), MAX_ITEMS);
        List<ItemEntry> items = new ArrayList<>(count);

        for (int i = 0; i < count; i++) {
            items.add(ItemEntry.decode(buffer));
        }

        // Returns an unmodifiable list, so the record's list cannot be changed after decoding.
        return List.copyOf(items);
    }

    /**
     * One item line: a slot label, an item id and a stack count.
     */
    public record ItemEntry(
        String slot,
        String itemId,
        int count
    ) {
        /**
         * Slot labels use a smaller cap than ids; encode and decode pass the same constant, so
         * both sides agree on the limit.
         */
        private static final int MAX_SLOT_LENGTH = 64;

        public void encode(FriendlyByteBuf buffer) {
            buffer.m_130072_(this.slot, MAX_SLOT_LENGTH);
            buffer.m_130072_(this.itemId, MAX_ID_LENGTH);
            // Counts below 1 are sent as 1, e.g. 0 or -5 become 1, and decode applies the same
            // floor, so every decoded entry has a count of at least 1.
            buffer.m_130130_(Math.max(1, this.count));
        }

        public static ItemEntry decode(FriendlyByteBuf buffer) {
            return new ItemEntry(
                buffer.m_130136_(MAX_SLOT_LENGTH),
                buffer.m_130136_(MAX_ID_LENGTH),
                Math.max(1, buffer.m_130242_())
            );
        }
    }
}
