// Stand-in for Minecraft's Container (1.20.1)
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    /** getContainerSize */
    int m_6643_();

    /** getItem */
    ItemStack m_8020_(int slot);

    /** setItem */
    void m_6836_(int slot, ItemStack stack);

    /** setChanged */
    void m_6596_();

    default boolean isEmpty() {
        for (int slot = 0; slot < m_6643_(); slot++) {
            if (!m_8020_(slot).m_41619_()) {
                return false;
            }
        }
        return true;
    }

    default void clearContent() {
        for (int slot = 0; slot < m_6643_(); slot++) {
            m_6836_(slot, net.minecraft.world.item.ItemStack.f_41583_);
        }
    }
}
