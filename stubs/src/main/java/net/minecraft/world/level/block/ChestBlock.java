// Stand-in for Minecraft's ChestBlock (1.20.1)
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class ChestBlock extends Block {
    public ChestBlock(Block.Properties properties) {
        super(properties);
    }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder builder) {
        // Only the facing property here; the game's chest also has type and waterlogged
        // properties.
        builder.add(BlockStateProperties.HORIZONTAL_FACING);
    }

    @Override public BlockEntity newBlockEntity(BlockPos pos) {
        return new ChestBlockEntity(pos);
    }
}
