// Stand-in for Minecraft's CreativeModeTabs (1.20.1): a few vanilla tabs with the stand-in's items
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

public final class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> BUILDING_BLOCKS = key("building_blocks");
    public static final ResourceKey<CreativeModeTab> FUNCTIONAL_BLOCKS = key("functional_blocks");
    /** COMBAT */
    public static final ResourceKey<CreativeModeTab> f_256797_ = key("combat");
    public static final ResourceKey<CreativeModeTab> FOOD_AND_DRINKS = key("food_and_drinks");
    public static final ResourceKey<CreativeModeTab> INGREDIENTS = key("ingredients");

    private static ResourceKey<CreativeModeTab> key(String name) {
        return ResourceKey.m_135785_(Registries.f_279569_, new ResourceLocation("minecraft", name));
    }

    /** Registers the vanilla tabs; called once by Bootstrap. */
    public static void bootstrap() {
        register(BUILDING_BLOCKS, "itemGroup.buildingBlocks", Items.STONE, Items.STONE, Items.DIRT);
        register(FUNCTIONAL_BLOCKS, "itemGroup.functional", Items.CHEST, Items.CHEST, Items.FURNACE);
        register(f_256797_, "itemGroup.combat", Items.IRON_SWORD, Items.IRON_SWORD);
        register(FOOD_AND_DRINKS, "itemGroup.foodAndDrink", Items.APPLE,
            Items.APPLE, Items.PORKCHOP, Items.COOKED_PORKCHOP, Items.ROTTEN_FLESH);
        register(INGREDIENTS, "itemGroup.ingredients", Items.IRON_INGOT, Items.IRON_INGOT, Items.DIAMOND);
    }

    private static void register(ResourceKey<CreativeModeTab> key, String title, ItemLike icon, ItemLike... contents) {
        CreativeModeTab tab = CreativeModeTab.builder()
            .m_257941_(Component.m_237115_(title))
            .m_257737_(() -> new ItemStack(icon))
            .m_257501_((parameters, output) -> {
                for (ItemLike item : contents) {
                    output.m_246326_(item);
                }
            })
            .m_257652_();
        BuiltInRegistries.CREATIVE_MODE_TAB.register(key.m_135782_(), tab);
    }
}
