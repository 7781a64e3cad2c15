/*
 * Wraps an EntitySpawnStatsData payload sent from client to server. The wire format is left to the
 * data class, and the change itself to EntitySpawnStatsHandler.apply. That call runs on the server
 * thread, and only when the sender passes RequestWorldUiPacket.isHoldingDataStick.
 */
package com.brilario.network;

import com.brilario.server.EntitySpawnStatsHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record ApplyEntitySpawnStatsPacket(EntitySpawnStatsData data) {
    public static void encode(ApplyEntitySpawnStatsPacket message, FriendlyByteBuf buf) {
        message.data.encode(buf);
    }

    public static ApplyEntitySpawnStatsPacket decode(FriendlyByteBuf buf) {
        return new ApplyEntitySpawnStatsPacket(EntitySpawnStatsData.decode(buf));
    }

    public static void handle(ApplyEntitySpawnStatsPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        ServerPlayer player = context.getSender();
        context.enqueueWork(() -> {
            // A null sender ends the task; the held-item check runs inside the queued task, so it
            // sees the item at the moment the work runs.
            if (player == null || !RequestWorldUiPacket.isHoldingDataStick(player)) return;
            EntitySpawnStatsHandler.apply(player, message.data);
        });
        context.setPacketHandled(true);
    }
}
