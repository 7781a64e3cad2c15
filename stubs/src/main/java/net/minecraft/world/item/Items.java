// Stand-in for Minecraft's Items (1.20.1): the vanilla items the stand-in knows
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Only these items are registered here, while the game's Items holds every vanilla item.
 */
public final class Items {
    /** AIR */
    public static final Item f_41852_ = block(Blocks.f_50016_);
    public static final Item STONE = block(Blocks.STONE);
    public static final Item DIRT = block(Blocks.DIRT);
    public static final Item CHEST = block(Blocks.CHEST);
    public static final Item FURNACE = block(Blocks.FURNACE);
    public static final Item DIAMOND = register("diamond", new Item(new Item.Properties()));
    /**
     * Plain properties with no food, unlike the game's apple, which is edible.
     */
    public static final Item APPLE = register("apple", new Item(new Item.Properties()));
    public static final Item IRON_SWORD = register("iron_sword", new Item(new Item.Properties().m_41487_(1)));
    public static final Item IRON_INGOT = register("iron_ingot", new Item(new Item.Properties()));
    public static final Item PORKCHOP = register("porkchop", new Item(new Item.Properties()));
    public static final Item COOKED_PORKCHOP = register("cooked_porkchop", new Item(new Item.Properties()));
    public static final Item ROTTEN_FLESH = register("rotten_flesh", new Item(new Item.Properties()));

    private static Item block(Block block) {
        return register(BuiltInRegistries.BLOCK.getKey(block).m_135815_(), new BlockItem(block, new Item.Properties()));
    }

    private static Item register(String name, Item item) {
        return BuiltInRegistries.ITEM.register(new ResourceLocation("minecraft", name), item);
    }
}
