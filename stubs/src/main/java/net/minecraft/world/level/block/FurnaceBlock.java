// Stand-in for Minecraft's FurnaceBlock (1.20.1)
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.FurnaceBlockEntity;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class FurnaceBlock extends Block {
    public FurnaceBlock(Block.Properties properties) {
        super(properties);
        registerDefaultState(m_49966_().m_61124_(BlockStateProperties.LIT, false));
    }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder builder) {
        builder.add(BlockStateProperties.HORIZONTAL_FACING, BlockStateProperties.LIT);
    }

    @Override public BlockEntity newBlockEntity(BlockPos pos) {
        return new FurnaceBlockEntity(pos);
    }
}
