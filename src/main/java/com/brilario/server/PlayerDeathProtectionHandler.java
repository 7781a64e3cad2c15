/*
 * Handles living-entity events for ServerPlayers for whom
 * BrilaRioRetentionHandler.isProtectionActive returns true. Attack, hurt, damage, fall, knockback
 * and totem events are cancelled and effect events denied, and all but the knockback and effect
 * handlers also call restoreProtectedState. A cancelled death runs
 * PlayerDeathResetHandler.prepareAndReset, and the entities named in its damage source are
 * discarded. onPlayerTick drives the cycle: it calls BrilaRioRetentionHandler.update, then either
 * releases the flight, reset-snapshot and TrialMonolithCompatibility state, or refreshes the
 * snapshot through PlayerDeathResetHandler.tick, restores the protected state and strips all
 * effects.
 */
package com.brilario.server;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import net.minecraftforge.event.entity.living.LivingUseTotemEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;

/** Cancels player death and every recoverable damage path while protection is active. */
public final class PlayerDeathProtectionHandler {
    private PlayerDeathProtectionHandler() {
    }

    /** Cancels attacks on protected players. */
    public static void onLivingAttack(LivingAttackEvent event) {
        // Both conditions must hold; other entities, and players for whom protection is off, pass
        // through untouched.
        if (event.getEntity() instanceof ServerPlayer player && BrilaRioRetentionHandler.isProtectionActive(player)) {
            event.setCanceled(true);
            restoreProtectedState(player);
        }
    }

    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && BrilaRioRetentionHandler.isProtectionActive(player)) {
            // The amount is zeroed as well as cancelled, so a listener that still receives
            // cancelled events sees no damage.
            event.setAmount(0.0F);
            event.setCanceled(true);
            restoreProtectedState(player);
        }
    }

    public static void onLivingDamage(LivingDamageEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && BrilaRioRetentionHandler.isProtectionActive(player)) {
            event.setAmount(0.0F);
            event.setCanceled(true);
            restoreProtectedState(player);
        }
    }

    public static void onLivingFall(LivingFallEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && BrilaRioRetentionHandler.isProtectionActive(player)) {
            // Distance and multiplier are both zeroed alongside the cancel, for the same reason as
            // the zeroed damage amounts.
            event.setDistance(0.0F);
            event.setDamageMultiplier(0.0F);
            event.setCanceled(true);
            restoreProtectedState(player);
        }
    }

    /** Cancels knockback on protected players. */
    public static void onLivingKnockBack(LivingKnockBackEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && BrilaRioRetentionHandler.isProtectionActive(player)) {
            // Unlike the damage handlers, knockback does not call restoreProtectedState.
            event.setStrength(0.0F);
            event.setCanceled(true);
        }
    }

    public static void onLivingUseTotem(LivingUseTotemEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && BrilaRioRetentionHandler.isProtectionActive(player)) {
            event.setCanceled(true);
            restoreProtectedState(player);
        }
    }

    /** Cancels the death, resets the player and discards the entities that caused it. */
    public static void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && BrilaRioRetentionHandler.isProtectionActive(player)) {
            event.setCanceled(true);
            // The snapshot reset runs first, and restoreProtectedState then reapplies flight,
            // timers, air, health and food on top of it.
            PlayerDeathResetHandler.prepareAndReset(player);
            restoreProtectedState(player);
            Entity directCause = event.getSource().m_7640_();
            Entity causingEntity = event.getSource().m_7639_();
            // The two source entities can be the same object, so the identity check avoids
            // discarding it twice; discardCause itself ignores null, the player and entities whose
            // m_213877_() is already true.
            discardCause(directCause, player);
            if (causingEntity != directCause) {
                discardCause(causingEntity, player);
            }
        }
    }

    /** Denies new effects on protected players. */
    public static void onMobEffectApplicable(MobEffectEvent.Applicable event) {
        if (event.getEntity() instanceof ServerPlayer player && BrilaRioRetentionHandler.isProtectionActive(player)) {
            // DENY is set without cancelling, and no state is restored here.
            event.setResult(Event.Result.DENY);
        }
    }

    /**
     * Updates protection each tick; releases it when inactive, otherwise captures the reset snapshot and
     * restores the protected state.
     */
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the START phase on server players is handled, so the work runs once per tick.
        if (event.phase != TickEvent.Phase.START || !(event.player instanceof ServerPlayer player)) {
            return;
        }

        // update must run before the check, so the decision below uses this tick's protection
        // state.
        BrilaRioRetentionHandler.update(player);
        if (!BrilaRioRetentionHandler.isProtectionActive(player)) {
            // All three releases run on every inactive tick; PlayerFlightHandler.release returns
            // at once when no backup is stored.
            TrialMonolithCompatibility.releaseProtection(player);
            PlayerFlightHandler.release(player);
            PlayerDeathResetHandler.release(player);
            return;
        }

        // Refreshes the reset snapshot while the player is alive, or requests a reset otherwise,
        // before the state below is forced.
        PlayerDeathResetHandler.tick(player);
        restoreProtectedState(player);
        removeAllEffects(player);
    }

    private static void restoreProtectedState(ServerPlayer player) {
        TrialMonolithCompatibility.applyProtection(player);
        PlayerFlightHandler.apply(player);
        // Fixed values: the three timers to 0, f_19802_ to 40, and f_19789_ to 0.
        player.f_20919_ = 0;
        player.f_20916_ = 0;
        player.f_20917_ = 0;
        player.f_19802_ = 40;
        player.f_19789_ = 0.0F;
        player.m_20095_();
        player.m_146917_(0);
        player.m_20301_(player.m_6062_());
        // Health becomes the larger of 1 and m_21233_(), so a result of 0 from m_21233_() still
        // leaves 1.
        player.m_21153_(Math.max(1.0F, player.m_21233_()));
        // Food values are set to fixed numbers: 20, 20.0 and 0.0.
        player.m_36324_().m_38705_(20);
        player.m_36324_().m_38717_(20.0F);
        player.m_36324_().m_150378_(0.0F);
    }

    /** Copies the active effect types first so removal does not modify the collection being read. */
    private static void removeAllEffects(ServerPlayer player) {
        List<MobEffect> activeEffects = player.m_21220_().stream()
                .map(MobEffectInstance::m_19544_)
                .toList();
        activeEffects.forEach(player::m_21195_);
    }

    private static void discardCause(Entity entity, ServerPlayer protectedPlayer) {
        if (entity != null && entity != protectedPlayer && !entity.m_213877_()) {
            entity.m_146870_();
        }
    }
}
