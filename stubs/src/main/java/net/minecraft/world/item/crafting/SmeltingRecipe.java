// Stand-in for Minecraft's SmeltingRecipe (1.20.1)
package net.minecraft.world.item.crafting;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A furnace recipe: one input item in the container's first slot gives the result. */
public class SmeltingRecipe implements Recipe<Container> {
    private final Item ingredient;
    private final ItemStack result;

    public SmeltingRecipe(Item ingredient, ItemStack result) {
        this.ingredient = ingredient;
        this.result = result;
    }

    @Override
    public boolean matches(Container container, Level level) {
        // Checks only the item in slot 0, by identity, where the game tests an Ingredient that can
        // accept several items.
        return container.m_6643_() > 0 && container.m_8020_(0).m_150930_(this.ingredient);
    }

    @Override
    public ItemStack m_8043_(RegistryAccess registryAccess) {
        return this.result.m_41777_();
    }

    @Override
    public RecipeType<?> getType() {
        return RecipeType.f_44108_;
    }
}
