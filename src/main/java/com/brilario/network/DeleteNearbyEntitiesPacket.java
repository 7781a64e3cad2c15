/*
 * A request with no fields: on the server thread it removes the non-player entities
 * NearbyEntityListHandler.deleteAllNonPlayers selects. It then tells the sender how many were
 * removed and resends page 0 of the nearby-entity list. encode writes nothing and decode just
 * builds a new instance.
 */
package com.brilario.network;

import com.brilario.registry.ModItems;
import com.brilario.server.ActionFeedback;
import com.brilario.server.NearbyEntityListHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record DeleteNearbyEntitiesPacket() {
    public static void encode(DeleteNearbyEntitiesPacket message, FriendlyByteBuf buf) {
    }

    public static DeleteNearbyEntitiesPacket decode(FriendlyByteBuf buf) {
        return new DeleteNearbyEntitiesPacket();
    }

    public static void handle(DeleteNearbyEntitiesPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        ServerPlayer player = context.getSender();
        context.enqueueWork(() -> {
            if (player == null || !isHoldingBrilaRio(player)) return;
            int deleted = NearbyEntityListHandler.deleteAllNonPlayers(player);
            ActionFeedback.send(player, "message.brilario.nearby_entities_deleted", deleted);
            // Sent after the deletions, so the first page the client gets already reflects them.
            NearbyEntityListHandler.sendPage(player, 0);
        });
        context.setPacketHandled(true);
    }

    private static boolean isHoldingBrilaRio(ServerPlayer player) {
        return player.m_21205_().m_150930_(ModItems.MINECRAFTER_STICK.get())
            || player.m_21206_().m_150930_(ModItems.MINECRAFTER_STICK.get());
    }
}
