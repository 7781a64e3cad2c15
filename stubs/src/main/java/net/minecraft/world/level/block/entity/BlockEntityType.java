// Stand-in for Minecraft's BlockEntityType (1.20.1)
package net.minecraft.world.level.block.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Carries no factory or valid blocks, unlike the game's BlockEntityType.
 */
public class BlockEntityType<T extends BlockEntity> {
    public static final BlockEntityType<ChestBlockEntity> CHEST = register("chest", new BlockEntityType<>());
    public static final BlockEntityType<FurnaceBlockEntity> FURNACE = register("furnace", new BlockEntityType<>());

    private static <T extends BlockEntity> BlockEntityType<T> register(String name, BlockEntityType<T> type) {
        return BuiltInRegistries.BLOCK_ENTITY_TYPE.register(new ResourceLocation("minecraft", name), type);
    }
}
