// Stand-in for Minecraft's Slot (1.20.1): one slot of a container shown in a menu
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Slot {
    public final Container container;
    private final int slot;

    public Slot(Container container, int slot) {
        this.container = container;
        this.slot = slot;
    }

    /** getItem */
    public ItemStack m_7993_() { return container.m_8020_(slot); }
}
