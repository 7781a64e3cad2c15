// Stand-in for Minecraft's RecipeManager (1.20.1)
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/** The server's recipes; starts with the vanilla ones the stand-in knows (porkchop smelting). */
public class RecipeManager {
    private final List<Recipe<?>> recipes = new ArrayList<>();

    public RecipeManager() {
        add(new SmeltingRecipe(new ResourceLocation("minecraft", "cooked_porkchop"), Items.PORKCHOP,
            new ItemStack(Items.COOKED_PORKCHOP, 1), 0.35F, 200));
    }

    /** Readable: adds a recipe. */
    public void add(Recipe<?> recipe) {
        this.recipes.add(recipe);
    }

    /** Readable: every recipe, in the order added. */
    public List<Recipe<?>> getRecipes() {
        return Collections.unmodifiableList(this.recipes);
    }

    /** The first recipe of the given type that the container's items make. */
    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> Optional<T> m_44015_(RecipeType<T> type, C container, Level level) {
        for (Recipe<?> recipe : this.recipes) {
            if (recipe.getType() == type && ((T) recipe).matches(container, level)) {
                return Optional.of((T) recipe);
            }
        }
        return Optional.empty();
    }
}
