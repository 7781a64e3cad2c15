/*
 * Checks the entity edit screen, whose boxes run name, type, health, max health and a fifth
 * attribute value: apply can replace the entity with another type that keeps its UUID, while bad
 * input keeps the screen open with an error and changes nothing. Cancel reopens a new info screen,
 * and oversized values are clamped.
 */
package com.brilario;

import static org.junit.jupiter.api.Assertions.*;

import com.brilario.client.EntityEditScreen;
import com.brilario.client.EntityInfoScreen;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.Test;

class EntityEditTest extends GameTestBase {
    @Test
    void applyTurnsThePigIntoAZombieNamedBobWithItsUuidAndHealth() {
        Pig pig = spawn(EntityType.PIG, 2, 64, 2);
        UUID uuid = pig.m_20148_();
        openEditScreen(pig);
        List<EditBox> boxes = boxes();
        typeInto(boxes.get(0), "Bob");
        typeInto(boxes.get(1), "minecraft:zombie");
        typeInto(boxes.get(2), "15");
        typeInto(boxes.get(3), "30");
        click("apply");

        assertNull(client.f_91080_);
        // The pig is removed and a zombie takes its UUID, so looking up that UUID finds the
        // zombie.
        assertTrue(pig.m_213877_());
        Zombie zombie = assertInstanceOf(Zombie.class, level.m_8791_(uuid));
        assertEquals("Bob", zombie.getCustomName().getString());
        assertEquals(30.0F, zombie.m_21233_());
        assertEquals(15.0F, zombie.m_21223_());
        assertTrue(chat().contains("Updated Bob"), chat().toString());
    }

    @Test
    void badInputShowsTheErrorAndSendsNothingCancelReopensInfoAndValuesAreClamped() {
        Zombie zombie = spawn(EntityType.ZOMBIE, 2, 64, 2);
        Screen info = openEditScreen(zombie);
        List<EditBox> boxes = boxes();
        typeInto(boxes.get(1), "not a type");
        click("apply");
        assertTrue(client.screenText().contains("Unknown entity type"), client.screenText().toString());

        typeInto(boxes.get(1), "minecraft:zombie");
        // Non-digits are dropped as typed: "4abc2" reads "42"; a lone "-" stays in the box but is
        // not a number.
        typeInto(boxes.get(2), "4abc2");
        assertEquals("42", boxes.get(2).m_94155_());
        typeInto(boxes.get(2), "-");
        click("apply");
        assertInstanceOf(EntityEditScreen.class, client.f_91080_);
        assertTrue(client.screenText().contains("Invalid number"), client.screenText().toString());
        // The zombie keeps its full 20 health after the refused apply.
        assertEquals(20.0F, zombie.m_21223_());
        assertTrue(chat().stream().noneMatch(line -> line.startsWith("Updated")), chat().toString());

        click("cancel");
        assertInstanceOf(EntityInfoScreen.class, client.f_91080_);
        // Cancel builds a new info screen instead of returning to the one opened first, and it
        // shows the current health.
        assertNotSame(info, client.f_91080_);
        assertTrue(client.screenText().contains("Health: 20 / 20"), client.screenText().toString());

        click("edit");
        typeInto(boxes().get(3), "5000");
        typeInto(boxes().get(4), "9");
        click("apply");
        // A max health of 5000 is clamped to 1024, while 9 in the fifth box is applied unchanged.
        assertEquals(1024.0F, zombie.m_21233_());
        assertEquals(9.0, zombie.m_21051_(Attributes.f_22281_).m_22135_());
        assertTrue(chat().contains("Updated Zombie"), chat().toString());
    }

    /** Right-clicks the entity with the stick and presses "edit"; returns the info screen that was open. */
    private Screen openEditScreen(Entity entity) {
        // Holds the stick first so the right-click opens the info screen.
        holdStick();
        player.interactEntity(entity, InteractionHand.MAIN_HAND);
        Screen info = assertInstanceOf(EntityInfoScreen.class, client.f_91080_);
        click("edit");
        assertInstanceOf(EntityEditScreen.class, client.f_91080_);
        return info;
    }
}
