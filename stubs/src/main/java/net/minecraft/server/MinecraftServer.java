// Stand-in for Minecraft's MinecraftServer (1.20.1): one world on disk, three levels, ticks, save and stop
package net.minecraft.server;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.VanillaWorldgen;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.PrimaryLevelData;
import net.minecraft.world.level.storage.WorldData;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;

public class MinecraftServer {
    private static MinecraftServer current;

    /** storageSource: access to the world folder */
    protected final LevelStorageSource.LevelStorageAccess f_129744_;
    private final PrimaryLevelData worldData;
    private final MappedRegistry<Level> dimensions = new MappedRegistry<>(Registries.f_256858_);
    private final RegistryAccess registryAccess;
    private final RecipeManager recipeManager = new RecipeManager();
    private final ResourceManager resourceManager;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private int tickCount;
    private boolean ticking;
    private boolean haltRequested;
    private boolean stopped;

    protected MinecraftServer(LevelStorageSource.LevelStorageAccess storageSource) {
        this.f_129744_ = storageSource;
        this.worldData = readLevelData(storageSource);
        // Only these registries are reachable here, unlike the game's registry access, which also
        // holds biomes, dimension types and the other data-driven registries.
        this.registryAccess = RegistryAccess.of(BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK,
            BuiltInRegistries.BLOCK_ENTITY_TYPE, BuiltInRegistries.ENTITY_TYPE, BuiltInRegistries.MOB_EFFECT,
            BuiltInRegistries.CREATIVE_MODE_TAB, VanillaWorldgen.structureSets(), VanillaWorldgen.placedFeatures(), dimensions);
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        // Resources are read straight from the class loader here, unlike the game, which reads
        // them through the enabled data packs.
        this.resourceManager = ResourceManager.classpath(loader == null ? MinecraftServer.class.getClassLoader() : loader);
    }

    /**
     * Starts a server on the world folder (created if missing): ServerAboutToStartEvent, then the overworld (the
     * folder itself), the_nether (DIM-1) and the_end (DIM1) load with their saved blocks and entities, and level.dat
     * is written.
     */
    public static MinecraftServer start(Path worldDir) {
        Bootstrap.bootStrap();
        if (current != null) {
            throw new IllegalStateException("A server is already running; stop it first");
        }
        Path absolute = worldDir.toAbsolutePath().normalize();
        try {
            Files.createDirectories(absolute);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        LevelStorageSource source = new LevelStorageSource(absolute.getParent());
        MinecraftServer server = new MinecraftServer(source.createAccess(absolute.getFileName().toString()));
        current = server;
        try {
            MinecraftForge.EVENT_BUS.post(new ServerAboutToStartEvent(server));
            server.loadLevels();
            server.writeLevelData();
        } catch (RuntimeException exception) {
            current = null;
            server.stopped = true;
            throw exception;
        }
        return server;
    }

    private static PrimaryLevelData readLevelData(LevelStorageSource.LevelStorageAccess access) {
        File file = access.getLevelPath(LevelResource.LEVEL_DATA_FILE).toFile();
        if (file.isFile()) {
            try {
                return PrimaryLevelData.parse(NbtIo.m_128937_(file), access.getLevelId());
            } catch (IOException exception) {
                throw new UncheckedIOException("Could not read " + file, exception);
            }
        }
        return new PrimaryLevelData(access.getLevelId(), 0L);
    }

    private void writeLevelData() {
        ServerLevel overworld = m_129783_();
        if (overworld != null) {
            worldData.setGameTime(overworld.m_46467_());
        }
        try {
            NbtIo.writeCompressed(worldData.createTag(), f_129744_.getLevelPath(LevelResource.LEVEL_DATA_FILE).toFile());
        } catch (IOException exception) {
            throw new UncheckedIOException("Could not write level.dat", exception);
        }
    }

    private void loadLevels() {
        Path root = f_129744_.getLevelDirectory();
        addLevel(Level.OVERWORLD, root);
        addLevel(Level.NETHER, root.resolve("DIM-1"));
        addLevel(Level.END, root.resolve("DIM1"));
        for (ServerLevel level : levels.values()) {
            level.setGameTime(worldData.getGameTime());
            level.load();
        }
    }

    private void addLevel(ResourceKey<Level> key, Path folder) {
        ServerLevel level = new ServerLevel(this, key, folder);
        levels.put(key, level);
        dimensions.register(key.m_135782_(), level);
    }

    // ---- SRG members ----------------------------------------------------------------------

    /** overworld: null until the levels have loaded. */
    public ServerLevel m_129783_() { return levels.get(Level.OVERWORLD); }

    /** getAllLevels */
    public Iterable<ServerLevel> m_129785_() { return List.copyOf(levels.values()); }

    /** getLevel(key): null for an unknown dimension. */
    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }

