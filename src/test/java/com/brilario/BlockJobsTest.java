/*
 * Drives block inspection end to end: blocks are placed in the level, right-clicked with the
 * stick, and then screen buttons are pressed and boxes typed into. Assertions read the open
 * screen, its text, the chat and the block states left in the level, covering the info screen,
 * delete and edit. Delete and edit are checked both for the changes they make and for the cases
 * where the level must stay as it was.
 */
package com.brilario;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilario.client.BlockEditScreen;
import com.brilario.client.BlockInfoScreen;

import java.util.List;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.junit.jupiter.api.Test;

class BlockJobsTest extends GameTestBase {
    /**
     * Puts the state into the level and returns its position so a test can click it and read it
     * back later.
     */
    private BlockPos place(BlockState state, int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z);
        level.m_7731_(pos, state, 3);
        return pos;
    }

    /**
     * Uses whatever the main hand holds, so whether a screen opens depends on holdStick or
     * selectSlot earlier in the test.
     */
    private void rightClick(BlockPos pos) {
        player.interactBlock(pos, InteractionHand.MAIN_HAND);
    }

    private Block blockAt(BlockPos pos) {
        return level.m_8055_(pos).m_60734_();
    }

    @Test
    void rightClickingAFilledChestShowsItsInfo() {
        BlockPos chest = place(Blocks.CHEST.m_49966_(), 5, 64, 5);
        ((Container) level.m_7702_(chest)).m_6836_(0, new ItemStack(Items.DIAMOND, 3));
        holdStick();

        rightClick(chest);

        assertInstanceOf(BlockInfoScreen.class, client.f_91080_);
        List<String> text = client.screenText();
        for (String line : List.of("Name: Chest", "Block ID: minecraft:chest", "Position: 5, 64, 5", "Hardness: 2.5",
                "Blast Resistance: 2.5", "Block Entity: minecraft:chest", "facing = north", "Slot 1: Diamond x3")) {
            assertTrue(text.contains(line), line + " not in " + text);
        }
        // Exactly one chat line is expected: the message sent when the info opens.
        assertEquals(List.of("Block info opened: 5, 64, 5"), chat());
    }

    @Test
    void deleteRemovesTheShownBlock() {
        BlockPos stone = place(Blocks.STONE.m_49966_(), 3, 64, 3);
        holdStick();
        rightClick(stone);

        click("delete");

        assertNull(client.f_91080_);
        assertTrue(level.m_8055_(stone).m_60795_());
        assertTrue(chat().contains("Deleted block at 3, 64, 3"), chat().toString());
    }

    @Test
    void deleteLeavesAChangedOrFarBlockAndNoStickOpensNothing() {
        holdStick();
        BlockPos near = place(Blocks.STONE.m_49966_(), 3, 64, 3);
        rightClick(near);
        // Swapping the stone for dirt after the screen opened means delete targets a block that no
        // longer matches what was shown, and the dirt stays.
        level.m_7731_(near, Blocks.DIRT.m_49966_(), 3);
        click("delete");
        assertSame(Blocks.DIRT, blockAt(near));

        // A stone twenty blocks out on x survives its delete click too.
        BlockPos far = place(Blocks.STONE.m_49966_(), 20, 64, 0);
        rightClick(far);
        click("delete");
        assertSame(Blocks.STONE, blockAt(far));
        assertTrue(chat().stream().noneMatch(line -> line.startsWith("Deleted")), chat().toString());

        int lines = chat().size();
        // Moving to slot 1 takes the stick out of the main hand, so the right-click must open
        // nothing and add no chat line.
        player.selectSlot(1);
        rightClick(near);
        assertNull(client.f_91080_);
        assertEquals(lines, chat().size());
    }

    @Test
    void editAppliesNewPropertyValues() {
        BlockPos furnace = place(Blocks.FURNACE.m_49966_().m_61124_(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH), 2, 64, 2);
        holdStick();
        rightClick(furnace);
        click("edit");
        assertInstanceOf(BlockEditScreen.class, client.f_91080_);

        // Edit boxes are found by property name; facing and lit are both changed in a single
        // apply.
        typeInto((EditBox) widget("facing"), "east");
        typeInto((EditBox) widget("lit"), "true");
        click("apply");

        BlockState state = level.m_8055_(furnace);
        assertSame(Blocks.FURNACE, state.m_60734_());
        assertEquals(Direction.EAST, state.getValue(BlockStateProperties.HORIZONTAL_FACING));
        assertTrue(state.getValue(BlockStateProperties.LIT));
        assertTrue(chat().contains("Updated block at 2, 64, 2"), chat().toString());
    }

    @Test
    void editRefusesBadInputChangesTheBlockTypeAndCancels() {
        BlockState north = Blocks.FURNACE.m_49966_().m_61124_(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH);
        BlockPos furnace = place(north, 2, 64, 2);
        holdStick();
        rightClick(furnace);
        click("edit");
        EditBox id = (EditBox) widget("Block ID");

        typeInto(id, "minecraft:no_such_block");
        click("apply");
        // An unknown id is reported on the screen, and the edit screen stays open.
        assertTrue(client.screenText().contains("Unknown block"), client.screenText().toString());

        typeInto(id, "minecraft:furnace");
        typeInto((EditBox) widget("facing"), "sideways");
        click("apply");
        assertTrue(client.screenText().contains("Invalid value for facing"), client.screenText().toString());
        assertInstanceOf(BlockEditScreen.class, client.f_91080_);
        // assertSame: the level still holds the exact state placed at the start, so neither failed
        // apply changed anything.
        assertSame(north, level.m_8055_(furnace));
        assertTrue(chat().stream().noneMatch(line -> line.startsWith("Updated")), chat().toString());

        // Cancel goes back to an info screen for the same block instead of closing.
        click("cancel");
        assertInstanceOf(BlockInfoScreen.class, client.f_91080_);
        assertTrue(client.screenText().contains("Block ID: minecraft:furnace"), client.screenText().toString());

        BlockPos stone = place(Blocks.STONE.m_49966_(), 3, 64, 3);
        rightClick(stone);
        click("edit");
        // The block type may change as well: the stone at 3, 64, 3 becomes a chest.
        typeInto((EditBox) widget("Block ID"), "minecraft:chest");
        click("apply");
        assertSame(Blocks.CHEST, blockAt(stone));
    }
}
