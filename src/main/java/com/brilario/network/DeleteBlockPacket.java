/*
 * Client request to remove one block, which the server replaces with air. It does so only if the
 * sender holds MINECRAFTER_STICK, m_46739_ accepts the position, the block is in range, and the
 * block there still has the registry id the client sent. A block that has changed in the meantime
 * is left alone. Success is reported through ActionFeedback with the block's x, y and z.
 */
package com.brilario.network;

import com.brilario.registry.ModItems;
import com.brilario.server.ActionFeedback;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

public record DeleteBlockPacket(BlockPos position, String blockId) {
    private static final int MAX_ID_LENGTH = 256;
    /**
     * A squared limit: 64.0 means 8 blocks between the player and the point Vec3.m_82512_ builds
     * from the position.
     */
    private static final double MAX_DELETE_DISTANCE_SQUARED = 64.0D;

    public static void encode(DeleteBlockPacket message, FriendlyByteBuf buf) {
        buf.m_130064_(message.position);
        buf.m_130072_(message.blockId, MAX_ID_LENGTH);
    }

    public static DeleteBlockPacket decode(FriendlyByteBuf buf) {
        return new DeleteBlockPacket(buf.m_130135_(), buf.m_130136_(MAX_ID_LENGTH));
    }

    public static void handle(DeleteBlockPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        ServerPlayer player = context.getSender();
        context.enqueueWork(() -> {
            if (player == null || !isHoldingBrilaRio(player)) return;
            ServerLevel level = player.m_284548_();
            // The position is checked before any block state is read, so a rejected position is
            // never used for a lookup.
            if (!level.m_46739_(message.position)
                || player.m_20238_(Vec3.m_82512_(message.position)) > MAX_DELETE_DISTANCE_SQUARED)
                return;
            BlockState state = level.m_8055_(message.position);
            ResourceLocation currentId = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
            // Only delete if the block still matches what the client saw
            if (state.m_60795_() || currentId == null || !currentId.toString().equals(message.blockId)) return;
            // Flag value 3 is passed, and feedback is sent only when the call returns true.
            if (level.m_7731_(message.position, Blocks.f_50016_.m_49966_(), 3)) {
                ActionFeedback.send(player, "message.brilario.block_deleted",
                    message.position.m_123341_(), message.position.m_123342_(), message.position.m_123343_());
            }
        });
        context.setPacketHandled(true);
    }

    private static boolean isHoldingBrilaRio(ServerPlayer player) {
        return player.m_21205_().m_150930_(ModItems.MINECRAFTER_STICK.get())
            || player.m_21206_().m_150930_(ModItems.MINECRAFTER_STICK.get());
    }
}
