/*
 * Owns the mod's single network channel, registers every packet type on it, and offers static
 * helpers that the rest of the mod calls to send. The server-side helpers target one ServerPlayer
 * through PacketDistributor.PLAYER, and the request and apply helpers send from the client to the
 * server. register must run before any helper sends, because the channel only knows a packet class
 * once it has been registered. Packet ids come from a counter in registration order, so both sides
 * need the same order and the same PROTOCOL_VERSION.
 */
package com.brilario.network;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ModNetwork {
    /**
     * Both acceptance predicates below compare against this exact string, so peers with different
     * values will not share the channel; it needs raising whenever a packet's encoded layout
     * changes, such as the field order in the data records.
     */
    private static final String PROTOCOL_VERSION = "14";
    /**
     * The channel is named brilario:main; the supplier reports this side's version, and the two
     * predicates accept the remote side only on an exact string match.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
        ResourceLocation.fromNamespaceAndPath("brilario", "main"),
        () -> PROTOCOL_VERSION,
        PROTOCOL_VERSION::equals,
        PROTOCOL_VERSION::equals
    );

    /**
     * Only static members are used, so the class is never instantiated.
     */
    private ModNetwork() {}

    public static void register() {
        // Ids are assigned by post-increment in call order, so the first packet gets 0, and
        // inserting or reordering a registration shifts every later id and breaks compatibility
        // with a peer that registered in the old order.
        int packetId = 0;
        // Each registration binds a class to its encoder, decoder and handler and fixes the one
        // direction it may travel; this one goes from server to client.
        CHANNEL.registerMessage(
            packetId++,
            OpenEntityInfoPacket.class,
            OpenEntityInfoPacket::encode,
            OpenEntityInfoPacket::decode,
            OpenEntityInfoPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_CLIENT)
        );
        // Delete and duplicate requests only travel from client to server, each carrying the
        // entity's numeric id and UUID as built in requestDelete and requestDupe.
        CHANNEL.registerMessage(
            packetId++,
            DeleteEntityPacket.class,
            DeleteEntityPacket::encode,
            DeleteEntityPacket::decode,
            DeleteEntityPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );
        CHANNEL.registerMessage(
            packetId++,
            DupeEntityPacket.class,
            DupeEntityPacket::encode,
            DupeEntityPacket::decode,
            DupeEntityPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );
        CHANNEL.registerMessage(
            packetId++,
            OpenBlockInfoPacket.class,
            OpenBlockInfoPacket::encode,
            OpenBlockInfoPacket::decode,
            OpenBlockInfoPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_CLIENT)
        );
        CHANNEL.registerMessage(
            packetId++,
            DeleteBlockPacket.class,
            DeleteBlockPacket::encode,
            DeleteBlockPacket::decode,
            DeleteBlockPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );
        CHANNEL.registerMessage(
            packetId++,
            UpdateEntityPacket.class,
            UpdateEntityPacket::encode,
            UpdateEntityPacket::decode,
            UpdateEntityPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );
        CHANNEL.registerMessage(
            packetId++,
            SetEntityDropsPacket.class,
            SetEntityDropsPacket::encode,
            SetEntityDropsPacket::decode,
            SetEntityDropsPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );
        CHANNEL.registerMessage(
            packetId++,
            ApplyEntityEffectPacket.class,
            ApplyEntityEffectPacket::encode,
            ApplyEntityEffectPacket::decode,
            ApplyEntityEffectPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );
        CHANNEL.registerMessage(
            packetId++,
            UpdateBlockPacket.class,
            UpdateBlockPacket::encode,
            UpdateBlockPacket::decode,
            UpdateBlockPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );
        CHANNEL.registerMessage(
            packetId++,
            OpenNearbyEntityListPacket.class,
            OpenNearbyEntityListPacket::encode,
            OpenNearbyEntityListPacket::decode,
            OpenNearbyEntityListPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_CLIENT)
        );
        // Page requests go from client to server, while the page itself travels the other way in
        // OpenNearbyEntityListPacket, registered just above.
        CHANNEL.registerMessage(
            packetId++,
            RequestNearbyEntitiesPacket.class,
            RequestNearbyEntitiesPacket::encode,
            RequestNearbyEntitiesPacket::decode,
            RequestNearbyEntitiesPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );
        CHANNEL.registerMessage(
            packetId++,
            DeleteNearbyEntitiesPacket.class,
            DeleteNearbyEntitiesPacket::encode,
            DeleteNearbyEntitiesPacket::decode,
            DeleteNearbyEntitiesPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );
        CHANNEL.registerMessage(
            packetId++,
            RequestDeathResetPacket.class,
            RequestDeathResetPacket::encode,
            RequestDeathResetPacket::decode,
            RequestDeathResetPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );
        CHANNEL.registerMessage(
            packetId++,
            RequestWorldUiPacket.class,
            RequestWorldUiPacket::encode,
            RequestWorldUiPacket::decode,
            RequestWorldUiPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );
        CHANNEL.registerMessage(
            packetId++,
            OpenWorldUiPacket.class,
            OpenWorldUiPacket::encode,
            OpenWorldUiPacket::decode,
            OpenWorldUiPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_CLIENT)
        );
        CHANNEL.registerMessage(
            packetId++,
            ApplyWorldControlPacket.class,
            ApplyWorldControlPacket::encode,
            ApplyWorldControlPacket::decode,
            ApplyWorldControlPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );
        CHANNEL.registerMessage(
            packetId++,
            RequestEntitySpawnStatsPacket.class,
            RequestEntitySpawnStatsPacket::encode,
            RequestEntitySpawnStatsPacket::decode,
            RequestEntitySpawnStatsPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );
        CHANNEL.registerMessage(
            packetId++,
            OpenEntitySpawnStatsPacket.class,
            OpenEntitySpawnStatsPacket::encode,
            OpenEntitySpawnStatsPacket::decode,
            OpenEntitySpawnStatsPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_CLIENT)
        );
        // The last registration uses packetId without incrementing because no later id is needed;
        // a packet added after it must first switch this call to packetId++.
        CHANNEL.registerMessage(
            packetId,
            ApplyEntitySpawnStatsPacket.class,
            ApplyEntitySpawnStatsPacket::encode,
            ApplyEntitySpawnStatsPacket::decode,
            ApplyEntitySpawnStatsPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );
    }

    /**
     * Server-side send: the PLAYER target delivers the packet only to this one player's
     * connection.
     */
    public static void sendEntityInfo(ServerPlayer player, EntityInfoData data) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OpenEntityInfoPacket(data));
    }

    /**
     * Client-side send of the entity's numeric id together with its UUID.
     */
    public static void requestDelete(int entityId, UUID entityUuid) {
        CHANNEL.sendToServer(new DeleteEntityPacket(entityId, entityUuid));
    }

    public static void requestDupe(int entityId, UUID entityUuid) {
        CHANNEL.sendToServer(new DupeEntityPacket(entityId, entityUuid));
    }

    public static void sendBlockInfo(ServerPlayer player, BlockInfoData data) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OpenBlockInfoPacket(data));
    }

    public static void requestDeleteBlock(BlockPos pos, String blockId) {
        CHANNEL.sendToServer(new DeleteBlockPacket(pos, blockId));
    }

    /**
     * The caller builds the complete update packet, and this helper passes it to the server
     * unchanged, like the three helpers that follow.
     */
    public static void requestEntityUpdate(UpdateEntityPacket packet) {
        CHANNEL.sendToServer(packet);
    }

    public static void requestEntityDrops(SetEntityDropsPacket packet) {
        CHANNEL.sendToServer(packet);
    }

    public static void requestEntityEffect(ApplyEntityEffectPacket packet) {
        CHANNEL.sendToServer(packet);
    }

    public static void requestBlockUpdate(UpdateBlockPacket packet) {
        CHANNEL.sendToServer(packet);
    }

    public static void sendNearbyEntityList(ServerPlayer player, NearbyEntityListData data) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OpenNearbyEntityListPacket(data));
    }

    /**
     * A negative pageIndex is still sent, but RequestNearbyEntitiesPacket.handle ignores it.
     */
    public static void requestNearbyEntities(int pageIndex) {
        CHANNEL.sendToServer(new RequestNearbyEntitiesPacket(pageIndex));
    }

    /**
     * Sends a request with no payload, so nothing about which entities to remove is passed from
     * here.
     */
    public static void requestDeleteNearbyEntities() {
        CHANNEL.sendToServer(new DeleteNearbyEntitiesPacket());
    }

    public static void requestDeathReset() {
        CHANNEL.sendToServer(new RequestDeathResetPacket());
    }

    /**
     * The server opens the world UI only when the sender holds the stick item; see
     * RequestWorldUiPacket.handle.
     */
    public static void requestWorldUi() {
        CHANNEL.sendToServer(new RequestWorldUiPacket());
    }

    /**
     * Reply half of the world UI exchange: the server sends WorldControlData to this player, and
     * applyWorldControl sends edited data back to the server.
     */
    public static void sendWorldControlData(ServerPlayer player, WorldControlData data) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OpenWorldUiPacket(data));
    }

    public static void applyWorldControl(WorldControlData data) {
        CHANNEL.sendToServer(new ApplyWorldControlPacket(data));
    }

    /**
     * Spawn stats use the same request, open, apply cycle as the world UI: this asks the server,
     * sendEntitySpawnStats delivers the data to one player, and applyEntitySpawnStats returns the
     * edited data.
     */
    public static void requestEntitySpawnStats() {
        CHANNEL.sendToServer(new RequestEntitySpawnStatsPacket());
    }

    public static void sendEntitySpawnStats(ServerPlayer player, EntitySpawnStatsData data) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OpenEntitySpawnStatsPacket(data));
    }

    public static void applyEntitySpawnStats(EntitySpawnStatsData data) {
        CHANNEL.sendToServer(new ApplyEntitySpawnStatsPacket(data));
    }
}
