/*
 * Lets a client request the spawn and stats view; handle checks on the main thread, with the stick
 * check from RequestWorldUiPacket, before EntitySpawnStatsHandler.open runs for the sender.
 */
package com.brilario.network;

import com.brilario.server.EntitySpawnStatsHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Carries no payload; the server answers a sender holding the stick with the spawn and stats data.
 */
public final class RequestEntitySpawnStatsPacket {
    public static void encode(RequestEntitySpawnStatsPacket message, FriendlyByteBuf buffer) {
    }

    public static RequestEntitySpawnStatsPacket decode(FriendlyByteBuf buffer) {
        return new RequestEntitySpawnStatsPacket();
    }

    public static void handle(RequestEntitySpawnStatsPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // Captured outside the lambda; a null sender makes the queued task do nothing.
        ServerPlayer player = context.getSender();
        context.enqueueWork(() -> {
            if (player != null && RequestWorldUiPacket.isHoldingDataStick(player)) {
                EntitySpawnStatsHandler.open(player);
            }
        });
        context.setPacketHandled(true);
    }
}
