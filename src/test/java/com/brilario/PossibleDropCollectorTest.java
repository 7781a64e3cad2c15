/*
 * Checks that PossibleDropCollector turns a loot table id into the item ids it can drop, in order.
 * Tag entries expand to the tag's items, and nested tables are followed with each one visited once
 * even in a cycle. A furnace smelt adds the smelting result, and an unknown table gives nothing.
 */
package com.brilario;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.brilario.server.PossibleDropCollector;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

/** Reads the tables under src/test/resources/data/brilario_test/loot_tables through the server's resource manager. */
class PossibleDropCollectorTest extends GameTestBase {
    /**
     * List.copyOf gives a plain list, so the collector's order can be compared with List equality.
     */
    private List<String> collect(String table) {
        return List.copyOf(PossibleDropCollector.collect(level, new ResourceLocation("brilario_test", table)));
    }

    @Test
    void tagEntriesListTheItemRegistrysTagMembers() {
        assertEquals(List.of("minecraft:iron_ingot", "minecraft:diamond"), collect("tagged"));
    }

    @Test
    void nestedTablesAreFollowedOnceEachThroughACycle() {
        assertEquals(List.of("minecraft:apple", "minecraft:diamond"), collect("cycle_a"));
        assertEquals(List.of("minecraft:apple", "minecraft:diamond"), collect("cycle_b"));
    }

    @Test
    void furnaceSmeltAddsTheSmeltingResultOfItsOwnEntry() {
        assertEquals(List.of("minecraft:apple", "minecraft:porkchop", "minecraft:rotten_flesh",
            "minecraft:cooked_porkchop"), collect("smelted"));
    }

    @Test
    void anUnknownTableGivesNothing() {
        assertEquals(List.of(), collect("missing"));
    }
}
