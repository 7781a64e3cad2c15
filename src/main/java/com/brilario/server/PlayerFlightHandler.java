/*
 * Sets Abilities.f_35936_ on a player while protection applies and puts the original flags back
 * later. apply stores the original f_35936_ and f_35935_ under STATE_KEY in persistent data only
 * when no Active backup exists, so repeated calls keep the first values; release writes them back
 * and deletes the backup.
 */
package com.brilario.server;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Abilities;

/** Temporarily grants flight and restores the original flight abilities on release. */
public final class PlayerFlightHandler {
    private static final String STATE_KEY = "brilario:flight_backup";
    private static final String ACTIVE_KEY = "Active";
    private static final String MAY_FLY_KEY = "MayFly";
    private static final String FLYING_KEY = "Flying";

    private PlayerFlightHandler() {
    }

    public static void apply(ServerPlayer player) {
        Abilities abilities = player.m_150110_();
        CompoundTag persistentData = player.getPersistentData();
        CompoundTag state = persistentData.m_128469_(STATE_KEY);
        // The backup is taken only once, so the first call's flags survive later calls made after
        // f_35936_ is already true.
        if (!state.m_128471_(ACTIVE_KEY)) {
            state = new CompoundTag();
            state.m_128379_(ACTIVE_KEY, true);
            state.m_128379_(MAY_FLY_KEY, abilities.f_35936_);
            state.m_128379_(FLYING_KEY, abilities.f_35935_);
            persistentData.m_128365_(STATE_KEY, state);
        }

        if (!abilities.f_35936_) {
            abilities.f_35936_ = true;
            // m_6885_ runs only when a flag actually changed.
            player.m_6885_();
        }
    }

    public static void release(ServerPlayer player) {
        CompoundTag persistentData = player.getPersistentData();
        if (!persistentData.m_128441_(STATE_KEY)) {
            return;
        }

        CompoundTag state = persistentData.m_128469_(STATE_KEY);
        Abilities abilities = player.m_150110_();
        boolean originalMayFly = state.m_128471_(MAY_FLY_KEY);
        // Flying is restored only when MayFly is, so a backup of MayFly false and Flying true
        // restores both as false.
        boolean originalFlying = state.m_128471_(FLYING_KEY) && originalMayFly;
        boolean changed = abilities.f_35936_ != originalMayFly || abilities.f_35935_ != originalFlying;
        abilities.f_35936_ = originalMayFly;
        abilities.f_35935_ = originalFlying;
        persistentData.m_128473_(STATE_KEY);
        // The update is skipped when the restored values equal the current ones.
        if (changed) {
            player.m_6885_();
        }
    }
}
