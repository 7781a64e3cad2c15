/*
 * Runs one ordered scenario against the in-process game. A sneaking right-click grabs the pig,
 * which follows the player's facing on each server tick until a plain right-click releases it. A
 * sneaking click on the chest then carries the block and its contents the same way until the
 * hotbar slot changes. The final chat check expects the four messages in this exact order.
 */
package com.brilario;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class TargetMoveTest extends GameTestBase {
    /**
     * Compares each value within 1e-6 and uses all three actual values as the failure message, so
     * a failure shows where the pig ended up.
     */
    private void assertAt(Pig pig, double x, double y, double z) {
        String where = pig.m_20185_() + ", " + pig.m_20186_() + ", " + pig.m_20189_();
        assertEquals(x, pig.m_20185_(), 1e-6, where);
        assertEquals(y, pig.m_20186_(), 1e-6, where);
        assertEquals(z, pig.m_20189_(), 1e-6, where);
    }

    @Test
    void sneakClickHoldsAnEntityAndABlockInFrontUntilReleased() {
        Pig pig = spawn(EntityType.PIG, 6, 64, 6);
        holdStick();
        double heldY = player.m_146892_().f_82480_ - pig.m_20206_() / 2.0;

        player.setShiftKeyDown(true);
        player.interactEntity(pig, InteractionHand.MAIN_HAND);
        // Yaw -90 faces +X and yaw 0 faces +Z, so after each tick the held pig sits 3 blocks out
        // along that axis.
        player.turn(-90.0F, 0.0F);
        server.tick();
        assertAt(pig, 3, heldY, 0);
        player.turn(0.0F, 0.0F);
        server.tick();
        assertAt(pig, 0, heldY, 3);

        player.setShiftKeyDown(false);
        // Without sneaking, the click releases the pig, so the turn after it leaves the pig at its
        // last place.
        player.interactEntity(pig, InteractionHand.MAIN_HAND);
        player.turn(-90.0F, 0.0F);
        server.tick();
        assertAt(pig, 0, heldY, 3);

        BlockPos from = new BlockPos(2, 64, 2);
        level.m_7731_(from, Blocks.CHEST.m_49966_(), 3);
        ((Container) level.m_7702_(from)).m_6836_(4, new ItemStack(Items.APPLE, 5));
        player.setShiftKeyDown(true);
        player.interactBlock(from, InteractionHand.MAIN_HAND);
        player.turn(0.0F, 0.0F);
        server.tick();
        // The chest lands in the cell ahead at height 65 with the 5 apples still in slot 4; its
        // old cell is air and no item entity was dropped.
        BlockPos to = new BlockPos(0, 65, 3);
        assertTrue(level.m_8055_(from).m_60795_());
        assertSame(Blocks.CHEST, level.m_8055_(to).m_60734_());
        ItemStack apples = ((Container) level.m_7702_(to)).m_8020_(4);
        assertSame(Items.APPLE, apples.m_41720_());
        assertEquals(5, apples.m_41613_());
        assertTrue(level.allEntities().stream().noneMatch(ItemEntity.class::isInstance), "nothing spilled");

        // Changing the selected slot releases the chest automatically, so the later turn no longer
        // moves it.
        player.selectSlot(1);
        server.tick();
        player.turn(-90.0F, 0.0F);
        server.tick();
        assertSame(Blocks.CHEST, level.m_8055_(to).m_60734_());
        assertEquals(List.of("Moving Pig", "Target released", "Moving block at 2, 64, 2",
                "Target released automatically"), chat());
    }
}
