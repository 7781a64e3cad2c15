/*
 * Holds a world name plus lists of structure rules and ore rules, and writes and reads them as one
 * buffer payload. encode writes the name, then each list with its entries' own encode. decode
 * reads them back in the same order and refuses lists longer than MAX_RULES. The nested records
 * each write an id capped at 256 characters, followed by their numbers.
 */
package com.brilario.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;

public record WorldControlData(String worldName, List<StructureRule> structureRules,
                               List<OreRule> oreRules) {
    private static final int MAX_RULES = 16_384;

    public WorldControlData {
        // A null name becomes an empty string, while null lists or null rules make List.copyOf
        // throw NullPointerException.
        worldName = worldName == null ? "" : worldName;
        structureRules = List.copyOf(structureRules);
        oreRules = List.copyOf(oreRules);
    }

    public void encode(final FriendlyByteBuf buffer) {
        buffer.m_130072_(worldName, 256);
        buffer.m_236828_(structureRules, (target, rule) -> rule.encode(target));
        buffer.m_236828_(oreRules, (target, rule) -> rule.encode(target));
    }

    public static WorldControlData decode(final FriendlyByteBuf buffer) {
        final String worldName = buffer.m_130136_(256);
        final List<StructureRule> structureRules =
                buffer.m_236838_(size -> new ArrayList<>(Math.min(size, MAX_RULES)),
                                 StructureRule::decode);
        final List<OreRule> oreRules =
                buffer.m_236838_(size -> new ArrayList<>(Math.min(size, MAX_RULES)),
                                 OreRule::decode);
        // This check runs only after both lists are fully read, so an oversized list is rejected
        // after decoding instead of being cut short.
        if (structureRules.size() > MAX_RULES || oreRules.size() > MAX_RULES) {
            throw new IllegalArgumentException("Too many WorldUI rules");
        }
        return new WorldControlData(worldName, structureRules, oreRules);
    }

    public record StructureRule(String id, float probabilityPercent) {
        public void encode(final FriendlyByteBuf buffer) {
            buffer.m_130072_(id, 256);
            buffer.writeFloat(probabilityPercent);
        }

        public static StructureRule decode(final FriendlyByteBuf buffer) {
            return new StructureRule(buffer.m_130136_(256), buffer.readFloat());
        }
    }

    public record OreRule(String id, float ratePercent, int maximumVeinSize) {
        public void encode(final FriendlyByteBuf buffer) {
            buffer.m_130072_(id, 256);
            buffer.writeFloat(ratePercent);
            buffer.m_130130_(maximumVeinSize);
        }

        public static OreRule decode(final FriendlyByteBuf buffer) {
            // Arguments are evaluated left to right, so the id, rate and vein size are read in the
            // order encode wrote them.
            return new OreRule(buffer.m_130136_(256), buffer.readFloat(), buffer.m_130242_());
        }
    }
}
