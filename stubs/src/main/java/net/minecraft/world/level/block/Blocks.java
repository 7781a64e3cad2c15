// Stand-in for Minecraft's Blocks (1.20.1): the vanilla blocks the stand-in knows
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Only these five blocks are registered, while the game's Blocks holds every vanilla block.
 */
public final class Blocks {
    /** AIR */
    public static final Block f_50016_ = register("air", new Block(Block.Properties.of().air().strength(0.0F)));
    public static final Block STONE = register("stone", new Block(Block.Properties.of().strength(1.5F, 6.0F)));
    public static final Block DIRT = register("dirt", new Block(Block.Properties.of().strength(0.5F)));
    public static final Block CHEST = register("chest", new ChestBlock(Block.Properties.of().strength(2.5F)));
    public static final Block FURNACE = register("furnace", new FurnaceBlock(Block.Properties.of().strength(3.5F)));

    private static Block register(String name, Block block) {
        return BuiltInRegistries.BLOCK.register(new ResourceLocation("minecraft", name), block);
    }
}
