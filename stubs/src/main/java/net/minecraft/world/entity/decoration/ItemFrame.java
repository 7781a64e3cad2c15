// Stand-in for Minecraft's ItemFrame (1.20.1): a frame holding one item
package net.minecraft.world.entity.decoration;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemFrame extends Entity {
    private ItemStack item = ItemStack.f_41583_;

    public ItemFrame(EntityType<? extends ItemFrame> type, Level level) {
        super(type, level);
    }

    /** getItem */
    public ItemStack m_31822_() { return item; }

    /** Puts a single item in the frame (a copy of one of the stack). */
    public void setItem(ItemStack stack) {
        if (stack.m_41619_()) {
            item = ItemStack.f_41583_;
        } else {
            item = stack.m_41777_();
            item.setCount(1);
        }
    }

    @Override protected void addAdditionalSaveData(CompoundTag tag) {
        if (!item.m_41619_()) {
            tag.m_128365_("Item", item.m_41739_(new CompoundTag()));
        }
    }

    @Override protected void readAdditionalSaveData(CompoundTag tag) {
        item = ItemStack.m_41712_(tag.m_128469_("Item"));
    }
}
