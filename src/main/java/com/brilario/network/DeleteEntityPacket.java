/*
 * Client request to permanently remove one entity, given by numeric id and UUID. On the server
 * thread it checks for MINECRAFTER_STICK and finds the target by UUID, or failing that among the
 * level's part entities. It refuses players and targets more than 100 blocks away. A part is then
 * swapped for its parent, which goes to PersistentEntityDeletionHandler.deletePermanently before
 * the name is reported.
 */
package com.brilario.network;

import com.brilario.registry.ModItems;
import com.brilario.server.ActionFeedback;
import com.brilario.server.PersistentEntityDeletionHandler;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.entity.PartEntity;
import net.minecraftforge.network.NetworkEvent;

public record DeleteEntityPacket(int entityId, UUID entityUuid) {
    /**
     * 100 blocks, squared for comparison with a squared distance; much wider than the 8-block
     * limit in the effect and dupe packets.
     */
    private static final double MAX_DELETE_DISTANCE_SQUARED = 100.0D * 100.0D;

    public static void encode(DeleteEntityPacket message, FriendlyByteBuf buf) {
        buf.m_130130_(message.entityId);
        buf.m_130077_(message.entityUuid);
    }

    public static DeleteEntityPacket decode(FriendlyByteBuf buf) {
        return new DeleteEntityPacket(buf.m_130242_(), buf.m_130259_());
    }

    public static void handle(DeleteEntityPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        ServerPlayer player = context.getSender();
        context.enqueueWork(() -> {
            if (player == null || !isHoldingBrilaRio(player)) return;

            Entity deleteTarget = player.m_284548_().m_8791_(message.entityUuid);
            // Multipart entities (e.g. dragon parts) are not found by UUID lookup
            if (deleteTarget == null) {
                for (PartEntity<?> part : player.m_284548_().getPartEntities()) {
                    // A part is taken only when both its numeric id and its UUID match the
                    // request.
                    if (part.m_19879_() != message.entityId || !part.m_20148_().equals(message.entityUuid)) continue;
                    deleteTarget = part;
                    break;
                }
            }
            // These checks also cover a part found above, and the distance is measured to that
            // part, not to its parent.
            if (deleteTarget == null
                || deleteTarget.m_19879_() != message.entityId
                || deleteTarget instanceof Player
                || player.m_20280_(deleteTarget) > MAX_DELETE_DISTANCE_SQUARED) return;
            // Deletion is given the parent entity rather than the part that was targeted.
            if (deleteTarget instanceof PartEntity<?> part) deleteTarget = part.getParent();

            // The name is taken before deletion and then used in the feedback message.
            Component name = deleteTarget.m_5446_();
            PersistentEntityDeletionHandler.deletePermanently(deleteTarget);
            ActionFeedback.send(player, "message.brilario.entity_deleted", name);
        });
        context.setPacketHandled(true);
    }

    private static boolean isHoldingBrilaRio(ServerPlayer player) {
        return player.m_21205_().m_150930_(ModItems.MINECRAFTER_STICK.get())
            || player.m_21206_().m_150930_(ModItems.MINECRAFTER_STICK.get());
    }
}
