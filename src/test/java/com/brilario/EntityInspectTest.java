/*
 * Tests the entity info screen that opens when an entity is right-clicked with the mod's stick in
 * the clicking hand. Each test spawns or logs in a target, gives Steve the stick through holdStick
 * and calls interactEntity. It then reads the client's screen text, chat and widgets. The screen
 * lists the name, type, ids, health, attributes, loot table, possible drops and held items, and it
 * turns off the delete, dupe and edit buttons for players. Scrolling must bring lower lines into
 * view and stop at both ends of the content.
 */
package com.brilario;

import static org.junit.jupiter.api.Assertions.*;

import com.brilario.client.EntityInfoScreen;
import com.brilario.registry.ModItems;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class EntityInspectTest extends GameTestBase {
    @Test
    void rightClickingPorkyWithTheStickOpensItsInfo() {
        Pig pig = spawn(EntityType.PIG, 2, 64, 2);
        // The values passed on this line and the next reappear below as "Name: Porky" and "Health:
        // 7 / 10".
        pig.m_6593_(Component.m_237113_("Porky"));
        pig.m_21153_(7.0F);
        holdStick();

        // CONSUME means the interaction was handled here. The last test shows PASS when the stick
        // is not in the clicking hand.
        assertEquals(InteractionResult.CONSUME, player.interactEntity(pig, InteractionHand.MAIN_HAND));

        assertInstanceOf(EntityInfoScreen.class, client.f_91080_);
        // This is the whole visible text in drawing order. The runtime id and UUID come from the
        // pig itself, "N/A" marks the attack value the pig lacks, and both raw and cooked porkchop
        // are listed as drops. The held-items value is missing because it lies below the visible
        // area.
        assertEquals(List.of("Entity Info", "Name: Porky", "Type: minecraft:pig", "Runtime ID: " + pig.m_19879_(),
            "UUID: " + pig.m_20148_(), "Health: 7 / 10", "Attack Damage: N/A", "Movement Speed: 0.3",
            "Knockback Resistance: 0", "Loot Table: minecraft:entities/pig",
            "Possible Drops", "Raw Porkchop", "Cooked Porkchop", "Held Items", "delete", "dupe", "edit"),
            client.screenText());
        // A scroll of -1 at a point inside the screen brings the held-items "None" line into view.
        client.scroll(200, 100, -1);
        assertTrue(client.screenText().contains("None"), "held items none, below the fold");
        // Opening the screen also posts one chat line that names the entity.
        assertEquals(List.of("Entity info opened: Porky"), chat());
    }

    @Test
    void zombieHeldSwordIsListedUnderMainHandAndAfterTheLootDropsWhileScrollStaysInBounds() {
        Zombie zombie = spawn(EntityType.ZOMBIE, 2, 64, 2);
        zombie.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
        holdStick();
        player.interactEntity(zombie, InteractionHand.MAIN_HAND);

        List<String> top = client.screenText();
        assertTrue(top.contains("Name: Zombie") && top.contains("Attack Damage: 3"), top.toString());
        // The held sword is added after the loot drops, so the three lines starting at Rotten
        // Flesh are flesh, ingot and sword.
        int flesh = top.indexOf("Rotten Flesh");
        assertEquals(List.of("Rotten Flesh", "Iron Ingot", "Iron Sword"), top.subList(flesh, flesh + 3));
        assertFalse(top.contains("Main Hand: Iron Sword x1"), "below the fold before scrolling");

        // A scroll of -50 goes far past the end. The screen clamps it, so the held-item line and
        // the sword drop line stay visible while the name line leaves view.
        client.scroll(200, 100, -50);
        List<String> bottom = client.screenText();
        assertTrue(bottom.contains("Main Hand: Iron Sword x1"), bottom.toString());
        assertTrue(bottom.contains("Iron Sword"), "scrolled no further than the content's end");
        assertFalse(bottom.contains("Name: Zombie"));

        // Scrolling +50 back clamps at the top, where the name line and the drops both fit.
        client.scroll(200, 100, 50);
        List<String> back = client.screenText();
        assertTrue(back.contains("Name: Zombie"), back.toString());
        assertTrue(back.contains("Iron Sword"), "scrolled no further than the content's top");
    }

    @Test
    void droppedItemsAndOtherPlayersShowTheirOwnFields() {
        // An item entity has none of the four stats, so each shows N/A and an Item line shows its
        // stack. Its delete widget has f_93623_ true.
        ItemEntity item = new ItemEntity(level, 2, 64, 2, new ItemStack(Items.DIAMOND, 3));
        level.m_47205_(item);
        holdStick();
        player.interactEntity(item, InteractionHand.MAIN_HAND);
        List<String> text = client.screenText();
        for (String stat : List.of("Health", "Attack Damage", "Movement Speed", "Knockback Resistance")) {
            assertTrue(text.contains(stat + ": N/A"), text.toString());
        }
        assertTrue(text.contains("Item: Diamond x3"), text.toString());
        assertTrue(widget("delete").f_93623_);

        // For a second logged-in player, a refusal line appears and f_93623_ is false on all three
        // buttons. Clicking dupe then leaves the info screen open.
        ServerPlayer alex = server.m_6846_().login("Alex");
        player.interactEntity(alex, InteractionHand.MAIN_HAND);
        text = client.screenText();
        assertTrue(text.contains("Name: Alex") && text.contains("Type: minecraft:player"), text.toString());
        assertTrue(text.contains("Players cannot be deleted, duplicated or edited"), text.toString());
        for (String button : List.of("delete", "dupe", "edit")) {
            assertFalse(widget(button).f_93623_, button);
        }
        click("dupe");
        assertInstanceOf(EntityInfoScreen.class, client.f_91080_);
    }

    @Test
    void onlyTheStickInTheClickingHandOpensTheScreen() {
        Pig pig = spawn(EntityType.PIG, 2, 64, 2);
        // The stick goes into slot 40 rather than the selected slot. The main-hand click passes
        // with no screen or chat, while the off-hand click below opens the screen.
        player.m_150109_().m_6836_(40, new ItemStack(ModItems.MINECRAFTER_STICK.get()));

        assertEquals(InteractionResult.PASS, player.interactEntity(pig, InteractionHand.MAIN_HAND));
        assertNull(client.f_91080_);
        assertEquals(List.of(), chat());

        assertEquals(InteractionResult.CONSUME, player.interactEntity(pig, InteractionHand.OFF_HAND));
        assertInstanceOf(EntityInfoScreen.class, client.f_91080_);
    }
}
