// Stand-in for Minecraft's FurnaceBlockEntity (1.20.1): input, fuel and result slots (no smelting runs)
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

public class FurnaceBlockEntity extends BaseContainerBlockEntity {
    private int cookingProgress;

    public FurnaceBlockEntity(BlockPos pos) {
        super(BlockEntityType.FURNACE, pos, 3);
    }

    @Override protected void saveAdditional(CompoundTag tag) {
        super.saveAdditional(tag);
        // Only CookTime; the game's furnace also saves BurnTime, CookTimeTotal and RecipesUsed.
        tag.putShort("CookTime", (short) cookingProgress);
    }

    @Override public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        cookingProgress = tag.getShort("CookTime");
    }
}
