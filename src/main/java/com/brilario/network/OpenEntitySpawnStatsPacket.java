/*
 * Carries EntitySpawnStatsData to the client, which opens the spawn stats screen from it; encode
 * and decode delegate entirely to the data type, so both sides must share its layout.
 */
package com.brilario.network;

import com.brilario.client.ClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record OpenEntitySpawnStatsPacket(EntitySpawnStatsData data) {
    public static void encode(OpenEntitySpawnStatsPacket message, FriendlyByteBuf buffer) {
        message.data.encode(buffer);
    }

    public static OpenEntitySpawnStatsPacket decode(FriendlyByteBuf buffer) {
        return new OpenEntitySpawnStatsPacket(EntitySpawnStatsData.decode(buffer));
    }

    public static void handle(OpenEntitySpawnStatsPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // Only the screen opening is queued; setPacketHandled runs at once, before the task itself
        // does.
        context.enqueueWork(() -> ClientPacketHandler.openEntitySpawnStats(message.data));
        context.setPacketHandled(true);
    }
}
