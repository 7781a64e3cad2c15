/*
 * Carries a client's request to swap the block at a position for another block with chosen
 * property values, and applies it on the server. encode caps the property list at MAX_PROPERTIES,
 * and decode rejects any larger count. handle queues applyUpdate, which proceeds only if the
 * sender holds ModItems.MINECRAFTER_STICK, the position passes the level check and lies within
 * reach, and the block there still has the id the client sent as originalBlockId. It then builds
 * the new state from the requested block and sets it, sending feedback only when the level reports
 * the set succeeded.
 */
package com.brilario.network;

import com.brilario.registry.ModItems;
import com.brilario.server.ActionFeedback;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

public record UpdateBlockPacket(BlockPos position, String originalBlockId, String requestedBlockId,
                                List<BlockInfoData.PropertyEntry> properties) {
    private static final int MAX_ID_LENGTH = 256;
    private static final int MAX_PROPERTIES = 128;
    private static final double MAX_UPDATE_DISTANCE_SQUARED = 64.0D;

    public UpdateBlockPacket {
        properties = List.copyOf(properties);
    }

    public static void encode(final UpdateBlockPacket message, final FriendlyByteBuf buffer) {
        buffer.m_130064_(message.position);
        buffer.m_130072_(message.originalBlockId, MAX_ID_LENGTH);
        buffer.m_130072_(message.requestedBlockId, MAX_ID_LENGTH);
        // Extra properties are left out rather than sent. The count written equals the number
        // encoded, so decode's range check holds on the other side.
        final int count = Math.min(message.properties.size(), MAX_PROPERTIES);
        buffer.m_130130_(count);
        for (int i = 0; i < count; i++) {
            message.properties.get(i).encode(buffer);
        }
    }

    public static UpdateBlockPacket decode(final FriendlyByteBuf buffer) {
        final BlockPos position = buffer.m_130135_();
        final String originalBlockId = buffer.m_130136_(MAX_ID_LENGTH);
        final String requestedBlockId = buffer.m_130136_(MAX_ID_LENGTH);
        final int count = buffer.m_130242_();
        // The count is checked before it sizes the ArrayList. A value of 129 or below 0 ends
        // decoding with an exception before any entry is read.
        if (count < 0 || count > MAX_PROPERTIES) {
            throw new IllegalArgumentException("Invalid block property count: " + count);
        }

        final List<BlockInfoData.PropertyEntry> properties = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            properties.add(BlockInfoData.PropertyEntry.decode(buffer));
        }
        return new UpdateBlockPacket(position, originalBlockId, requestedBlockId, properties);
    }

    public static void handle(final UpdateBlockPacket message,
                              final Supplier<NetworkEvent.Context> contextSupplier) {
        final NetworkEvent.Context context = contextSupplier.get();
        final ServerPlayer player = context.getSender();

        // The sender is read outside the lambda and captured by it, and applyUpdate checks it for
        // null when the queued work runs.
        context.enqueueWork(() -> applyUpdate(player, message));
        context.setPacketHandled(true);
    }

    private static void applyUpdate(final ServerPlayer player, final UpdateBlockPacket message) {
        if (player == null || !isHoldingBrilaRio(player)) {
            return;
        }

        final ServerLevel level = player.m_284548_();
        if (!level.m_46739_(message.position)
            || player.m_20238_(Vec3.m_82512_(message.position)) > MAX_UPDATE_DISTANCE_SQUARED) {
            return;
        }

        final BlockState currentState = level.m_8055_(message.position);
        final ResourceLocation currentId =
                ForgeRegistries.BLOCKS.getKey(currentState.m_60734_());
        // The current block's registry id must equal originalBlockId, so an update aimed at a
        // block that has changed since the client read it does nothing.
        if (currentState.m_60795_()
            || currentId == null
            || !currentId.toString().equals(message.originalBlockId)) {
            return;
        }

        // An id that does not parse or names no registered block yields null, and the update ends
        // without a change.
        final ResourceLocation requestedId = ResourceLocation.m_135820_(message.requestedBlockId);
        // containsKey is checked first, so an id missing from the registry yields null here rather
        // than whatever getValue returns for a missing key.
        final Block requestedBlock = requestedId == null || !ForgeRegistries.BLOCKS.containsKey(requestedId)
                                     ? null
                                     : ForgeRegistries.BLOCKS.getValue(requestedId);
        if (requestedBlock == null) {
            return;
        }

        // The build starts from the state returned by m_49966_, so any property the client leaves
        // out keeps that state's value.
        BlockState requestedState = requestedBlock.m_49966_();
        // Entries apply in list order, so a later entry for the same name overrides an earlier
        // one. A name the block's state definition doesn't know is skipped.
        for (final BlockInfoData.PropertyEntry entry : message.properties) {
            final Property<?> property = requestedBlock.m_49965_().m_61081_(entry.name());
            if (property != null) {
                requestedState = applyProperty(requestedState, property, entry.value());
            }
        }

        // The flag value 3 is passed through to the level unchanged, and the feedback with the x,
        // y, z coordinates goes out only when this call returns true.
        if (level.m_7731_(message.position, requestedState, 3)) {
            ActionFeedback.send(player, "message.brilario.block_updated",
                                message.position.m_123341_(), message.position.m_123342_(),
                                message.position.m_123343_());
        }
    }

    /**
     * The type parameter ties the parsed value to the property's own type, which lets a
     * Property<?> from the loop be set on the state. A value that doesn't parse leaves the state
     * as it was, so one bad entry skips only itself.
     */
    private static <T extends Comparable<T>> BlockState applyProperty(final BlockState state,
                                                                     final Property<T> property,
                                                                     final String value) {
        final Optional<T> parsedValue = property.m_6215_(value);
        return parsedValue.map(parsed -> state.m_61124_(property, parsed)).orElse(state);
    }

    private static boolean isHoldingBrilaRio(final ServerPlayer player) {
        return player.m_21205_().m_150930_(ModItems.MINECRAFTER_STICK.get())
               || player.m_21206_().m_150930_(ModItems.MINECRAFTER_STICK.get());
    }
}