    /** getWorldPath */
    public Path m_129843_(LevelResource resource) { return f_129744_.getLevelPath(resource); }

    /** getWorldData */
    public WorldData m_129910_() { return worldData; }

    /** getTickCount */
    public int m_129921_() { return tickCount; }

    /** registryAccess */
    public RegistryAccess m_206579_() { return registryAccess; }

    /** getResourceManager */
    public ResourceManager m_177941_() { return resourceManager; }

    /** getPlayerList */
    public PlayerList m_6846_() { return playerList; }

    public RecipeManager getRecipeManager() { return recipeManager; }

    /** saveEverything: players, each level's saved data, blocks and entities, and level.dat. */
    public boolean m_195514_(boolean suppressLog, boolean flush, boolean force) {
        // The three flags are ignored in this stub, and it always returns true; in the game they
        // control logging, flushing of chunk writes and forced saving.
        playerList.saveAll();
        for (ServerLevel level : levels.values()) {
            level.save();
        }
        writeLevelData();
        return true;
    }

    /** halt: the server stops at the end of the running tick, or now when no tick is running. */
    public void m_7570_(boolean waitForServer) {
        // Here the stop runs at once on the calling thread when no tick is in progress, and
        // waitForServer is ignored, unlike the game, where halt only ends the server thread's loop
        // and can wait for that thread.
        haltRequested = true;
        if (!ticking) {
            stopServer();
        }
    }

    // ---- the game's part ------------------------------------------------------------------

    /**
     * One server tick: ServerTickEvent START; the tick count and every level's game time advance and the levels'
     * entities tick; each player: PlayerTickEvent START, the player's tick, PlayerTickEvent END; ServerTickEvent END.
     */
    public void tick() {
        if (stopped) {
            throw new IllegalStateException("The server has stopped");
        }
        ticking = true;
        try {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
            // No autosave happens here, unlike the game, which saves everything at a regular tick
            // interval.
            tickCount++;
            for (ServerLevel level : levels.values()) {
                level.tick();
            }
            for (ServerPlayer player : List.copyOf(playerList.m_11314_())) {
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
                player.tick();
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
            }
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
        } finally {
            ticking = false;
        }
        if (haltRequested) {
            stopServer();
        }
    }

    /** Runs tick() the given number of times (fewer if the server stops). */
    public void tick(int ticks) {
        for (int count = 0; count < ticks && !stopped; count++) {
            tick();
        }
    }

    /** Stops: ServerStoppingEvent, every player logs out, everything is saved, ServerStoppedEvent. */
    public void stopServer() {
        if (stopped) {
            return;
        }
        stopped = true;
        try {
            MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(this));
            playerList.removeAll();
            m_195514_(false, true, true);
            Minecraft minecraft = Minecraft.m_91087_();
            if (minecraft.localServerPlayer() != null && minecraft.localServerPlayer().f_8924_ == this) {
                minecraft.connect(null);
            }
            MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(this));
        } finally {
            if (current == this) {
                current = null;
            }
        }
    }

    public boolean isStopped() { return stopped; }
}
