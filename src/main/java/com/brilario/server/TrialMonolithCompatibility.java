/*
 * Reaches accessor methods on The Trial Monolith's player class, named with a the_trial_monolith$
 * prefix, through reflection; they are looked up once and cached in static fields. applyProtection
 * saves five values under one persistent-data key the first time it runs, then forces protective
 * values. releaseProtection writes the saved values back and deletes the key. Because the backup
 * lives in the player's persistent data, a release can happen in a later session than the apply.
 * When the mod is absent or a method is missing, apply does nothing, while release still deletes
 * the key.
 */
package com.brilario.server;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Method;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModList;

import org.slf4j.Logger;

/**
 * Snapshots The Trial Monolith's existing persistent protection state and restores it verbatim.
 */
public final class TrialMonolithCompatibility {
	private static final Logger LOGGER = LogUtils.getLogger();
	private static final String MOD_ID = "the_trial_monolith";
	private static final String STATE_KEY = "brilario:trial_monolith_backup";
	private static final String ACTIVE_KEY = "Active";
	private static final String SOUL_DAMAGE_KEY = "SoulDamage";
	private static final String SOUL_PROTECTED_KEY = "SoulProtected";
	private static final String BARRIER_KEY = "HighDimensionalBarrier";
	private static final String CORE_KEY = "DimensionalCore";
	private static final String BYPASS_KEY = "ShouldBypass";

	/**
	 * Lookup happens at most once per run: after a failure, available stays false and is never
	 * retried.
	 */
	private static boolean resolutionAttempted;
	private static boolean available;
	/**
	 * Allows one warning for the whole run, shared by lookup failures and invocation failures.
	 */
	private static boolean failureLogged;
	private static Method getSoulDamage;
	private static Method setSoulDamage;
	private static Method isSoulProtected;
	private static Method setSoulProtected;
	private static Method hasHighDimensionalBarrier;
	private static Method setHighDimensionalBarrier;
	private static Method hasDimensionalCore;
	private static Method setDimensionalCore;
	private static Method shouldBypass;
	private static Method setShouldBypass;

	private TrialMonolithCompatibility() {
	}

	/**
	 * A backup whose Active flag is set is kept, so repeated applies while protected do not
	 * capture the already-forced values as the originals. If the capture throws, nothing is stored
	 * and no value is changed.
	 */
	public static void applyProtection(ServerPlayer player) {
		if (!resolve(player)) {
			return;
		}
		try {
			CompoundTag state = player.getPersistentData().m_128469_(STATE_KEY);
			if (!state.m_128471_(ACTIVE_KEY)) {
				state = captureOriginalState(player);
				player.getPersistentData().m_128365_(STATE_KEY, state);
			}
			setSoulProtected.invoke(player, true);
			setHighDimensionalBarrier.invoke(player, true);
			setDimensionalCore.invoke(player, true);
			setShouldBypass.invoke(player, false);
			setSoulDamage.invoke(player, Float.NEGATIVE_INFINITY);
		} catch (ReflectiveOperationException | RuntimeException exception) {
			logFailure("could not apply player protection", exception);
		}
	}

	/**
	 * Returns at once when there is no backup. A backup whose methods cannot be resolved, or whose
	 * Active flag is unset, is discarded without restoring anything. The key is removed even when
	 * restoring throws, so a failed restore is not tried again.
	 */
	public static void releaseProtection(ServerPlayer player) {
		CompoundTag persistentData = player.getPersistentData();
		if (!persistentData.m_128441_(STATE_KEY)) {
			return;
		}
		CompoundTag state = persistentData.m_128469_(STATE_KEY);
		if (resolve(player) && state.m_128471_(ACTIVE_KEY)) {
			try {
				setSoulDamage.invoke(player, state.m_128457_(SOUL_DAMAGE_KEY));
				setSoulProtected.invoke(player, state.m_128471_(SOUL_PROTECTED_KEY));
				setHighDimensionalBarrier.invoke(player, state.m_128471_(BARRIER_KEY));
				setDimensionalCore.invoke(player, state.m_128471_(CORE_KEY));
				setShouldBypass.invoke(player, state.m_128471_(BYPASS_KEY));
			} catch (ReflectiveOperationException | RuntimeException exception) {
				logFailure("could not restore the player's original state", exception);
			}
		}
		persistentData.m_128473_(STATE_KEY);
	}

	private static CompoundTag captureOriginalState(ServerPlayer player) throws ReflectiveOperationException {
		CompoundTag state = new CompoundTag();
		state.m_128379_(ACTIVE_KEY, true);
		// The soul-damage getter is read through Number, so any numeric return type works; the
		// boolean getters must return Boolean, otherwise the cast throws and the caller catches
		// it.
		state.m_128350_(SOUL_DAMAGE_KEY, ((Number) getSoulDamage.invoke(player)).floatValue());
		state.m_128379_(SOUL_PROTECTED_KEY, (Boolean) isSoulProtected.invoke(player));
		state.m_128379_(BARRIER_KEY, (Boolean) hasHighDimensionalBarrier.invoke(player));
		state.m_128379_(CORE_KEY, (Boolean) hasDimensionalCore.invoke(player));
		state.m_128379_(BYPASS_KEY, (Boolean) shouldBypass.invoke(player));
		return state;
	}

	/**
	 * The mod-loaded check runs on every call, before the cache. Methods are resolved against the
	 * runtime class of the first player passed in and reused for later players. available becomes
	 * true only after all ten methods are found.
	 */
	private static boolean resolve(ServerPlayer player) {
		if (!ModList.get().isLoaded(MOD_ID)) {
			return false;
		}
		if (resolutionAttempted) {
			return available;
		}
		resolutionAttempted = true;
		try {
			Class<?> playerClass = player.getClass();
			getSoulDamage = playerClass.getMethod("the_trial_monolith$getSoulDamage");
			setSoulDamage = playerClass.getMethod("the_trial_monolith$setSoulDamage", float.class);
			isSoulProtected = playerClass.getMethod("the_trial_monolith$isSoulProtected");
			setSoulProtected = playerClass.getMethod("the_trial_monolith$setSoulProtected", boolean.class);
			hasHighDimensionalBarrier = playerClass.getMethod("the_trial_monolith$hasHighDimensionalBarrier");
			setHighDimensionalBarrier = playerClass.getMethod("the_trial_monolith$setHighDimensionalBarrier", boolean.class);
			hasDimensionalCore = playerClass.getMethod("the_trial_monolith$hasDimensionalCore");
			setDimensionalCore = playerClass.getMethod("the_trial_monolith$setDimensionalCore", boolean.class);
			shouldBypass = playerClass.getMethod("the_trial_monolith$shouldBypass");
			setShouldBypass = playerClass.getMethod("the_trial_monolith$setShouldBypass", boolean.class);
			available = true;
		} catch (ReflectiveOperationException | RuntimeException exception) {
			logFailure("could not find The Trial Monolith's player methods", exception);
		}
		return available;
	}

	/**
	 * Only the first failure's message is logged; later failures, even with different messages,
	 * stay silent.
	 */
	private static void logFailure(String message, Exception exception) {
		if (failureLogged) {
			return;
		}
		failureLogged = true;
		LOGGER.warn("BrilaRio {}. Compatibility protection is unavailable.", message, exception);
	}
}
