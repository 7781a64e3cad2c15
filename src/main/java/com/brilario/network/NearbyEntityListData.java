/*
 * Carries one page of a nearby-entity listing together with totals for the whole listing. Fields
 * are serialised one by one, and each Entry writes and reads its own fields. The compact
 * constructor copies the entries into an unmodifiable list. decode validates the header values
 * before reading any entry and throws IllegalArgumentException for an impossible page, which also
 * bounds the entry loop by PAGE_SIZE.
 */
package com.brilario.network;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;

public record NearbyEntityListData(
    int pageIndex,
    int totalPages,
    int totalEntities,
    int totalDeletableEntities,
    List<Entry> entries
) {
    /**
     * Public page length; decode rejects a page with more entries than this, so a sender has to
     * split a listing into pages of at most 100 entries.
     */
    public static final int PAGE_SIZE = 100;
    private static final int MAX_NAME_LENGTH = 256;
    private static final int MAX_ID_LENGTH = 256;

    public NearbyEntityListData {
        entries = List.copyOf(entries);
    }

    public void encode(FriendlyByteBuf buffer) {
        buffer.m_130130_(this.pageIndex);
        buffer.m_130130_(this.totalPages);
        buffer.m_130130_(this.totalEntities);
        buffer.m_130130_(this.totalDeletableEntities);
        // The entry count is written first so decode knows how many entries to read; encode does
        // not compare it with PAGE_SIZE, so a longer list is written but fails to decode.
        buffer.m_130130_(this.entries.size());

        for (Entry entry : this.entries) {
            entry.encode(buffer);
        }
    }

    public static NearbyEntityListData decode(FriendlyByteBuf buffer) {
        int pageIndex = buffer.m_130242_();
        int totalPages = buffer.m_130242_();
        int totalEntities = buffer.m_130242_();
        int totalDeletableEntities = buffer.m_130242_();
        int entryCount = buffer.m_130242_();

        // A page must be one of at least one page, even for an empty listing, deletable entities
        // may not exceed the total, and the entries must fit one page, e.g. totalEntities 5 with
        // totalDeletableEntities 6 throws.
        if (
            pageIndex < 0
                || totalPages < 1
                || totalEntities < 0
                || totalDeletableEntities < 0
                || totalDeletableEntities > totalEntities
                || entryCount < 0
                || entryCount > PAGE_SIZE
        ) {
            throw new IllegalArgumentException("Invalid nearby entity page");
        }

        List<Entry> entries = new ArrayList<>(entryCount);

        for (int index = 0; index < entryCount; index++) {
            entries.add(Entry.decode(buffer));
        }

        return new NearbyEntityListData(
            pageIndex,
            totalPages,
            totalEntities,
            totalDeletableEntities,
            entries
        );
    }

    /**
     * The name is sent as a plain string capped at MAX_NAME_LENGTH, not as a chat component, and
     * the type id uses the id cap.
     */
    public record Entry(
        int entityId,
        UUID entityUuid,
        String name,
        String typeId,
        double distance,
        boolean deletable
    ) {
        public void encode(FriendlyByteBuf buffer) {
            buffer.m_130130_(this.entityId);
            buffer.m_130077_(this.entityUuid);
            buffer.m_130072_(this.name, MAX_NAME_LENGTH);
            buffer.m_130072_(this.typeId, MAX_ID_LENGTH);
            buffer.writeDouble(this.distance);
            buffer.writeBoolean(this.deletable);
        }

        public static Entry decode(FriendlyByteBuf buffer) {
            return new Entry(
                buffer.m_130242_(),
                buffer.m_130259_(),
                buffer.m_130136_(MAX_NAME_LENGTH),
                buffer.m_130136_(MAX_ID_LENGTH),
                buffer.readDouble(),
                buffer.readBoolean()
            );
        }
    }
}
