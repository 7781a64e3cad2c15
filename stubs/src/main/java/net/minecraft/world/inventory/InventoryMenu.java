// Stand-in for Minecraft's InventoryMenu (1.20.1): the player's own inventory screen
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(Inventory inventory) {
        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            addSlot(new Slot(inventory, slot));
        }
    }
}
