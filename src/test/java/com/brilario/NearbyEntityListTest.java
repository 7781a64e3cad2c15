/*
 * Tests the nearby-entity list that the stick opens when used in the air. Rows are sorted nearest
 * first with their distance, players are marked and spared by bulk delete, and pages hold a
 * hundred rows. Deletes go through a confirm screen. Rows are read from the screen text between
 * the two header lines and the "<" page button, and a row is selected by clicking its drawn
 * distance text.
 */
package com.brilario;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilario.client.NearbyEntityListScreen;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;

import org.junit.jupiter.api.Test;

class NearbyEntityListTest extends GameTestBase {
    private Pig near;
    private Pig middle;
    private Pig far;

    /** Pigs at 5, 10 and 150 blocks and Alex at 20; the stick used in the air opens the list. */
    private void openListWithPigsAndAlex() {
        holdStick();
        near = spawn(EntityType.PIG, 0, 64, 5);
        middle = spawn(EntityType.PIG, 0, 64, 10);
        far = spawn(EntityType.PIG, 0, 64, 150);
        // Alex stands 20 blocks away, so he sorts after both near pigs. The pig at 150 lies
        // outside the listed range and never appears.
        server.m_6846_().login("Alex").m_7678_(0, 64, 20, 0, 0);
        player.useItem(InteractionHand.MAIN_HAND);
    }

    private List<String> rows() {
        List<String> text = client.screenText();
        // Index 0 is the title and index 1 the count line, and the rows end at the "<" button
        // label. Each entity contributes two strings, its label and its distance.
        return text.subList(2, text.indexOf("<"));
    }

    private void clickText(String text) {
        GuiGraphics.DrawnText drawn = client.render().drawnTexts().stream()
            .filter(each -> !each.clipped() && each.text().equals(text)).findFirst().orElseThrow();
        client.click(drawn.x() + 1, drawn.y() + 1);
    }

    private long drawnRows(String typeId) {
        // Counts the drawn texts that carry the bracketed type id, one per row on the current
        // page.
        return client.render().drawnTexts().stream().filter(each -> each.text().contains("[" + typeId + "]")).count();
    }

    @Test
    void stickListsNearestFirstAndConfirmedDeleteRemovesTheSelectedPig() {
        openListWithPigsAndAlex();
        assertInstanceOf(NearbyEntityListScreen.class, client.f_91080_);
        assertEquals("3 entities, page 1 / 1", client.screenText().get(1));
        assertEquals(List.of("Pig  [minecraft:pig]", "5.0m", "Pig  [minecraft:pig]", "10.0m",
            "Alex  [minecraft:player]  (player)", "20.0m"), rows());

        // Clicking the distance text selects that row. delete opens a ConfirmScreen whose confirm
        // button has the same label.
        clickText("5.0m");
        click("delete");
        assertInstanceOf(ConfirmScreen.class, client.f_91080_);
        click("delete");

        // After confirmation the pig is gone from the level, and the list comes back with one row
        // fewer.
        assertTrue(near.m_213877_());
        assertNull(level.m_8791_(near.m_20148_()));
        assertInstanceOf(NearbyEntityListScreen.class, client.f_91080_);
        assertEquals("2 entities, page 1 / 1", client.screenText().get(1));
        assertEquals(List.of("Pig  [minecraft:pig]", "10.0m", "Alex  [minecraft:player]  (player)", "20.0m"), rows());
    }

    @Test
    void pagesHoldAHundredRows() {
        holdStick();
        // 130 pigs in a 10-wide grid, 1 to 13 blocks away. 100 fill page one and the other 30 go
        // to page two.
        for (int i = 0; i < 130; i++) {
            spawn(EntityType.PIG, i % 10, 64, 1 + i / 10);
        }
        player.useItem(InteractionHand.MAIN_HAND);
        assertEquals("130 entities, page 1 / 2", client.screenText().get(1));
        assertEquals(100, drawnRows("minecraft:pig"));

        click(">");
        assertEquals("130 entities, page 2 / 2", client.screenText().get(1));
        assertEquals(30, drawnRows("minecraft:pig"));
    }

    @Test
    void cancelKeepsEverythingAndAllDeleteRemovesEveryNonPlayerInRange() {
        openListWithPigsAndAlex();
        Screen list = client.f_91080_;

        clickText("5.0m");
        click("delete");
        // Cancel returns to the same list instance, removes nothing and writes no chat.
        click("Cancel");
        assertSame(list, client.f_91080_);
        assertFalse(near.m_213877_());
        assertTrue(chat().isEmpty());

        // ALLDelete removes only the two pigs in range. Alex is a player and the pig at 150 is out
        // of range, so both stay. The list is rebuilt as a new screen showing only Alex.
        click("ALLDelete");
        assertInstanceOf(ConfirmScreen.class, client.f_91080_);
        click("ALLDelete");

        assertTrue(near.m_213877_() && middle.m_213877_());
        assertFalse(far.m_213877_());
        assertEquals(List.of("Deleted 2 entities"), chat());
        assertNotSame(list, client.f_91080_);
        assertEquals("1 entities, page 1 / 1", client.screenText().get(1));
        assertEquals(List.of("Alex  [minecraft:player]  (player)", "20.0m"), rows());
    }
}
