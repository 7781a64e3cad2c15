/*
 * Keeps a snapshot of a protected player's position, rotation, dimension, inventory, selected slot
 * and experience under STATE_KEY in the player's persistent data, and applies it instead of a
 * death. PlayerDeathProtectionHandler refreshes it through tick while the player is alive and
 * calls prepareAndReset on a cancelled death. When a death still goes through, onPlayerClone
 * copies the snapshot onto the new player with Pending set, and onPlayerRespawn finishes the
 * restore. Active marks a usable snapshot and Pending an unfinished reset. restore uses
 * resettingPlayers to refuse a second restore for the same player while one runs, and release
 * keeps the snapshot during that time.
 */
package com.brilario.server;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.player.PlayerEvent;

/**
 * Keeps a snapshot of a protected player's inventory, experience and location, and restores it in
 * place of a death.
 */
public final class PlayerDeathResetHandler {
    private static final String STATE_KEY = "brilario:death_reset_snapshot";
    private static final String ACTIVE_KEY = "Active";
    private static final String PENDING_KEY = "Pending";
    private static final String DIMENSION_KEY = "Dimension";
    private static final String X_KEY = "X";
    private static final String Y_KEY = "Y";
    private static final String Z_KEY = "Z";
    private static final String YAW_KEY = "Yaw";
    private static final String PITCH_KEY = "Pitch";
    private static final String INVENTORY_KEY = "Inventory";
    private static final String SELECTED_SLOT_KEY = "SelectedSlot";
    private static final String EXPERIENCE_LEVEL_KEY = "ExperienceLevel";
    private static final String TOTAL_EXPERIENCE_KEY = "TotalExperience";
    private static final String EXPERIENCE_PROGRESS_KEY = "ExperienceProgress";
    private static final String LAST_RESET_TIME_KEY = "LastResetTime";
    /**
     * A living player reset at game time 1000 is skipped by requestReset until game time 1020.
     */
    private static final int RESET_DEBOUNCE_TICKS = 20;
    /**
     * Half the edge of the cube searched for drops, so the cube is 16 blocks wide around the
     * stored position.
     */
    private static final int DROP_CLEANUP_RADIUS = 8;
    /**
     * Upper bound on ItemEntity.f_19797_ for an item to be discarded by removeFreshDeathDrops.
     */
    private static final int MAX_FRESH_DROP_AGE = 40;
    /**
     * UUIDs with a restore in progress; each restore adds its own UUID and removes it in its
     * finally block.
     */
    private static final Set<UUID> resettingPlayers = new HashSet<>();

    private PlayerDeathResetHandler() {
    }

    /** Captures reset data from a living player; otherwise requests a reset. */
    public static void tick(ServerPlayer player) {
        // A player that fails any liveness check is not captured, so a dead or removed state never
        // overwrites the last good snapshot.
        if (!player.m_6084_() || player.m_213877_() || player.m_21223_() <= 0.0F) {
            requestReset(player);
            return;
        }

        capture(player);
    }

    /** Records the current location and restores the snapshot immediately. */
    public static void prepareAndReset(ServerPlayer player) {
        CompoundTag state = getOrCreateSnapshot(player);
        // The stored location is replaced by the current one, so the teleport in restore lands
        // where this call happens, not at the position of the last capture.
        saveLocation(state, player);
        state.m_128379_(PENDING_KEY, true);
        restore(player, state, true);
    }

    /**
     * Resets the player unless a reset just happened while the player is still alive; a removed player
     * is respawned instead.
     */
    public static void requestReset(ServerPlayer player) {
        CompoundTag state = getOrCreateSnapshot(player);
        long gameTime = player.m_284548_().m_46467_();
        // The debounce applies only to a living player with positive health; a dead or zero-health
        // player is reset however recently the last reset ran.
        if (player.m_6084_() && player.m_21223_() > 0.0F
                && gameTime - state.m_128454_(LAST_RESET_TIME_KEY) < RESET_DEBOUNCE_TICKS) {
            return;
        }

        saveLocation(state, player);
        state.m_128379_(PENDING_KEY, true);
        // A removed player is respawned instead of restored here; Pending, written just above, is
        // what onPlayerClone and onPlayerRespawn act on.
        if (player.m_213877_()) {
            player.m_20194_().m_6846_().m_11236_(player, false);
            return;
        }
        restore(player, state, true);
    }

