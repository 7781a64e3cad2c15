/*
 * Snapshot of a block for network transfer: position, display name, registry id, hardness, blast
 * resistance, state properties, block-entity id and item contents. encode and decode handle the
 * fields in one fixed order, and each list is prefixed by its count. Both sides clamp the lists to
 * the same caps, so an over-long list is cut short rather than rejected. Item entries reuse
 * EntityInfoData.ItemEntry, so changing that format changes this one too.
 */
package com.brilario.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;

public record BlockInfoData(BlockPos position,
                            Component name,
                            String blockId,
                            float hardness,
                            float blastResistance,
                            List<PropertyEntry> properties,
                            String blockEntityId,
                            List<EntityInfoData.ItemEntry> contents) {
    private static final int MAX_ID_LENGTH = 256;
    private static final int MAX_PROPERTY_LENGTH = 128;
    private static final int MAX_PROPERTIES = 128;
    private static final int MAX_CONTENTS = 512;

    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(position);
        buf.m_130083_(name);
        buf.m_130072_(blockId, MAX_ID_LENGTH);
        buf.writeFloat(hardness);
        buf.writeFloat(blastResistance);

        // Only the first MAX_PROPERTIES entries are sent: with 200 properties the count written is
        // 128 and the other 72 are dropped.
        int propertyCount = Math.min(properties.size(), MAX_PROPERTIES);
        buf.m_130130_(propertyCount);
        for (int index = 0; index < propertyCount; index++) {
            properties.get(index).encode(buf);
        }

        // Written between the two lists, so decode must read it at exactly this point.
        buf.m_130072_(blockEntityId, MAX_ID_LENGTH);
        int contentCount = Math.min(contents.size(), MAX_CONTENTS);
        buf.m_130130_(contentCount);
        for (int index = 0; index < contentCount; index++) {
            contents.get(index).encode(buf);
        }
    }

    public static BlockInfoData decode(FriendlyByteBuf buf) {
        BlockPos position = buf.m_130135_();
        Component name = buf.m_130238_();
        String blockId = buf.m_130136_(MAX_ID_LENGTH);
        float hardness = buf.readFloat();
        float blastResistance = buf.readFloat();

        // Clamping the count that was read bounds the list allocation and the loop, even if the
        // incoming count is larger.
        int propertyCount = Math.min(buf.m_130242_(), MAX_PROPERTIES);
        List<PropertyEntry> properties = new ArrayList<>(propertyCount);
        for (int index = 0; index < propertyCount; index++) {
            properties.add(PropertyEntry.decode(buf));
        }

        String blockEntityId = buf.m_130136_(MAX_ID_LENGTH);
        int contentCount = Math.min(buf.m_130242_(), MAX_CONTENTS);
        List<EntityInfoData.ItemEntry> contents = new ArrayList<>(contentCount);
        for (int index = 0; index < contentCount; index++) {
            contents.add(EntityInfoData.ItemEntry.decode(buf));
        }

        // List.copyOf leaves the decoded record holding unmodifiable lists.
        return new BlockInfoData(position, name, blockId, hardness, blastResistance,
            List.copyOf(properties), blockEntityId, List.copyOf(contents));
    }

    /**
     * A state property name and its value as strings, each limited to MAX_PROPERTY_LENGTH
     * characters on both write and read.
     */
    public record PropertyEntry(String name, String value) {
        public void encode(FriendlyByteBuf buf) {
            buf.m_130072_(name, MAX_PROPERTY_LENGTH);
            buf.m_130072_(value, MAX_PROPERTY_LENGTH);
        }

        public static PropertyEntry decode(FriendlyByteBuf buf) {
            return new PropertyEntry(buf.m_130136_(MAX_PROPERTY_LENGTH), buf.m_130136_(MAX_PROPERTY_LENGTH));
        }
    }
}
