// Stand-in for Minecraft's PlayerList (1.20.1): the players on the server, login, logout and respawn
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private static final org.slf4j.Logger LOGGER = org.slf4j.LoggerFactory.getLogger(PlayerList.class);
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /** Offline-mode id of a player name, as the game derives it. */
    public static UUID offlineId(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A player joins: their saved data (playerdata/UUID.dat) is loaded if present, otherwise they start in the
     * overworld at 0, 64, 0; EntityJoinLevelEvent, then PlayerLoggedInEvent.
     */
    public ServerPlayer login(String name) {
        GameProfile profile = new GameProfile(offlineId(name), name);
        ServerPlayer online = m_11259_(profile.getId());
        if (online != null) {
            logout(online);
        }
        CompoundTag saved = readPlayerData(profile.getId());
        ServerLevel level = server.m_129783_();
        if (saved != null) {
            ResourceLocation dimension = ResourceLocation.m_135820_(saved.m_128461_("Dimension"));
            ServerLevel savedLevel = dimension == null ? null : server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, dimension));
            level = savedLevel == null ? level : savedLevel;
        }
        ServerPlayer player = new ServerPlayer(server, level, profile);
        if (saved != null) {
            player.load(saved);
            player.m_20084_(profile.getId());
        } else {
            player.m_7678_(0.0, 64.0, 0.0, 0.0F, 0.0F);
        }
        return placeNewPlayer(player);
    }

    /**
     * placeNewPlayer: a player the game has already made (its class may carry other mods' additions) joins its level
     * where it stands: EntityJoinLevelEvent, then PlayerLoggedInEvent.
     */
    public ServerPlayer placeNewPlayer(ServerPlayer player) {
        players.add(player);
        player.m_284548_().addPlayer(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** A player leaves: PlayerLoggedOutEvent, their data is saved, they leave the level (and the client, if its player). */
    public void logout(ServerPlayer player) {
        if (!players.contains(player)) {
            return;
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        save(player);
        player.m_284548_().removePlayer(player);
        players.remove(player);
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.localServerPlayer() == player) {
            minecraft.connect(null);
        }
    }

    /** getPlayers */
    public List<ServerPlayer> m_11314_() { return Collections.unmodifiableList(players); }

    /** getPlayerByName (any case) */
    public ServerPlayer m_11255_(String name) {
        for (ServerPlayer player : players) {
            if (player.m_36316_().getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    /** getPlayer(UUID) */
    public ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer player : players) {
            if (player.m_20148_().equals(id)) {
                return player;
            }
        }
        return null;
    }

    /**
     * respawn: a new ServerPlayer with the same profile, UUID and runtime id replaces the old one in the overworld at
     * 0, 64, 0. PlayerEvent.Clone (wasDeath = !keepAllPlayerData), the client switches to the new player if it had the
     * old one, then PlayerRespawnEvent.
     */
    public ServerPlayer m_11236_(ServerPlayer old, boolean keepAllPlayerData) {
        int index = players.indexOf(old);
        players.remove(old);
        old.m_284548_().removePlayer(old);
        if (!old.m_213877_()) {
            old.m_142467_(Entity.RemovalReason.DISCARDED);
        }
        ServerLevel level = server.m_129783_();
        ServerPlayer fresh = new ServerPlayer(server, level, old.m_36316_());
        fresh.setId(old.m_19879_());
        fresh.restoreFrom(old, keepAllPlayerData);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, old, !keepAllPlayerData));
        fresh.m_7678_(0.0, 64.0, 0.0, 0.0F, 0.0F);
        players.add(index < 0 ? players.size() : index, fresh);
        level.addPlayer(fresh);
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.localServerPlayer() == old) {
            minecraft.connect(fresh);
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh, keepAllPlayerData));
        return fresh;
    }

    /** broadcastSystemMessage: to every player. */
    public void m_240416_(Component message, boolean overlay) {
        LOGGER.info("[System] {}", message.getString());
        for (ServerPlayer player : List.copyOf(players)) {
            player.m_213846_(message);
        }
    }

    public void saveAll() {
        players.forEach(this::save);
    }

    /** Everyone logs out (the server is stopping). */
    public void removeAll() {
        for (ServerPlayer player : List.copyOf(players)) {
            logout(player);
        }
    }

    private File playerFile(UUID id) {
        return server.m_129843_(LevelResource.PLAYER_DATA_DIR).resolve(id + ".dat").toFile();
    }

    private void save(ServerPlayer player) {
        CompoundTag tag = player.saveWithoutId(new CompoundTag());
        tag.m_128359_("Dimension", player.m_284548_().m_46472_().m_135782_().toString());
        File file = playerFile(player.m_20148_());
        try {
            file.getParentFile().mkdirs();
            NbtIo.writeCompressed(tag, file);
        } catch (IOException exception) {
            throw new UncheckedIOException("Could not save player data " + file, exception);
        }
    }

    private CompoundTag readPlayerData(UUID id) {
        File file = playerFile(id);
        if (!file.isFile()) {
            return null;
        }
        try {
            return NbtIo.m_128937_(file);
        } catch (IOException exception) {
            LOGGER.warn("Could not read player data {}", file, exception);
            return null;
        }
    }
}
