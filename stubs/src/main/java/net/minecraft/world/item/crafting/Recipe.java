// Stand-in for Minecraft's Recipe (1.20.1)
package net.minecraft.world.item.crafting;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A recipe over the items of a container. */
public interface Recipe<C extends Container> {
    /** Readable: whether the container's items make this recipe. */
    boolean matches(C container, Level level);

    /** The item this recipe makes (a copy). */
    ItemStack m_8043_(RegistryAccess registryAccess);

    /** Readable: the recipe's kind. */
    RecipeType<?> getType();
}
