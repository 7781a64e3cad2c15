package com.brilario.item;

import com.brilario.server.NearbyEntityListHandler;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Right-clicking the air with the stick opens the nearby entity list; entity and block clicks are
 * handled by the inspector handlers.
 */
public final class MinecrafterStickItem extends Item {
	public MinecrafterStickItem(Item.Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
		ItemStack stack = hand == InteractionHand.MAIN_HAND ? player.m_21205_() : player.m_21206_();
		if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
			NearbyEntityListHandler.sendPage(serverPlayer, 0);
		}
		return InteractionResultHolder.m_19092_(stack, level.f_46443_);
	}
}
