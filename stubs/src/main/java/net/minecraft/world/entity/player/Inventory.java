// Stand-in for Minecraft's Inventory (1.20.1): 36 main slots (0-8 hotbar), armour 36-39, offhand 40
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int MAIN_SIZE = 36;
    public static final int OFFHAND_SLOT = 40;
    private static final int SIZE = 41;

    public final Player player;
    private final ItemStack[] slots = new ItemStack[SIZE];
    /** selected: the hotbar slot in the main hand (0-8) */
    public int f_35977_;

    public Inventory(Player player) {
        this.player = player;
        Arrays.fill(slots, ItemStack.f_41583_);
    }

    @Override public int m_6643_() { return SIZE; }

    @Override public ItemStack m_8020_(int slot) {
        return slot >= 0 && slot < SIZE ? slots[slot] : ItemStack.f_41583_;
    }

    /**
     * A slot outside 0-40 throws here; Minecraft's Inventory ignores a slot past the end.
     */
    @Override public void m_6836_(int slot, ItemStack stack) {
        slots[slot] = stack;
    }

    /** setChanged */
    public void m_6596_() {
    }

    public ItemStack getSelected() { return m_8020_(f_35977_); }

    /** Takes up to count items off the selected stack. */
    public ItemStack removeFromSelected(int count) {
        ItemStack selected = getSelected();
        if (selected.m_41619_()) {
            return ItemStack.f_41583_;
        }
        ItemStack taken = selected.split(count);
        if (selected.m_41619_()) {
            slots[f_35977_] = ItemStack.f_41583_;
        }
        return taken;
    }

    /** Puts the stack into matching stacks, then free main slots; returns whether all of it fit. */
    public boolean add(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        // Only main slots, in index order, take merges here; Minecraft first tries the selected
        // slot and the offhand.
        for (int slot = 0; slot < MAIN_SIZE && !stack.m_41619_(); slot++) {
            ItemStack present = slots[slot];
            if (!present.m_41619_() && ItemStack.isSameItemSameTags(present, stack)
                && present.m_41613_() < present.getMaxStackSize()) {
                int moved = Math.min(stack.m_41613_(), present.getMaxStackSize() - present.m_41613_());
                present.grow(moved);
                stack.shrink(moved);
            }
        }
        for (int slot = 0; slot < MAIN_SIZE && !stack.m_41619_(); slot++) {
            if (slots[slot].m_41619_()) {
                slots[slot] = stack.split(Math.min(stack.m_41613_(), stack.getMaxStackSize()));
            }
        }
        return stack.m_41619_();
    }

    /** placeItemBackInInventory: into the inventory, the rest dropped at the player's feet. */
    public void m_150076_(ItemStack stack, boolean sendPacket) {
        if (stack.m_41619_()) {
            return;
        }
        // Here an empty selected slot takes the whole stack, uncapped, and sendPacket is ignored;
        // Minecraft merges or uses the first free slot, up to the stack limit.
        if (getSelected().m_41619_()) {
            slots[f_35977_] = stack.m_41777_();
            stack.setCount(0);
            return;
        }
        if (!add(stack)) {
            player.drop(stack, false);
        }
    }

    public void clearContent() {
        Arrays.fill(slots, ItemStack.f_41583_);
    }

    /** save: one compound per non-empty slot, with "Slot" (0-35, armour 100-103, offhand 150). */
    public ListTag m_36026_(ListTag list) {
        for (int slot = 0; slot < SIZE; slot++) {
            if (!slots[slot].m_41619_()) {
                CompoundTag entry = new CompoundTag();
                entry.putByte("Slot", (byte) toSavedSlot(slot));
                slots[slot].m_41739_(entry);
                list.add(entry);
            }
        }
        return list;
    }

    /** load: replaces the whole inventory with the list's contents. */
    public void m_36035_(ListTag list) {
        clearContent();
        for (int index = 0; index < list.size(); index++) {
            CompoundTag entry = list.m_128728_(index);
            int slot = fromSavedSlot(entry.getByte("Slot") & 255);
            ItemStack stack = ItemStack.m_41712_(entry);
            if (slot >= 0 && !stack.m_41619_()) {
                slots[slot] = stack;
            }
        }
    }

    private static int toSavedSlot(int slot) {
        if (slot < MAIN_SIZE) {
            return slot;
        }
        return slot == OFFHAND_SLOT ? 150 : 100 + slot - MAIN_SIZE;
    }

    private static int fromSavedSlot(int saved) {
        if (saved < MAIN_SIZE) {
            return saved;
        }
        if (saved >= 100 && saved < 104) {
            return MAIN_SIZE + saved - 100;
        }
        return saved == 150 ? OFFHAND_SLOT : -1;
    }
}
