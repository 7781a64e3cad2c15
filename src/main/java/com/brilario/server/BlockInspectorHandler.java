/*
 * Handles right-clicks on blocks made while holding the MINECRAFTER_STICK. The event is cancelled
 * on both sides. On the server, the click then either releases a held move target, or toggles the
 * block in TargetMoveHandler when m_6144_ holds for the player, or collects the block's state
 * properties, block-entity type and container contents into a BlockInfoData. ModNetwork sends that
 * data to the player, followed by a feedback message.
 */
package com.brilario.server;

import com.brilario.network.BlockInfoData;
import com.brilario.network.EntityInfoData;
import com.brilario.network.ModNetwork;
import com.brilario.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class BlockInspectorHandler {
	/**
	 * Caps how many non-empty container slots are reported, which bounds the payload for very
	 * large containers.
	 */
	private static final int MAX_CONTENTS = 512;

	private BlockInspectorHandler() {
	}

	public static void onBlockInteract(PlayerInteractEvent.RightClickBlock event) {
		if (!event.getItemStack().m_150930_(ModItems.MINECRAFTER_STICK.get())) {
			return;
		}
		// Cancelling happens before the server check, so the normal block interaction is
		// suppressed on the client as well. The result is chosen from the level's f_46443_ flag,
		// so each side reports its own outcome.
		event.setCancellationResult(InteractionResult.m_19078_(event.getLevel().f_46443_));
		event.setCanceled(true);
		if (!(event.getEntity() instanceof ServerPlayer player) || !(event.getLevel() instanceof ServerLevel level)) {
			return;
		}
		BlockPos position = event.getPos();
		// A pending move is resolved first, so a click made while carrying a target only releases
		// it and opens no info.
		if (TargetMoveHandler.tryReleaseOnRightClick(player)) {
			return;
		}
		if (player.m_6144_()) {
			TargetMoveHandler.toggleBlock(player, position);
			return;
		}
		ModNetwork.sendBlockInfo(player, collectInfo(level, position));
		ActionFeedback.send(player, "message.brilario.block_info_opened", position.m_123341_(),
				position.m_123342_(), position.m_123343_());
	}

	private static BlockInfoData collectInfo(ServerLevel level, BlockPos position) {
		BlockState state = level.m_8055_(position);
		ResourceLocation blockId = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
		BlockEntity blockEntity = level.m_7702_(position);
		List<BlockInfoData.PropertyEntry> properties = state.m_61148_().entrySet().stream()
				.map(entry -> new BlockInfoData.PropertyEntry(entry.getKey().m_61708_(),
						entry.getValue().toString())).toList();
		String blockEntityId = "";
		List<EntityInfoData.ItemEntry> contents = List.of();
		if (blockEntity != null) {
			ResourceLocation typeId = ForgeRegistries.BLOCK_ENTITY_TYPES.getKey(
					blockEntity.m_58903_());
			blockEntityId = typeId == null ? "" : typeId.toString();
			if (blockEntity instanceof Container container) {
				contents = collectContents(container);
			}
		}
		// An unregistered block is reported as minecraft:air. The explosion-resistance query
		// passes no explosion. An empty string and an empty list stand for "no block entity".
		return new BlockInfoData(position.m_7949_(), state.m_60734_().m_49954_(),
				blockId == null ? "minecraft:air" : blockId.toString(),
				state.m_60800_(level, position), state.getExplosionResistance(level, position, null),
				properties, blockEntityId, contents);
	}

	private static List<EntityInfoData.ItemEntry> collectContents(Container container) {
		List<EntityInfoData.ItemEntry> result = new ArrayList<>();
		// Labels number slots from 1, so slot 0 becomes container.1. Empty stacks and items
		// without a registry key are skipped and don't count toward MAX_CONTENTS.
		for (int slot = 0; slot < container.m_6643_() && result.size() < MAX_CONTENTS; slot++) {
			ItemStack stack = container.m_8020_(slot);
			if (!stack.m_41619_()) {
				ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
				if (itemId != null) {
					result.add(new EntityInfoData.ItemEntry("container." + (slot + 1),
							itemId.toString(), stack.m_41613_()));
				}
			}
		}
		return List.copyOf(result);
	}
}
