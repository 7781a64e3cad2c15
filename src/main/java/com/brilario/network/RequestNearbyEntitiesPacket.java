/*
 * Client-to-server request for one page of the nearby-entity list, with the page index as its only
 * payload. On the server thread the handler passes the page to NearbyEntityListHandler, but only
 * when a sender exists, the index is not negative and the MINECRAFTER_STICK item is in either of
 * the two held stacks checked.
 */
package com.brilario.network;

import com.brilario.registry.ModItems;
import com.brilario.server.NearbyEntityListHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record RequestNearbyEntitiesPacket(int pageIndex) {
    public static void encode(RequestNearbyEntitiesPacket message, FriendlyByteBuf buffer) {
        buffer.m_130130_(message.pageIndex);
    }

    public static RequestNearbyEntitiesPacket decode(FriendlyByteBuf buffer) {
        return new RequestNearbyEntitiesPacket(buffer.m_130242_());
    }

    public static void handle(RequestNearbyEntitiesPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The sender is read before the work is queued, and the lambda captures it.
        ServerPlayer player = context.getSender();

        // enqueueWork runs the checks and the page send on the server thread; a failed check drops
        // the request with no reply.
        context.enqueueWork(() -> {
            if (player != null && message.pageIndex >= 0 && isHoldingBrilaRio(player)) {
                NearbyEntityListHandler.sendPage(player, message.pageIndex);
            }
        });

        // The packet is marked handled at once, whether or not the queued checks later pass.
        context.setPacketHandled(true);
    }

    /**
     * True if either of the two held stacks checked is the MINECRAFTER_STICK item.
     */
    private static boolean isHoldingBrilaRio(ServerPlayer player) {
        return player.m_21205_().m_150930_(ModItems.MINECRAFTER_STICK.get())
            || player.m_21206_().m_150930_(ModItems.MINECRAFTER_STICK.get());
    }
}
