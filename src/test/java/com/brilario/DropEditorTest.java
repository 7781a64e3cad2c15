/*
 * Exercises the drop editor reached from an entity's edit screen: item cells are ticked and
 * unticked in a searchable grid, then applied or cancelled, and both the info screen's drop list
 * and the items a killed pig leaves are checked. CustomDropHandler is also called directly to see
 * which stored ids survive. Cells are clicked by pixel position, so clickCell must match the
 * screen's layout.
 */
package com.brilario;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilario.client.EntityEditScreen;
import com.brilario.server.CustomDropHandler;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;

import org.junit.jupiter.api.Test;

class DropEditorTest extends GameTestBase {
    @Test
    void pickedDropsReplaceTheLootOnDeath() {
        holdStick();
        Pig pig = spawn(EntityType.PIG, 2, 64, 0);
        openDropEditor(pig);
        // The pig's current drops (cooked porkchop, porkchop) start ticked: untick them.
        search("porkchop");
        clickCell(0);
        clickCell(1);
        search("diamond");
        // Each search rebuilds the grid, so the first "diamond" match is cell 0 again, while
        // earlier ticks are kept.
        clickCell(0);
        search("apple");
        clickCell(0);
        click("apply");
        assertInstanceOf(EntityEditScreen.class, client.f_91080_);

        player.interactEntity(pig, InteractionHand.MAIN_HAND);
        List<String> info = client.screenText();
        assertTrue(info.containsAll(List.of("Custom Drops", "Diamond", "Apple")), info.toString());
        assertFalse(info.contains("Raw Porkchop"), info.toString());

        pig.kill();
        // Exactly one diamond and one apple drop, and no porkchop.
        assertEquals(List.of("minecraft:diamond x1", "minecraft:apple x1"), droppedItems());
    }

    @Test
    void defaultTooManyAndCancel() {
        holdStick();
        Pig pig = spawn(EntityType.PIG, 2, 64, 0);
        openDropEditor(pig);
        search("diamond");
        clickCell(0);
        click("apply");
        click("drops");
        // default discards the custom list, so the info screen returns to Possible Drops and the
        // kill gives a porkchop.
        click("default");
        player.interactEntity(pig, InteractionHand.MAIN_HAND);
        List<String> info = client.screenText();
        assertTrue(info.containsAll(List.of("Possible Drops", "Raw Porkchop")), info.toString());
        assertFalse(info.contains("Custom Drops") || info.contains("Diamond"), info.toString());
        pig.kill();
        assertEquals(List.of("minecraft:porkchop x1"), droppedItems());

        // Another mod's items, so there are more than 128 to pick from.
        for (int i = 0; i < 130; i++) {
            ResourceLocation id = new ResourceLocation("filler", String.format("item_%03d", i));
            // Registering only missing ids lets this loop and the one in the last test run in
            // either order without adding an id twice.
            if (!BuiltInRegistries.ITEM.containsKey(id)) {
                BuiltInRegistries.ITEM.register(id, new Item(new Item.Properties()));
            }
        }
        Pig other = spawn(EntityType.PIG, 0, 64, 2);
        player.interactEntity(other, InteractionHand.MAIN_HAND);
        click("edit");
        // The name typed here must survive the trip through the drop editor and back.
        typeInto(boxes().get(0), "Bessie");
        click("drops");
        // item_000 to item_099 match this search, so clicking cells 0 to 99 ticks all 100.
        search("filler:item_0");
        for (int i = 0; i < 100; i++) {
            clickCell(i);
        }
        search("filler:item_1");
        // The loop stops on the counter rather than a fixed click count, since drops ticked before
        // the searches count toward it; item_100 to item_129 offer up to 30 more cells.
        int cell = 0;
        while (cell < 30 && !client.screenText().contains("Selected 128 / 128")) {
            clickCell(cell++);
        }
        assertTrue(client.screenText().contains("Selected 128 / 128"), client.screenText().toString());
        clickCell(cell);
        assertTrue(client.screenText().contains("Too many drops selected"), client.screenText().toString());

        // Cancel throws the picks away: the edit screen still shows Bessie and the pig keeps its
        // default drops.
        click("cancel");
        assertInstanceOf(EntityEditScreen.class, client.f_91080_);
        assertEquals("Bessie", boxes().get(0).m_94155_());
        player.interactEntity(other, InteractionHand.MAIN_HAND);
        assertTrue(client.screenText().contains("Possible Drops"), client.screenText().toString());
    }

    @Test
    void storedDropsAreDistinctKnownItemsCappedAt128() {
        Pig pig = spawn(EntityType.PIG, 2, 64, 0);
        // Air, an unknown id, a malformed id and the repeated apple are all dropped, leaving apple
        // and diamond in first-seen order.
        CustomDropHandler.setDrops(pig, List.of("minecraft:apple", "minecraft:air", "nope:nothing", "bad id!",
            "minecraft:apple", "minecraft:diamond"));
        assertEquals(List.of("minecraft:apple", "minecraft:diamond"), CustomDropHandler.getDrops(pig));

        List<String> many = new ArrayList<>();
        BuiltInRegistries.ITEM.keySet().forEach(id -> many.add(id.toString()));
        // Every registered item id plus filler ids until the list reaches 200 entries, of which
        // only 128 are kept.
        for (int i = 0; many.size() < 200; i++) {
            ResourceLocation id = new ResourceLocation("filler", String.format("item_%03d", i));
            if (!BuiltInRegistries.ITEM.containsKey(id)) {
                BuiltInRegistries.ITEM.register(id, new Item(new Item.Properties()));
            }
            many.add(id.toString());
        }
        CustomDropHandler.setDrops(pig, many);
        assertEquals(128, CustomDropHandler.getDrops(pig).size());

        // An empty list is stored as is: the pig then drops nothing rather than falling back to
        // its loot.
        CustomDropHandler.setDrops(pig, List.of());
        pig.kill();
        assertEquals(List.of(), droppedItems());
    }

    private void openDropEditor(Pig pig) {
        player.interactEntity(pig, InteractionHand.MAIN_HAND);
        click("edit");
        click("drops");
    }

    private void search(String text) {
        typeInto(boxes().get(0), text);
    }

    /** Clicks the grid cell at this index (16 columns of 20 px from y 52, centred on the screen). */
    private void clickCell(int index) {
        // Centres 16 columns of 20 px; index 17 is column 1, row 1, clicked at left + 30, y 82.
        int left = (Minecraft.GUI_WIDTH - 16 * 20) / 2;
        client.click(left + index % 16 * 20 + 10, 52 + index / 16 * 20 + 10);
    }

    private List<String> droppedItems() {
        // Each item entity in the level becomes "namespace:path xcount", e.g. "minecraft:apple
        // x1".
        return level.allEntities().stream().filter(ItemEntity.class::isInstance).map(ItemEntity.class::cast)
            .map(drop -> BuiltInRegistries.ITEM.getKey(drop.m_32055_().m_41720_()) + " x" + drop.m_32055_().m_41613_())
            .toList();
    }
}
