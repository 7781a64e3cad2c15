/*
 * Client request to copy one non-player entity within 8 blocks of the sender. The server saves the
 * source into a CompoundTag and rebuilds an entity from it through EntityType.m_20645_. The copy
 * gets a random UUID and is placed one block along X and Z from the source with the same rotation.
 * It is then added to the level and the copy is reported.
 */
package com.brilario.network;

import com.brilario.registry.ModItems;
import com.brilario.server.ActionFeedback;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;

public record DupeEntityPacket(int entityId, UUID entityUuid) {
    /**
     * A squared limit of 64.0, meaning 8 blocks.
     */
    private static final double MAX_DUPE_DISTANCE_SQUARED = 64.0D;

    public static void encode(DupeEntityPacket message, FriendlyByteBuf buf) {
        buf.m_130130_(message.entityId);
        buf.m_130077_(message.entityUuid);
    }

    public static DupeEntityPacket decode(FriendlyByteBuf buf) {
        return new DupeEntityPacket(buf.m_130242_(), buf.m_130259_());
    }

    public static void handle(DupeEntityPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        ServerPlayer player = context.getSender();
        context.enqueueWork(() -> {
            if (player == null || !isHoldingBrilaRio(player)) {
                return;
            }

            Entity source = player.m_284548_().m_8791_(message.entityUuid);
            // Both identifiers must agree, players are never copied, and the source must be within
            // range.
            if (source == null || source.m_19879_() != message.entityId || source instanceof Player
                || player.m_20280_(source) > MAX_DUPE_DISTANCE_SQUARED) return;

            CompoundTag data = new CompoundTag();
            // If m_20086_ returns false, no copy is made.
            if (!source.m_20086_(data)) return;

            // Fresh UUID so the copy does not clash with the original
            Entity duplicate = EntityType.m_20645_(data, player.m_284548_(), loaded -> {
                loaded.m_20084_(UUID.randomUUID());
                // Offset by +1 on X and Z: a source at (10, 64, 10) gives a copy at (11, 64, 10 +
                // 1 = 11), keeping the source's two rotation values.
                loaded.m_7678_(source.m_20185_() + 1.0D, source.m_20186_(), source.m_20189_() + 1.0D,
                    source.m_146908_(), source.m_146909_());
                return loaded;
            });
            // A null result means no entity was built from the tag, so nothing is added or
            // reported.
            if (duplicate != null) {
                player.m_284548_().m_47205_(duplicate);
                ActionFeedback.send(player, "message.brilario.entity_duplicated",
                    source.m_5446_());
            }
        });
        context.setPacketHandled(true);
    }

    private static boolean isHoldingBrilaRio(ServerPlayer player) {
        return player.m_21205_().m_150930_(ModItems.MINECRAFTER_STICK.get())
            || player.m_21206_().m_150930_(ModItems.MINECRAFTER_STICK.get());
    }
}
