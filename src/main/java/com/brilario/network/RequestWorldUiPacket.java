/*
 * Empty client-to-server request that opens the world control UI: encode writes nothing and decode
 * builds a fresh instance. On the server thread the handler calls WorldControlHandler.open only
 * when a sender exists and holds the MINECRAFTER_STICK item.
 */
package com.brilario.network;

import com.brilario.registry.ModItems;
import com.brilario.server.WorldControlHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public final class RequestWorldUiPacket {
    /**
     * There are no fields, so nothing is written, and decode likewise reads nothing.
     */
    public static void encode(RequestWorldUiPacket message, FriendlyByteBuf buffer) {
    }

    public static RequestWorldUiPacket decode(FriendlyByteBuf buffer) {
        return new RequestWorldUiPacket();
    }

    public static void handle(RequestWorldUiPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        ServerPlayer player = context.getSender();

        context.enqueueWork(() -> {
            if (player != null && isHoldingDataStick(player)) {
                WorldControlHandler.open(player);
            }
        });
        // The packet is marked handled at once; a player without the item gets no reply.
        context.setPacketHandled(true);
    }

    /**
     * Package-private, so other classes in this package can call it; its test is the same as
     * isHoldingBrilaRio in RequestNearbyEntitiesPacket.
     */
    static boolean isHoldingDataStick(ServerPlayer player) {
        return player.m_21205_().m_150930_(ModItems.MINECRAFTER_STICK.get())
            || player.m_21206_().m_150930_(ModItems.MINECRAFTER_STICK.get());
    }
}
