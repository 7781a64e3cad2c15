// Stand-in for Minecraft's Slot (1.20.1): one slot of a container shown in a menu
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Slot {
    public final Container container;
    private final int slot;
    public final int x;
    public final int y;

    public Slot(Container container, int slot, int x, int y) {
        this.container = container;
        this.slot = slot;
        this.x = x;
        this.y = y;
    }

    /** getItem */
    public ItemStack m_7993_() { return container.m_8020_(slot); }

    public void set(ItemStack stack) {
        container.m_6836_(slot, stack);
    }

    public int getContainerSlot() { return slot; }
}
