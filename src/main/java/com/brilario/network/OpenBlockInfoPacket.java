/*
 * Sends a BlockInfoData to the client to open the block info screen; the byte layout belongs
 * wholly to the data type's own encode and decode, which must read back exactly what they wrote.
 */
package com.brilario.network;

import com.brilario.client.ClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record OpenBlockInfoPacket(BlockInfoData data) {
    public static void encode(OpenBlockInfoPacket message, FriendlyByteBuf buffer) {
        message.data.encode(buffer);
    }

    public static OpenBlockInfoPacket decode(FriendlyByteBuf buffer) {
        return new OpenBlockInfoPacket(BlockInfoData.decode(buffer));
    }

    public static void handle(OpenBlockInfoPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // enqueueWork runs the lambda on the main game thread instead of the network thread that
        // calls handle.
        context.enqueueWork(() -> ClientPacketHandler.openBlockInfo(message.data));
        context.setPacketHandled(true);
    }
}
