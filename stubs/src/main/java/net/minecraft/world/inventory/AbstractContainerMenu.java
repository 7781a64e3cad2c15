// Stand-in for Minecraft's AbstractContainerMenu (1.20.1): slots, the carried stack, change broadcasting
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    /** slots */
    public final List<Slot> f_38839_ = new ArrayList<>();
    private ItemStack carried = ItemStack.f_41583_;

    protected Slot addSlot(Slot slot) {
        f_38839_.add(slot);
        return slot;
    }

    /** getCarried: the stack on the mouse cursor. */
    public ItemStack m_142621_() { return carried; }

    /** broadcastChanges: nothing to send (the client reads the same slots). */
    public void m_38946_() {
    }
}