    /** Copies the reset snapshot onto the respawned clone and restores its inventory and experience. */
    public static void onPlayerClone(PlayerEvent.Clone event) {
        if (!event.isWasDeath() || !(event.getOriginal() instanceof ServerPlayer original)
                || !(event.getEntity() instanceof ServerPlayer replacement)) {
            return;
        }

        CompoundTag originalState = original.getPersistentData().m_128469_(STATE_KEY);
        // Nothing carries over when there is no active snapshot and protection is off; with
        // protection on but no snapshot, one is built from the original player as it is now.
        if (!originalState.m_128471_(ACTIVE_KEY) && !BrilaRioRetentionHandler.isProtectionActive(original)) {
            return;
        }
        if (!originalState.m_128471_(ACTIVE_KEY)) {
            originalState = createSnapshot(original);
        }
        CompoundTag copiedState = originalState.m_6426_();
        // Pending is forced so onPlayerRespawn runs the full restore, including the teleport; only
        // inventory and experience are applied here.
        copiedState.m_128379_(PENDING_KEY, true);
        replacement.getPersistentData().m_128365_(STATE_KEY, copiedState);
        restoreInventoryAndExperience(replacement, copiedState);
    }

    /** Completes a pending reset after respawn. */
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        CompoundTag state = player.getPersistentData().m_128469_(STATE_KEY);
        // Both flags must be set, so a snapshot whose reset has already finished is not applied
        // again on a later respawn.
        if (state.m_128471_(ACTIVE_KEY) && state.m_128471_(PENDING_KEY)) {
            restore(player, state, true);
        }
    }

    /** Whether a restore is currently running for the player. */
    public static boolean isResetting(ServerPlayer player) {
        return resettingPlayers.contains(player.m_20148_());
    }

    public static void release(ServerPlayer player) {
        // Skipped while a restore is running, since restore writes the snapshot back when it ends.
        if (!isResetting(player)) {
            player.getPersistentData().m_128473_(STATE_KEY);
        }
    }

    private static void capture(ServerPlayer player) {
        player.getPersistentData().m_128365_(STATE_KEY, createSnapshot(player));
    }

    private static CompoundTag createSnapshot(ServerPlayer player) {
        CompoundTag state = new CompoundTag();
        state.m_128379_(ACTIVE_KEY, true);
        state.m_128379_(PENDING_KEY, false);
        saveLocation(state, player);
        state.m_128365_(INVENTORY_KEY, player.m_150109_().m_36026_(new ListTag()));
        state.m_128405_(SELECTED_SLOT_KEY, player.m_150109_().f_35977_);
        state.m_128405_(EXPERIENCE_LEVEL_KEY, player.f_36078_);
        state.m_128405_(TOTAL_EXPERIENCE_KEY, player.f_36079_);
        state.m_128350_(EXPERIENCE_PROGRESS_KEY, player.f_36080_);
        return state;
    }

    private static CompoundTag getOrCreateSnapshot(ServerPlayer player) {
        CompoundTag state = player.getPersistentData().m_128469_(STATE_KEY);
        // A stored tag without Active set to true counts as absent and is replaced by a fresh
        // snapshot that is stored at once.
        if (!state.m_128471_(ACTIVE_KEY)) {
            state = createSnapshot(player);
            player.getPersistentData().m_128365_(STATE_KEY, state);
        }
        return state;
    }

    private static void saveLocation(CompoundTag state, ServerPlayer player) {
        // The dimension is kept as the string form of its id and parsed back in
        // resolveDestination.
        state.m_128359_(DIMENSION_KEY, player.m_284548_().m_46472_().m_135782_().toString());
        state.m_128347_(X_KEY, player.m_20185_());
        state.m_128347_(Y_KEY, player.m_20186_());
        state.m_128347_(Z_KEY, player.m_20189_());
        state.m_128350_(YAW_KEY, player.m_146908_());
        state.m_128350_(PITCH_KEY, player.m_146909_());
    }

    private static void restore(ServerPlayer player, CompoundTag state, boolean showMessage) {
        UUID playerUuid = player.m_20148_();
        // add returns false when the UUID is already present, so a nested restore for the same
        // player returns at once.
        if (!resettingPlayers.add(playerUuid)) {
            return;
        }

        try {
            player.f_20919_ = 0;
            player.m_21153_(Math.max(1.0F, player.m_21233_()));
            player.f_20916_ = 0;
            player.f_19802_ = 40;

            restoreInventoryAndExperience(player, state);

            // The destination is resolved first so drops are searched in the level the player is
            // sent to, around the stored coordinates.
            ServerLevel destination = resolveDestination(player, state);
            removeFreshDeathDrops(player, destination, state);
            player.m_8999_(destination, state.m_128459_(X_KEY), state.m_128459_(Y_KEY), state.m_128459_(Z_KEY),
                state.m_128457_(YAW_KEY), state.m_128457_(PITCH_KEY));

            player.m_36324_().m_38705_(20);
            player.m_36324_().m_38717_(20.0F);
            player.m_36324_().m_150378_(0.0F);

            // Pending is cleared and the game time stamped for the debounce, then the tag is put
            // back under STATE_KEY so the changes are stored.
            state.m_128379_(PENDING_KEY, false);
            state.m_128356_(LAST_RESET_TIME_KEY, player.m_284548_().m_46467_());
            player.getPersistentData().m_128365_(STATE_KEY, state);
            if (showMessage) {
                player.m_213846_(Component.m_237113_("死亡リセットしました"));
            }
        } finally {
            // In finally, so an exception during restore cannot leave the UUID in the set and
            // block every later restore for that player.
            resettingPlayers.remove(playerUuid);
        }
    }

    private static void restoreInventoryAndExperience(ServerPlayer player, CompoundTag state) {
        // 9 = list tag, 10 = compound tag
        if (state.m_128425_(INVENTORY_KEY, 9)) {
            player.m_150109_().m_36035_(state.m_128437_(INVENTORY_KEY, 10));
        }

        int selectedSlot = state.m_128451_(SELECTED_SLOT_KEY);
        // Only hotbar slots can be selected
        if (selectedSlot >= 0 && selectedSlot < 9) {
            player.m_150109_().f_35977_ = selectedSlot;
        }

        // Negative stored values become 0, and progress is clamped to 0..1, so 1.3 becomes 1.0.
        player.f_36078_ = Math.max(0, state.m_128451_(EXPERIENCE_LEVEL_KEY));
        player.f_36079_ = Math.max(0, state.m_128451_(TOTAL_EXPERIENCE_KEY));
        player.f_36080_ = Math.max(0.0F, Math.min(1.0F, state.m_128457_(EXPERIENCE_PROGRESS_KEY)));
        player.m_150109_().m_6596_();
        player.f_36095_.m_38946_();
        player.f_36096_.m_38946_();
    }

    private static ServerLevel resolveDestination(ServerPlayer player, CompoundTag state) {
        ResourceLocation dimensionId = ResourceLocation.m_135820_(state.m_128461_(DIMENSION_KEY));
        // Falls back to the player's current level when m_135820_ gives null for the stored string
        // or when the server has no level for the key.
        if (dimensionId == null) {
            return player.m_284548_();
        }

        ResourceKey<Level> dimensionKey = ResourceKey.m_135785_(Registries.f_256858_, dimensionId);
        ServerLevel destination = player.m_20194_().m_129880_(dimensionKey);
        return destination == null ? player.m_284548_() : destination;
    }

    private static void removeFreshDeathDrops(ServerPlayer player, ServerLevel level, CompoundTag state) {
        double x = state.m_128459_(X_KEY);
        double y = state.m_128459_(Y_KEY);
        double z = state.m_128459_(Z_KEY);
        // A stored position of (100, 64, -20) gives a box from (92, 56, -28) to (108, 72, -12).
        AABB area = new AABB(x - DROP_CLEANUP_RADIUS, y - DROP_CLEANUP_RADIUS, z - DROP_CLEANUP_RADIUS,
            x + DROP_CLEANUP_RADIUS, y + DROP_CLEANUP_RADIUS, z + DROP_CLEANUP_RADIUS);

        level.m_6443_(ItemEntity.class, area,
                item -> item.f_19797_ <= MAX_FRESH_DROP_AGE
                && item.m_19749_() != null
                && item.m_19749_().m_20148_().equals(player.m_20148_()))
            .forEach(Entity::m_146870_);
    }
}
