/*
 * Carries one NearbyEntityListData to the client, where the nearby entity list opens; the data
 * type owns the wire format in both directions.
 */
package com.brilario.network;

import com.brilario.client.ClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record OpenNearbyEntityListPacket(NearbyEntityListData data) {
    public static void encode(OpenNearbyEntityListPacket message, FriendlyByteBuf buffer) {
        message.data.encode(buffer);
    }

    public static OpenNearbyEntityListPacket decode(FriendlyByteBuf buffer) {
        return new OpenNearbyEntityListPacket(NearbyEntityListData.decode(buffer));
    }

    public static void handle(OpenNearbyEntityListPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // Runs on the main thread through enqueueWork, since handle itself is called on the
        // network thread.
        context.enqueueWork(() -> ClientPacketHandler.openNearbyEntityList(message.data));
        context.setPacketHandled(true);
    }
}
