/*
 * Drives the EntityEdit screen reached from the stick's nearby-entity list. A test picks a type
 * from the filterable list, types into the edit boxes, toggles stats or spawning and presses
 * apply. Apply saves the settings and updates live entities of that type, reporting the count in
 * chat. The saved settings also govern new spawns and entities loaded from disk. restart rebuilds
 * the game on the same world folder, so the later checks show that the settings and changed
 * entities survive it.
 */
package com.brilario;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilario.client.EntitySpawnStatsScreen;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.Test;

class EntitySpawnStatsTest extends GameTestBase {
    /** Opens the nearby list with the stick, then its "EntityEdit"; returns the list screen. */
    private Screen openEntityEdit() {
        // Using the stick in the air opens the list. That screen is captured before EntityEdit
        // replaces it, so tests can check that apply and Back return to the same instance.
        holdStick();
        player.useItem(InteractionHand.MAIN_HAND);
        Screen list = client.f_91080_;
        click("EntityEdit");
        assertInstanceOf(EntitySpawnStatsScreen.class, client.f_91080_);
        return list;
    }

    /** The type rows of the list on the left (the editor's heading sits right of it). */
    private List<String> listedTypes() {
        // Keeps unclipped texts left of x 200 that contain a colon. This picks out type ids such
        // as "minecraft:zombie" and drops the editor heading and rows scrolled out of view.
        return client.render().drawnTexts().stream()
            .filter(each -> !each.clipped() && each.x() < 200 && each.text().contains(":"))
            .map(GuiGraphics.DrawnText::text).toList();
    }

    private void clickText(String text) {
        // Clicks one pixel inside the first unclipped drawn text equal to the string. orElseThrow
        // fails the test if no such text is drawn.
        GuiGraphics.DrawnText drawn = client.render().drawnTexts().stream()
            .filter(each -> !each.clipped() && each.text().equals(text)).findFirst().orElseThrow();
        client.click(drawn.x() + 1, drawn.y() + 1);
    }

    private void restart() {
        // startGame is called directly, so the new server opens the world folder the stopped one
        // saved.
        server.stopServer();
        startGame();
    }

    private void assertStats(Zombie zombie) {
        // Both health readings must equal the typed 40, and attack must equal the typed 6.
        assertEquals(40.0F, zombie.m_21233_());
        assertEquals(40.0F, zombie.m_21223_());
        assertEquals(6.0, zombie.m_21051_(Attributes.f_22281_).m_22135_());
    }

    @Test
    void entityEditAppliesZombieLimitAndStats() {
        Zombie first = spawn(EntityType.ZOMBIE, 0, 64, 5);
        Zombie second = spawn(EntityType.ZOMBIE, 0, 64, 6);
        Screen list = openEntityEdit();

        clickText("minecraft:zombie");
        // Box 0 is the search field. Boxes 1 to 3 take the limit, health and attack, in the order
        // the screen adds them.
        typeInto(boxes().get(1), "2");
        typeInto(boxes().get(2), "40");
        typeInto(boxes().get(3), "6");
        click("Stats: disabled");
        click("apply");

        assertSame(list, client.f_91080_);
        // Both zombies already in the world count as updated.
        assertEquals(List.of("Spawn settings saved; 2 entities updated"), chat());
        assertStats(first);
        assertStats(second);

        // With the limit at 2 and two zombies alive, the level refuses a third zombie and never
        // registers it.
        Zombie third = EntityType.ZOMBIE.create(level);
        third.m_7678_(0, 64, 7, 0, 0);
        assertFalse(level.m_7967_(third));
        assertNull(level.m_8791_(third.m_20148_()));

        // An entity added as loaded from disk is accepted despite the limit and still gets the
        // stats.
        Zombie loaded = EntityType.ZOMBIE.create(level);
        loaded.m_7678_(0, 64, 8, 0, 0);
        assertTrue(level.addEntityLoadedFromDisk(loaded));
        assertStats(loaded);

        click("EntityEdit");
        // A type with saved settings is listed with a "* " prefix.
        assertTrue(listedTypes().contains("* minecraft:zombie"));
        click("Back");
        assertSame(list, client.f_91080_);

        // The 15 set here must survive the restart while the maximum stays 40. Applying with stats
        // off then brings the maximum back to 20 and attack to 3, and the current 15 is kept.
        first.m_21153_(15.0F);
        restart();
        Zombie reloaded = (Zombie) level.m_8791_(first.m_20148_());
        assertEquals(List.of(15.0F, 40.0F), List.of(reloaded.m_21223_(), reloaded.m_21233_()));
        openEntityEdit();
        clickText("* minecraft:zombie");
        click("Stats: enabled");
        click("apply");
        assertEquals(List.of(15.0F, 20.0F), List.of(reloaded.m_21223_(), reloaded.m_21233_()));
        assertEquals(3.0, reloaded.m_21051_(Attributes.f_22281_).m_22135_());
    }

    @Test
    void blockedSpawnsBadValuesSearchAndRestart() {
        openEntityEdit();
        // Typing "zom" narrows the list to one type. Clearing the box brings the full list back.
        typeInto(boxes().get(0), "zom");
        assertEquals(List.of("minecraft:zombie"), listedTypes());
        typeInto(boxes().get(0), "");

        clickText("minecraft:pig");
        // This toggle blocks pig spawning; the list later shows the pig as "[X] minecraft:pig".
        click("Spawning: allowed");
        // Health 0 and health 5000 are both rejected. Apply keeps the editor open with "Invalid
        // value" and posts nothing to chat.
        for (String badHealth : List.of("0", "5000")) {
            typeInto(boxes().get(2), badHealth);
            click("apply");
            assertInstanceOf(EntitySpawnStatsScreen.class, client.f_91080_);
            assertTrue(client.screenText().contains("Invalid value"), badHealth);
            assertTrue(chat().isEmpty(), badHealth);
        }
        typeInto(boxes().get(1), "5");
        typeInto(boxes().get(2), "10");
        click("apply");
        // No pigs exist, so zero entities are updated, and a new pig is then refused.
        assertEquals(List.of("Spawn settings saved; 0 entities updated"), chat());
        assertFalse(level.m_7967_(EntityType.PIG.create(level)));

        restart();
        // Both the block and the limit of 5 are read back after the restart.
        assertFalse(level.m_7967_(EntityType.PIG.create(level)));
        openEntityEdit();
        clickText("[X] minecraft:pig");
        assertEquals("5", boxes().get(1).m_94155_());
    }
}
