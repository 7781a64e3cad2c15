/*
 * Carries a client's request to replace or reset the custom drops of a nearby non-player living
 * entity, and applies it on the server. decode reads the fields in the order encode writes them,
 * and refuses a count outside 0 to CustomDropHandler.MAX_CUSTOM_DROPS before reading any id.
 * handle queues the work, where the sender must hold ModItems.MINECRAFTER_STICK in either hand and
 * the entity must match both the UUID and the numeric id. useDefault then picks between clearing
 * and replacing the drops.
 */
package com.brilario.network;

import com.brilario.registry.ModItems;
import com.brilario.server.ActionFeedback;
import com.brilario.server.CustomDropHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client request to replace or reset an entity's custom drops. Encode and decode both cap the
 * list at CustomDropHandler.MAX_CUSTOM_DROPS entries.
 */
public record SetEntityDropsPacket(int entityId, UUID entityUuid, boolean useDefault,
                                   List<String> itemIds) {
    /**
     * Both encode and decode pass this same cap for each id string, so the two ends agree.
     */
    private static final int MAX_ID_LENGTH = 256;
    private static final double MAX_UPDATE_DISTANCE_SQUARED = 64.0D;

    public SetEntityDropsPacket {
        // List.copyOf leaves the record with an unmodifiable list and throws NullPointerException
        // on a null list or a null entry.
        itemIds = List.copyOf(itemIds);
    }

    public static void encode(final SetEntityDropsPacket message, final FriendlyByteBuf buffer) {
        buffer.m_130130_(message.entityId);
        buffer.m_130077_(message.entityUuid);
        buffer.writeBoolean(message.useDefault);
        // Surplus entries are left out: with MAX_CUSTOM_DROPS + 2 ids, only the first
        // MAX_CUSTOM_DROPS are written. The count written matches them, so decode's range check
        // passes.
        final int count = Math.min(message.itemIds.size(), CustomDropHandler.MAX_CUSTOM_DROPS);
        buffer.m_130130_(count);
        for (int i = 0; i < count; i++) {
            buffer.m_130072_(message.itemIds.get(i), MAX_ID_LENGTH);
        }
    }

    public static SetEntityDropsPacket decode(final FriendlyByteBuf buffer) {
        final int entityId = buffer.m_130242_();
        final UUID entityUuid = buffer.m_130259_();
        final boolean useDefault = buffer.readBoolean();
        final int count = buffer.m_130242_();
        // The count is checked before it sizes the ArrayList, so a negative or oversized value
        // never reaches the constructor.
        if (count < 0 || count > CustomDropHandler.MAX_CUSTOM_DROPS) {
            throw new IllegalArgumentException("Invalid custom drop count: " + count);
        }
        final List<String> itemIds = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            itemIds.add(buffer.m_130136_(MAX_ID_LENGTH));
        }
        return new SetEntityDropsPacket(entityId, entityUuid, useDefault, itemIds);
    }

    public static void handle(final SetEntityDropsPacket message,
                              final Supplier<NetworkEvent.Context> contextSupplier) {
        final NetworkEvent.Context context = contextSupplier.get();
        final ServerPlayer player = context.getSender();
        context.enqueueWork(() -> {
            if (player == null || !isHoldingBrilaRio(player)) {
                return;
            }
            final Entity entity = player.m_284548_().m_8791_(message.entityUuid);
            // The UUID lookup and the numeric id must name the same entity, so a mismatched pair
            // changes nothing. The distance from the player must not exceed
            // MAX_UPDATE_DISTANCE_SQUARED.
            if (!(entity instanceof LivingEntity) || entity instanceof Player
                || entity.m_19879_() != message.entityId
                || player.m_20280_(entity) > MAX_UPDATE_DISTANCE_SQUARED) {
                return;
            }

            if (message.useDefault) {
                CustomDropHandler.clearDrops(entity);
            } else {
                CustomDropHandler.setDrops(entity, message.itemIds);
            }
            // This runs after either branch, so the player gets the same message after a reset as
            // after a replace.
            ActionFeedback.send(player, "message.brilario.drops_updated",
                                entity.m_5446_());
        });
        context.setPacketHandled(true);
    }

    private static boolean isHoldingBrilaRio(final ServerPlayer player) {
        return player.m_21205_().m_150930_(ModItems.MINECRAFTER_STICK.get())
               || player.m_21206_().m_150930_(ModItems.MINECRAFTER_STICK.get());
    }
}
