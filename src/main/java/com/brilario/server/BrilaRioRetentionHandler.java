/*
 * Keeps a backup of the player's MINECRAFTER_STICK in the player's persistent data so the stick
 * can be put back after it leaves the player's hands without being tossed. update saves a fresh
 * backup while a stick is held. Once no stick is held and the backup is still marked Active,
 * update either drops the backup, when a stick can still be reached, or restores it. onItemToss
 * clears or re-points the backup so a deliberate toss is not undone. isProtectionActive, which
 * other handlers call, is true while a stick is held or an Active backup exists.
 */
package com.brilario.server;

import com.brilario.registry.ModItems;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.item.ItemTossEvent;

public final class BrilaRioRetentionHandler {
    /**
     * Key under the player's persistent data that holds one compound with the Active flag, the
     * backup Slot and the serialized Stack below.
     */
    private static final String STATE_KEY = "brilario:held_item_backup";
    private static final String ACTIVE_KEY = "Active";
    private static final String SLOT_KEY = "Slot";
    private static final String STACK_KEY = "Stack";

    private BrilaRioRetentionHandler() {
    }

    public static boolean isProtectionActive(ServerPlayer player) {
        // The Active flag keeps protection on after the stick leaves the hands, until update
        // clears or re-saves the backup.
        return isHoldingBrilaRio(player) || getState(player).m_128471_(ACTIVE_KEY);
    }

    /**
     * A held stick always takes priority and refreshes the backup. Restoring is only considered
     * when no stick is held and a backup is still Active.
     */
    public static void update(ServerPlayer player) {
        ItemStack heldStack = getHeldBrilaRio(player);
        if (!heldStack.m_41619_()) {
            saveHeldState(player, heldStack);
            return;
        }

        CompoundTag state = getState(player);
        if (!state.m_128471_(ACTIVE_KEY)) {
            return;
        }

        // A stick found anywhere hasAccessibleBrilaRio looks means it never went missing, so the
        // backup is dropped instead of making a second stick.
        if (hasAccessibleBrilaRio(player)) {
            clearState(player);
            return;
        }

        restoreBackup(player, state);
    }

    public static void onItemToss(ItemTossEvent event) {
        // Only server players tossing a MINECRAFTER_STICK are handled. Other tosses leave the
        // backup untouched.
        if (!(event.getPlayer() instanceof ServerPlayer player)
            || !event.getEntity().m_32055_().m_150930_(ModItems.MINECRAFTER_STICK.get())) {
            return;
        }

        // If the other hand still holds a stick, the backup is moved to that hand. Otherwise it is
        // cleared, so the tossed stick is not restored on the next update.
        ItemStack otherHeldStick = getHeldBrilaRio(player);
        if (otherHeldStick.m_41619_()) {
            clearState(player);
        } else {
            saveHeldState(player, otherHeldStick);
        }
    }

    private static void saveHeldState(ServerPlayer player, ItemStack heldStack) {
        // 40 is the offhand slot index
        int heldSlot = player.m_21205_().m_150930_(ModItems.MINECRAFTER_STICK.get())
            ? player.m_150109_().f_35977_
            : 40;
        saveState(player, heldStack, heldSlot);
    }

    /**
     * Writes a brand-new compound each call, so any earlier backup is replaced whole rather than
     * merged.
     */
    private static void saveState(ServerPlayer player, ItemStack stack, int slot) {
        CompoundTag state = new CompoundTag();
        state.m_128379_(ACTIVE_KEY, true);
        state.m_128405_(SLOT_KEY, slot);
        state.m_128365_(STACK_KEY, stack.m_41777_().m_41739_(new CompoundTag()));
        player.getPersistentData().m_128365_(STATE_KEY, state);
    }

    private static void restoreBackup(ServerPlayer player, CompoundTag state) {
        // A missing or non-stick Stack tag is replaced with a new single stick, so a restore
        // always yields a MINECRAFTER_STICK.
        ItemStack backup = state.m_128425_(STACK_KEY, 10)
            ? ItemStack.m_41712_(state.m_128469_(STACK_KEY))
            : ItemStack.f_41583_;
        if (backup.m_41619_() || !backup.m_150930_(ModItems.MINECRAFTER_STICK.get())) {
            backup = new ItemStack(ModItems.MINECRAFTER_STICK.get());
        }

        Inventory inventory = player.m_150109_();
        int preferredSlot = state.m_128451_(SLOT_KEY);
        // A saved Slot outside the inventory's range, such as -1, falls back to the currently
        // selected hotbar index.
        if (preferredSlot < 0 || preferredSlot >= inventory.m_6643_()) {
            preferredSlot = inventory.f_35977_;
        }

        // The backup goes into the preferred slot only when that slot passes the m_41619_ check.
        // An occupied slot is never overwritten.
        if (inventory.m_8020_(preferredSlot).m_41619_()) {
            inventory.m_6836_(preferredSlot, backup);
            inventory.m_6596_();
            player.f_36095_.m_38946_();
            player.f_36096_.m_38946_();
            // The backup stays Active only when the stick went back into the selected hotbar slot
            // or the offhand, which update can see as held. A stick placed in any other slot ends
            // tracking.
            if (preferredSlot == inventory.f_35977_ || preferredSlot == 40) {
                saveState(player, backup, preferredSlot);
            } else {
                clearState(player);
            }
            return;
        }

        // When the preferred slot is taken, the stick is handed to m_150076_ instead, and the
        // backup is cleared either way.
        inventory.m_150076_(backup, true);
        inventory.m_6596_();
        player.f_36095_.m_38946_();
        player.f_36096_.m_38946_();
        clearState(player);
    }

    private static boolean hasAccessibleBrilaRio(ServerPlayer player) {
        Inventory inventory = player.m_150109_();
        // The search covers every inventory slot first, then the m_142621_ stack and every slot of
        // the player's f_36096_ menu.
        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            if (inventory.m_8020_(slot).m_150930_(ModItems.MINECRAFTER_STICK.get())) {
                return true;
            }
        }
        if (player.f_36096_.m_142621_().m_150930_(ModItems.MINECRAFTER_STICK.get())) {
            return true;
        }
        return player.f_36096_.f_38839_.stream()
            .anyMatch(slot -> slot.m_7993_().m_150930_(ModItems.MINECRAFTER_STICK.get()));
    }

    private static ItemStack getHeldBrilaRio(ServerPlayer player) {
        // The main hand is checked before the offhand, so when both hold a stick the main-hand
        // stack is returned.
        if (player.m_21205_().m_150930_(ModItems.MINECRAFTER_STICK.get())) {
            return player.m_21205_();
        }
        if (player.m_21206_().m_150930_(ModItems.MINECRAFTER_STICK.get())) {
            return player.m_21206_();
        }
        return ItemStack.f_41583_;
    }

    private static boolean isHoldingBrilaRio(ServerPlayer player) {
        return !getHeldBrilaRio(player).m_41619_();
    }

    private static CompoundTag getState(ServerPlayer player) {
        return player.getPersistentData().m_128469_(STATE_KEY);
    }

    private static void clearState(ServerPlayer player) {
        player.getPersistentData().m_128473_(STATE_KEY);
    }
}
