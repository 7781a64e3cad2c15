/*
 * Asks the server to run the death reset for the sending player, but handle performs it only from
 * the main thread and only while BrilaRioRetentionHandler reports protection active for that
 * player.
 */
package com.brilario.network;

import com.brilario.server.BrilaRioRetentionHandler;
import com.brilario.server.PlayerDeathResetHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Carries no payload; sent when the client suppresses the death screen of a protected player.
 */
public final class RequestDeathResetPacket {
    /**
     * With nothing written here, decode has nothing to read and just returns a new instance.
     */
    public static void encode(RequestDeathResetPacket message, FriendlyByteBuf buffer) {
    }

    public static RequestDeathResetPacket decode(FriendlyByteBuf buffer) {
        return new RequestDeathResetPacket();
    }

    public static void handle(RequestDeathResetPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The sender is read before queuing; it is null for a packet that did not come from a
        // player connection, and the check below then skips the reset.
        ServerPlayer player = context.getSender();
        context.enqueueWork(() -> {
            if (player != null && BrilaRioRetentionHandler.isProtectionActive(player)) {
                PlayerDeathResetHandler.requestReset(player);
            }
        });
        context.setPacketHandled(true);
    }
}
