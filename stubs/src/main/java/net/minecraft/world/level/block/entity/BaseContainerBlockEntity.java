// Stand-in for Minecraft's BaseContainerBlockEntity (1.20.1)
package net.minecraft.world.level.block.entity;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.Clearable;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** A block entity holding a fixed number of item slots, saved under "Items". */
public abstract class BaseContainerBlockEntity extends BlockEntity implements Container, Clearable {
    private final ItemStack[] items;

    protected BaseContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, int size) {
        super(type, pos);
        this.items = new ItemStack[size];
        Arrays.fill(items, ItemStack.f_41583_);
    }

    @Override public int m_6643_() { return items.length; }

    @Override public ItemStack m_8020_(int slot) {
        // Out-of-range slots give EMPTY here, where the game's containers read their item list and
        // throw.
        return slot >= 0 && slot < items.length ? items[slot] : ItemStack.f_41583_;
    }

    @Override public void m_6836_(int slot, ItemStack stack) {
        // Stores the stack as given; the game's containers also cut its count to the stack limit
        // and mark the entity changed.
        items[slot] = stack;
    }

    @Override public void m_6211_() {
        Arrays.fill(items, ItemStack.f_41583_);
    }

    @Override protected void saveAdditional(CompoundTag tag) {
        ListTag list = new ListTag();
        for (int slot = 0; slot < items.length; slot++) {
            if (!items[slot].m_41619_()) {
                CompoundTag entry = new CompoundTag();
                entry.putByte("Slot", (byte) slot);
                items[slot].m_41739_(entry);
                list.add(entry);
            }
        }
        tag.m_128365_("Items", list);
    }

    @Override public void m_142466_(CompoundTag tag) {
        Arrays.fill(items, ItemStack.f_41583_);
        ListTag list = tag.m_128437_("Items", 10);
        for (int index = 0; index < list.size(); index++) {
            CompoundTag entry = list.m_128728_(index);
            int slot = entry.getByte("Slot") & 255;
            if (slot < items.length) {
                items[slot] = ItemStack.m_41712_(entry);
            }
        }
    }
}
