// Stand-in for Minecraft's RecipeManager (1.20.1)
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.Optional;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/** The server's recipes: the vanilla ones the stand-in knows (porkchop smelting). */
public class RecipeManager {
    private final List<Recipe<?>> recipes =
        List.of(new SmeltingRecipe(Items.PORKCHOP, new ItemStack(Items.COOKED_PORKCHOP, 1)));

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
