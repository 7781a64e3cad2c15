// Stand-in for Minecraft's RecipeType (1.20.1)
package net.minecraft.world.item.crafting;

/** A kind of recipe, compared by identity. */
public final class RecipeType<T extends Recipe<?>> {
    public static final RecipeType<SmeltingRecipe> f_44108_ = new RecipeType<>();

    private RecipeType() {
    }
}
