/*
 * Sends a WorldControlData payload from client to server and hands it to WorldControlHandler.apply
 * on the server thread. Serialization is fully delegated to WorldControlData's encode and decode,
 * so those two must stay symmetric.
 */
package com.brilario.network;

import com.brilario.server.WorldControlHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record ApplyWorldControlPacket(WorldControlData data) {
    public static void encode(ApplyWorldControlPacket message, FriendlyByteBuf buf) {
        message.data.encode(buf);
    }

    public static ApplyWorldControlPacket decode(FriendlyByteBuf buf) {
        return new ApplyWorldControlPacket(WorldControlData.decode(buf));
    }

    public static void handle(ApplyWorldControlPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        ServerPlayer player = context.getSender();
        context.enqueueWork(() -> {
            // This is the same gate as the spawn-stats packet: it reuses
            // RequestWorldUiPacket.isHoldingDataStick, so both packets accept exactly what that
            // check accepts.
            if (player == null || !RequestWorldUiPacket.isHoldingDataStick(player)) return;
            WorldControlHandler.apply(player, message.data);
        });
        context.setPacketHandled(true);
    }
}
