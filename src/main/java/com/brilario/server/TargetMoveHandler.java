/*
 * Keeps at most one held target per player UUID, either an entity or a block, in static
 * unsynchronized maps shared by all players. On every player tick the target is moved to a hold
 * point computed from the player. toggleEntity and toggleBlock start a hold, or release the
 * existing one instead. tryReleaseOnRightClick releases a hold on a click. Two per-player tick
 * stamps stop a single click that reaches several handlers in one tick from both starting and
 * ending a hold. A hold also ends when the stick is no longer carried, the player changes level,
 * the target cannot be moved, the player logs out, or the server stops.
 */
package com.brilario.server;

import com.brilario.registry.ModItems;
import com.mojang.logging.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Clearable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;

import org.slf4j.Logger;

/** Server-authoritative hold-and-move state for DataStick targets. */
public final class TargetMoveHandler {
	private static final Logger LOGGER = LogUtils.getLogger();
	private static final double HOLD_DISTANCE = 3.0;
	/** Block flags for moves: sync to clients, suppress drops, treat as a piston-style move. */
	private static final int MOVE_FLAGS = 98;
	/**
	 * Toggles release any existing hold first, so a put never overwrites a target whose release
	 * has not run.
	 */
	private static final Map<UUID, HeldTarget> HELD_TARGETS = new HashMap<>();
	/**
	 * Written on every toggle call, even one that then does nothing, so a second toggle or a
	 * right-click release in the same tick is ignored.
	 */
	private static final Map<UUID, Long> LAST_TOGGLE_TICKS = new HashMap<>();
	/**
	 * Records the tick of the last right-click release, so repeated clicks in that tick are
	 * consumed without effect.
	 */
	private static final Map<UUID, Long> LAST_RELEASE_TICKS = new HashMap<>();

	private TargetMoveHandler() {
	}

	/**
	 * A call while something is held only releases it, so one click cannot switch directly from
	 * one target to another. The entity is stored by UUID and looked up again each tick rather
	 * than kept as a reference.
	 */
	public static void toggleEntity(ServerPlayer player, Entity target) {
		if (!beginToggle(player)) {
			return;
		}
		if (release(player, true)) {
			return;
		}
		HELD_TARGETS.put(player.m_20148_(), new HeldEntity(player.m_284548_(), target.m_20148_()));
		target.m_20256_(Vec3.f_82478_);
		target.f_19789_ = 0.0F;
		ActionFeedback.send(player, "message.brilario.entity_move_started", target.m_5446_());
	}

	/**
	 * The toggle tick is recorded before the early returns, so even a click on a state that reads
	 * as cleared blocks a same-tick release.
	 */
	public static void toggleBlock(ServerPlayer player, BlockPos position) {
		if (!beginToggle(player)) {
			return;
		}
		if (release(player, true)) {
			return;
		}
		ServerLevel level = player.m_284548_();
		BlockState state = level.m_8055_(position);
		if (state.m_60795_()) {
			return;
		}
		// The block type is stored so move can tell when something else has taken the position.
		HELD_TARGETS.put(player.m_20148_(), new HeldBlock(level, position.m_7949_(), state.m_60734_()));
		ActionFeedback.send(player, "message.brilario.block_move_started",
				position.m_123341_(), position.m_123342_(), position.m_123343_());
	}

