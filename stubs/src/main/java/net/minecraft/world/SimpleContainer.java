// Stand-in for Minecraft's SimpleContainer (1.20.1)
package net.minecraft.world;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final ItemStack[] items;

    public SimpleContainer(ItemStack... stacks) {
        items = Arrays.copyOf(stacks, stacks.length);
    }

    @Override public int m_6643_() { return items.length; }

    @Override public ItemStack m_8020_(int slot) {
        return slot >= 0 && slot < items.length ? items[slot] : ItemStack.f_41583_;
    }

    /**
     * Unlike Minecraft, does not cap the count or call setChanged.
     */
    @Override public void m_6836_(int slot, ItemStack stack) {
        items[slot] = stack;
    }
}
