/*
 * Delivers an EntityInfoData to the client and opens the entity info screen with it; the record
 * adds no bytes of its own around the data's encoding.
 */
package com.brilario.network;

import com.brilario.client.ClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record OpenEntityInfoPacket(EntityInfoData data) {
    public static void encode(OpenEntityInfoPacket message, FriendlyByteBuf buffer) {
        message.data.encode(buffer);
    }

    public static OpenEntityInfoPacket decode(FriendlyByteBuf buffer) {
        return new OpenEntityInfoPacket(EntityInfoData.decode(buffer));
    }

    public static void handle(OpenEntityInfoPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The screen is opened from the queued task on the main thread, while the packet is marked
        // handled right away.
        context.enqueueWork(() -> ClientPacketHandler.openEntityInfo(message.data));
        context.setPacketHandled(true);
    }
}
