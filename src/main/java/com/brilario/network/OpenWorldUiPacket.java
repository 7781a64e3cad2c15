/*
 * Sends WorldControlData to the client to open the world UI; the record holds only that data and
 * relies on its encode and decode for the bytes.
 */
package com.brilario.network;

import com.brilario.client.ClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record OpenWorldUiPacket(WorldControlData data) {
    public static void encode(OpenWorldUiPacket message, FriendlyByteBuf buffer) {
        message.data.encode(buffer);
    }

    public static OpenWorldUiPacket decode(FriendlyByteBuf buffer) {
        return new OpenWorldUiPacket(WorldControlData.decode(buffer));
    }

    public static void handle(OpenWorldUiPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The UI opens inside the queued task rather than directly in handle, keeping screen work
        // on the main thread.
        context.enqueueWork(() -> ClientPacketHandler.openWorldUi(message.data));
        context.setPacketHandled(true);
    }
}
