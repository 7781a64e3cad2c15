/*
 * Checks the dupe button on the entity info screen: a copy of a named, hurt pig appears one block
 * along with a new UUID, while a request from too far away or aimed at a player copies nothing.
 */
package com.brilario;

import static org.junit.jupiter.api.Assertions.*;

import com.brilario.network.ModNetwork;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;

import org.junit.jupiter.api.Test;

class EntityDupeTest extends GameTestBase {
    private Pig porky() {
        Pig pig = spawn(EntityType.PIG, 10, 64, 10);
        // Yaw 30 and health 7 give the copy values to match.
        pig.m_7678_(10, 64, 10, 30.0F, 0.0F);
        pig.m_6593_(Component.m_237113_("Porky"));
        pig.m_21153_(7.0F);
        holdStick();
        return pig;
    }

    private List<Pig> pigs() {
        return level.allEntities().stream().filter(Pig.class::isInstance).map(Pig.class::cast).toList();
    }

    @Test
    void theDupeButtonCopiesPorkyOneBlockAlong() {
        Pig pig = porky();
        player.m_7678_(10, 64, 2, 0, 0);
        player.interactEntity(pig, InteractionHand.MAIN_HAND);
        click("dupe");

        assertNull(client.f_91080_);
        List<Pig> pigs = pigs();
        assertEquals(2, pigs.size());
        Pig copy = pigs.get(0) == pig ? pigs.get(1) : pigs.get(0);
        assertEquals("Porky", copy.getCustomName().getString());
        assertEquals(7.0F, copy.m_21223_());
        // From 10, 64, 10 the copy lands at 11, 64, 11 with the same yaw of 30.
        assertEquals(List.of(11.0, 64.0, 11.0, 30.0), List.of(copy.m_20185_(), copy.m_20186_(), copy.m_20189_(),
            (double) copy.m_146908_()));
        assertNotEquals(pig.m_20148_(), copy.m_20148_());
        assertEquals(List.of("Entity info opened: Porky", "Duplicated Porky"), chat());
    }

    @Test
    void aFarTargetOrAPlayerIsNotDuplicated() {
        Pig pig = porky();
        player.m_7678_(10, 64, 2, 0, 0);
        player.interactEntity(pig, InteractionHand.MAIN_HAND);
        // The click happens after stepping back: 8 blocks from the pig worked above, 8.5 is
        // refused.
        player.m_7678_(10, 64, 1.5, 0, 0);
        click("dupe");

        ServerPlayer alex = server.m_6846_().login("Alex");
        alex.m_7678_(10, 64, 3, 0, 0);
        // Alex targets himself; no copy is made and the chat holds only the info message.
        ModNetwork.requestDupe(alex.m_19879_(), alex.m_20148_());

        assertEquals(List.of(pig), pigs());
        assertEquals(3, level.allEntities().size(), "Steve, Alex and Porky only");
        assertEquals(List.of("Entity info opened: Porky"), chat());
    }
}
