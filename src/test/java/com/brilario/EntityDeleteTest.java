/*
 * Checks that deleting an entity with the stick removes it for good: the deleted UUID is recorded,
 * saved under the world's data folder and still refused after a restart. It also checks which
 * delete requests must be ignored, and that deleting a dragon part removes the whole dragon.
 */
package com.brilario;

import static org.junit.jupiter.api.Assertions.*;

import com.brilario.client.EntityInfoScreen;
import com.brilario.network.ModNetwork;

import java.io.File;
import java.util.UUID;

import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;

import org.junit.jupiter.api.Test;

class EntityDeleteTest extends GameTestBase {
    @Test
    void deleteOnTheInfoScreenRemovesThePigForGoodAcrossARestart() throws Exception {
        Pig pig = spawn(EntityType.PIG, 2, 64, 2);
        UUID uuid = pig.m_20148_();
        holdStick();
        player.interactEntity(pig, InteractionHand.MAIN_HAND);
        assertInstanceOf(EntityInfoScreen.class, client.f_91080_);

        click("delete");
        assertNull(client.f_91080_);
        assertNull(level.m_8791_(uuid));
        assertTrue(chat().contains("Deleted Pig"), chat().toString());
        // A fresh pig carrying the deleted UUID is refused when loaded, as if read back from disk.
        assertFalse(level.addEntityLoadedFromDisk(pigWithUuid(uuid)));

        server.m_195514_(false, true, true);
        server.stopServer();
        File saved = temp.resolve("world/data/brilario_deleted_entities.dat").toFile();
        // Tag type 11 is the int array form in which NbtUtils stores a UUID.
        ListTag recorded = NbtIo.m_128937_(saved).m_128469_("data").m_128437_("DeletedEntities", 11);
        assertEquals(uuid, NbtUtils.m_129233_(recorded.get(0)));

        // A new server on the same world folder must load the record and keep refusing the UUID.
        server = MinecraftServer.start(temp.resolve("world"));
        level = server.m_129783_();
        assertFalse(level.addEntityLoadedFromDisk(pigWithUuid(uuid)));
        assertNull(level.m_8791_(uuid));
    }

    @Test
    void onlyAStickHolderNearAMatchingNonPlayerDeletesAndADragonPartTakesTheWholeDragon() {
        Pig near = spawn(EntityType.PIG, 3, 64, 0);
        Pig far = spawn(EntityType.PIG, 150, 64, 0);
        // Sent before holdStick, so it is ignored.
        ModNetwork.requestDelete(near.m_19879_(), near.m_20148_());
        holdStick();
        // With the stick held: an id that does not match the UUID, a pig 150 blocks away and the
        // player itself are each refused.
        ModNetwork.requestDelete(near.m_19879_() + 1000, near.m_20148_());
        ModNetwork.requestDelete(far.m_19879_(), far.m_20148_());
        ModNetwork.requestDelete(player.m_19879_(), player.m_20148_());
        // Twenty ticks give the queued requests time to run before the checks.
        server.tick(20);
        assertSame(near, level.m_8791_(near.m_20148_()));
        assertSame(far, level.m_8791_(far.m_20148_()));
        assertSame(player, level.m_8791_(player.m_20148_()));
        assertFalse(player.m_213877_());
        assertTrue(chat().stream().noneMatch(line -> line.startsWith("Deleted")), chat().toString());

        EnderDragon dragon = spawn(EntityType.ENDER_DRAGON, 0, 64, 20);
        Entity head = dragon.getParts()[0];
        // Clicking the head part and then delete removes the dragon and leaves no part entities.
        player.interactEntity(head, InteractionHand.MAIN_HAND);
        click("delete");
        assertTrue(dragon.m_213877_());
        assertNull(level.m_8791_(dragon.m_20148_()));
        assertTrue(level.getPartEntities().isEmpty());
    }

    private Pig pigWithUuid(UUID uuid) {
        Pig copy = EntityType.PIG.create(level);
        copy.m_20084_(uuid);
        copy.m_7678_(2, 64, 2, 0.0F, 0.0F);
        return copy;
    }
}