	/**
	 * Releases a held target on right-click. Returns true when the click is consumed, including
	 * clicks in the same tick as a toggle or an earlier release.
	 */
	public static boolean tryReleaseOnRightClick(ServerPlayer player) {
		UUID playerUuid = player.m_20148_();
		long gameTime = player.m_284548_().m_46467_();
		// This check runs before the held-target test, so a click in the same tick as a toggle is
		// swallowed; otherwise a hold that toggle just started would be released at once.
		if (gameTime == LAST_TOGGLE_TICKS.getOrDefault(playerUuid, Long.MIN_VALUE)
				|| gameTime == LAST_RELEASE_TICKS.getOrDefault(playerUuid, Long.MIN_VALUE)) {
			return true;
		}
		if (!HELD_TARGETS.containsKey(playerUuid)) {
			return false;
		}
		// The stamp is set before releasing, so further right-click events in this tick return at
		// the check above.
		LAST_RELEASE_TICKS.put(playerUuid, gameTime);
		release(player, true);
		return true;
	}

	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		// Runs once per tick, in the END phase and only for server players, so client ticks never
		// touch the shared maps.
		if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
			return;
		}
		HeldTarget heldTarget = HELD_TARGETS.get(player.m_20148_());
		if (heldTarget == null) {
			return;
		}
		// Short-circuit order matters: move is not attempted when the stick is gone or the
		// player's level differs from the target's. Releases here send the automatic message.
		if (!isHoldingDataStick(player)
				|| heldTarget.level() != player.m_284548_()
				|| !heldTarget.move(player)) {
			release(player, false);
		}
	}

	/**
	 * Releases without any message because the player is leaving, and drops both tick stamps so
	 * the maps do not keep entries for departed players.
	 */
	public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			HeldTarget removed = HELD_TARGETS.remove(player.m_20148_());
			if (removed != null) {
				removed.release();
			}
			LAST_TOGGLE_TICKS.remove(player.m_20148_());
			LAST_RELEASE_TICKS.remove(player.m_20148_());
		}
	}

	public static void onServerStopping(ServerStoppingEvent event) {
		// Runs release on every held target before clearing, so each held block gets its final
		// update.
		HELD_TARGETS.values().forEach(HeldTarget::release);
		HELD_TARGETS.clear();
		LAST_TOGGLE_TICKS.clear();
		LAST_RELEASE_TICKS.clear();
	}

	/**
	 * Returns false only when the previous toggle was in the same tick. For example, calls at game
	 * time 100 and then 100 give true and then false, and a later call at 101 gives true again.
	 */
	private static boolean beginToggle(ServerPlayer player) {
		long gameTime = player.m_284548_().m_46467_();
		Long previousTick = LAST_TOGGLE_TICKS.put(player.m_20148_(), gameTime);
		return previousTick == null || previousTick != gameTime;
	}

	/**
	 * manualRelease picks the manual or the automatic release message. Returns whether anything was
	 * held.
	 */
	private static boolean release(ServerPlayer player, boolean manualRelease) {
		// Removing the entry first means the map holds nothing for this player even if release
		// throws.
		HeldTarget removed = HELD_TARGETS.remove(player.m_20148_());
		if (removed == null) {
			return false;
		}
		removed.release();
		if (manualRelease) {
			ActionFeedback.send(player, "message.brilario.target_move_released");
		} else {
			ActionFeedback.send(player, "message.brilario.target_move_auto_released");
		}
		return true;
	}

	private static boolean isHoldingDataStick(Player player) {
		return player.m_21205_().m_150930_(ModItems.MINECRAFTER_STICK.get())
				|| player.m_21206_().m_150930_(ModItems.MINECRAFTER_STICK.get());
	}

	/**
	 * Recomputed on each tick from the player's current state: a player vector scaled by
	 * HOLD_DISTANCE is added to another player vector.
	 */
	private static Vec3 holdPoint(ServerPlayer player) {
		return player.m_146892_().m_82549_(player.m_20154_().m_82490_(HOLD_DISTANCE));
	}

	/**
	 * move returns false to end the hold; release does nothing unless an implementation overrides
	 * it.
	 */
	private sealed interface HeldTarget permits HeldEntity, HeldBlock {
		ServerLevel level();

		boolean move(ServerPlayer player);

		default void release() {
		}
	}

	private static final class HeldEntity implements HeldTarget {
		private final ServerLevel level;
		private final UUID entityUuid;

		private HeldEntity(ServerLevel level, UUID entityUuid) {
			this.level = level;
			this.entityUuid = entityUuid;
		}

		@Override
		public ServerLevel level() {
			return level;
		}

		@Override
		public boolean move(ServerPlayer player) {
			// Looked up in the stored level on each tick; a null result, or the entity failing the
			// check below, ends the hold.
			Entity entity = level.m_8791_(entityUuid);
			if (entity == null || entity.m_213877_()) {
				return false;
			}
			Vec3 point = holdPoint(player);
			// entityY is lowered by half of an entity measurement; for example, 70.0 with a
			// measurement of 1.8 gives 69.1.
			double entityY = point.f_82480_ - entity.m_20206_() * 0.5;
			entity.m_20256_(Vec3.f_82478_);
			entity.f_19789_ = 0.0F;
			entity.m_6034_(point.f_82479_, entityY, point.f_82481_);
			return true;
		}
	}

	private static final class HeldBlock implements HeldTarget {
		private final ServerLevel level;
		private final Block block;
		private BlockPos position;

		private HeldBlock(ServerLevel level, BlockPos position, Block block) {
			this.level = level;
			this.position = position;
			this.block = block;
		}

		@Override
		public ServerLevel level() {
			return level;
		}

		@Override
		public boolean move(ServerPlayer player) {
			// The hold ends once the tracked position reads as cleared or holds a different block
			// type.
			BlockState state = level.m_8055_(position);
			if (state.m_60795_() || state.m_60734_() != block) {
				return false;
			}
			BlockPos destination = BlockPos.m_274446_(holdPoint(player));
			// Returning true for an unchanged or blocked destination keeps the hold, and the block
			// waits in place until a later tick finds room.
			if (destination.equals(position)) {
				return true;
			}
			// The destination must pass both level checks and read as cleared before a move is
			// tried.
			if (!level.m_46739_(destination)
					|| !level.m_46749_(destination)
					|| !level.m_8055_(destination).m_60795_()) {
				return true;
			}
			return moveBlock(state, destination);
		}

		@Override
		public void release() {
			BlockState state = level.m_8055_(position);
			if (state.m_60734_() == block) {
				level.m_46672_(position, block);
			}
		}

		/**
		 * Order: save the block entity, empty and clear the source, place at the destination, copy
		 * the data, then notify. A failed step puts the state and data back at the source.
		 */
		private boolean moveBlock(BlockState state, BlockPos destination) {
			// The source is captured before position can change, so rollback and logging use the
			// original spot.
			BlockPos source = position;
			CompoundTag blockEntityData = saveBlockEntity(source);
			try {
				// A container spills its items when removed, whatever the flags, so the saved copy
				// is made the only one first.
				Clearable.m_18908_(level.m_7702_(source));
				// If clearing fails, the block is still at the source, so only its emptied
				// contents are written back.
				if (!level.m_7731_(source, Blocks.f_50016_.m_49966_(), MOVE_FLAGS)) {
					restoreBlockEntity(source, blockEntityData);
					return false;
				}
				// Placing at the destination failed, so the source gets its original state and
				// contents back.
				if (!level.m_7731_(destination, state, MOVE_FLAGS)) {
					restoreBlock(source, state, blockEntityData);
					return false;
				}
				// A destination with no block entity to receive the saved data undoes both
				// placements, so contents are never left without a holder.
				if (!restoreBlockEntity(destination, blockEntityData)) {
					level.m_7731_(destination, Blocks.f_50016_.m_49966_(), MOVE_FLAGS);
					restoreBlock(source, state, blockEntityData);
					return false;
				}
				// These notifications go out only after every step has succeeded.
				level.m_7260_(source, state, Blocks.f_50016_.m_49966_(), 3);
				level.m_7260_(destination, Blocks.f_50016_.m_49966_(), state, 3);
				level.m_46672_(source, Blocks.f_50016_);
				// position is advanced last, so any failure leaves the hold tracking the source.
				position = destination.m_7949_();
				return true;
			} catch (RuntimeException exception) {
				LOGGER.error("DataStick could not move block {} from {} to {}", block, source, destination, exception);
				// Restores only when the source reads as cleared. Otherwise the block never left
				// and restoring would overwrite it; only its emptied contents are put back.
				if (level.m_8055_(source).m_60795_()) {
					level.m_7731_(destination, Blocks.f_50016_.m_49966_(), MOVE_FLAGS);
					restoreBlock(source, state, blockEntityData);
				} else {
					restoreBlockEntity(source, blockEntityData);
				}
				return false;
			}
		}

		/**
		 * Returns null when no block entity exists; restoreBlockEntity treats null as nothing to
		 * restore.
		 */
		private CompoundTag saveBlockEntity(BlockPos source) {
			BlockEntity blockEntity = level.m_7702_(source);
			return blockEntity == null ? null : blockEntity.m_187480_();
		}

		private void restoreBlock(BlockPos target, BlockState state, CompoundTag blockEntityData) {
			level.m_7731_(target, state, MOVE_FLAGS);
			restoreBlockEntity(target, blockEntityData);
			level.m_7260_(target, Blocks.f_50016_.m_49966_(), state, 3);
		}

		/**
		 * Returns false only when there is data but the target has no block entity to take it. The
		 * x, y and z values in the tag are overwritten with the target's, so data saved at
		 * 10,64,10 and restored at 11,64,10 is loaded with x set to 11.
		 */
		private boolean restoreBlockEntity(BlockPos target, CompoundTag blockEntityData) {
			if (blockEntityData == null) {
				return true;
			}
			BlockEntity blockEntity = level.m_7702_(target);
			if (blockEntity == null) {
				return false;
			}
			CompoundTag relocatedData = blockEntityData.m_6426_();
			relocatedData.m_128405_("x", target.m_123341_());
			relocatedData.m_128405_("y", target.m_123342_());
			relocatedData.m_128405_("z", target.m_123343_());
			blockEntity.m_142466_(relocatedData);
			blockEntity.m_6596_();
			return true;
		}
	}
}
