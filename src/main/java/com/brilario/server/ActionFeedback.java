/*
 * Sends the player a translatable Component built from a translation key and its format arguments.
 */
package com.brilario.server;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class ActionFeedback {
	private ActionFeedback() {
	}

	public static void send(ServerPlayer player, String translationKey, Object... arguments) {
		player.m_213846_(Component.m_237110_(translationKey, arguments));
	}
}
