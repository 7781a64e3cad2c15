// Stand-in for Minecraft's RecipeType (1.20.1)
package net.minecraft.world.item.crafting;

/** A kind of recipe, compared by identity. */
public final class RecipeType<T extends Recipe<?>> {
    public static final RecipeType<SmeltingRecipe> f_44108_ = new RecipeType<>("minecraft:smelting");

    private final String id;

    public RecipeType(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return this.id;
    }
}
