// Stand-in for Minecraft's AbstractContainerMenu (1.20.1): slots, the carried stack, change broadcasting
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    /** slots */
    public final List<Slot> f_38839_ = new ArrayList<>();
    public final int containerId;
    private ItemStack carried = ItemStack.f_41583_;
    private final List<ItemStack> lastSlots = new ArrayList<>();
    private int broadcasts;

    protected AbstractContainerMenu(int containerId) {
        this.containerId = containerId;
    }

    protected Slot addSlot(Slot slot) {
        f_38839_.add(slot);
        lastSlots.add(ItemStack.f_41583_);
        return slot;
    }

    /** getCarried: the stack on the mouse cursor. */
    public ItemStack m_142621_() { return carried; }

    public void setCarried(ItemStack stack) { this.carried = stack; }

    /** broadcastChanges: records the slots' current contents as what the client has seen. */
    public void m_38946_() {
        for (int index = 0; index < f_38839_.size(); index++) {
            lastSlots.set(index, f_38839_.get(index).m_7993_().m_41777_());
        }
        broadcasts++;
    }

    /** The slot contents as of the last broadcast. */
    public List<ItemStack> lastBroadcastSlots() { return List.copyOf(lastSlots); }

    public int broadcastCount() { return broadcasts; }
}
