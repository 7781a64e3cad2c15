// Stand-in for Minecraft's ServerLevel (1.20.1): a server level with its folder, saved data and players
package net.minecraft.server.level;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.DimensionDataStorage;

/**
 * Chunk data is kept as two files in the dimension folder: region/blocks.dat (blocks and block entities) and
 * entities/entities.dat (entities), both gzip NBT. Deleting those folders empties the level.
 */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final Path dimensionPath;
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Path dimensionPath) {
        super(dimension, false);
        this.server = server;
        this.dimensionPath = dimensionPath;
        this.dataStorage = new DimensionDataStorage(dimensionPath.resolve("data").toFile());
    }

    @Override public MinecraftServer m_7654_() { return server; }

    /** getEntity(UUID) */
    public Entity m_8791_(UUID uuid) { return getEntityByUuid(uuid); }

    /** getAllEntities: a snapshot, players included. */
    public Iterable<Entity> m_8583_() { return allEntities(); }

    /** getDataStorage */
    public DimensionDataStorage m_8895_() { return dataStorage; }

    /** tryAddFreshEntityWithPassengers: refused when the entity or a passenger's UUID is already in the level. */
    public boolean m_47205_(Entity entity) {
        List<Entity> all = new ArrayList<>();
        collectWithPassengers(entity, all);
        for (Entity each : all) {
            if (getEntityByUuid(each.m_20148_()) != null) {
                return false;
            }
        }
        boolean added = m_7967_(entity);
        if (added) {
            for (Entity each : all.subList(1, all.size())) {
                m_7967_(each);
            }
        }
        return added;
    }

    private static void collectWithPassengers(Entity entity, List<Entity> into) {
        into.add(entity);
        for (Entity passenger : entity.getPassengers()) {
            collectWithPassengers(passenger, into);
        }
    }

    /** An entity coming back from the level's saved chunks: EntityJoinLevelEvent with loadedFromDisk true. */
    public boolean addEntityLoadedFromDisk(Entity entity) {
        return addEntity(entity, true);
    }

    /** A player entering the level (login, respawn, dimension change): posts EntityJoinLevelEvent. */
    public boolean addPlayer(ServerPlayer player) {
        return addEntity(player, false);
    }

    public void removePlayer(ServerPlayer player) {
        removeEntity(player);
    }

    /** One tick: game time advances and every non-player entity ticks (players tick with the server). */
    public void tick() {
        // Only game time and entities advance here, unlike the game's level tick, which also runs
        // weather, the day cycle, scheduled block ticks and chunk ticking.
        gameTime++;
        for (Entity entity : allEntities()) {
            if (!(entity instanceof Player) && !entity.m_213877_()) {
                entity.tick();
            }
        }
    }

    // ---- chunk data on disk ---------------------------------------------------------------

    /** Writes saved data, blocks and entities of this level. */
    public void save() {
        // Takes no progress listener or flush and skip flags, unlike the game's save, which can
        // skip writing chunks when saving is turned off.
        dataStorage.save();
        CompoundTag blocksRoot = new CompoundTag();
        ListTag blockList = new ListTag();
        for (Map.Entry<BlockPos, BlockState> entry : blockStates().entrySet()) {
            CompoundTag tag = new CompoundTag();
            tag.m_128405_("x", entry.getKey().m_123341_());
            tag.m_128405_("y", entry.getKey().m_123342_());
            tag.m_128405_("z", entry.getKey().m_123343_());
            tag.m_128359_("Name", String.valueOf(BuiltInRegistries.BLOCK.getKey(entry.getValue().m_60734_())));
            CompoundTag properties = new CompoundTag();
            entry.getValue().m_61148_().forEach((property, value) -> properties.m_128359_(property.m_61708_(), value.toString()));
            tag.m_128365_("Properties", properties);
            BlockEntity blockEntity = m_7702_(entry.getKey());
            if (blockEntity != null) {
                tag.m_128365_("BlockEntity", blockEntity.saveWithFullMetadata());
            }
            blockList.add(tag);
        }
        blocksRoot.m_128365_("Blocks", blockList);
        CompoundTag entitiesRoot = new CompoundTag();
        ListTag entityList = new ListTag();
        for (Entity entity : allEntities()) {
            CompoundTag tag = new CompoundTag();
            if (!(entity instanceof Player) && entity.getVehicle() == null && entity.m_20086_(tag)) {
                entityList.add(tag);
            }
        }
        entitiesRoot.m_128365_("Entities", entityList);
        try {
            write(blocksRoot, dimensionPath.resolve("region").resolve("blocks.dat").toFile());
            write(entitiesRoot, dimensionPath.resolve("entities").resolve("entities.dat").toFile());
        } catch (IOException exception) {
            throw new UncheckedIOException("Could not save level " + m_46472_().m_135782_(), exception);
        }
    }

    private static void write(CompoundTag tag, File file) throws IOException {
        file.getParentFile().mkdirs();
        NbtIo.writeCompressed(tag, file);
    }

    /** Reads back what save wrote; entities join with loadedFromDisk true. */
    public void load() {
        try {
            File blocksFile = dimensionPath.resolve("region").resolve("blocks.dat").toFile();
            if (blocksFile.isFile()) {
                ListTag blockList = NbtIo.m_128937_(blocksFile).m_128437_("Blocks", 10);
                for (int index = 0; index < blockList.size(); index++) {
                    loadBlock(blockList.m_128728_(index));
                }
            }
            File entitiesFile = dimensionPath.resolve("entities").resolve("entities.dat").toFile();
            if (entitiesFile.isFile()) {
                ListTag entityList = NbtIo.m_128937_(entitiesFile).m_128437_("Entities", 10);
                for (int index = 0; index < entityList.size(); index++) {
                    Entity entity = EntityType.m_20645_(entityList.m_128728_(index), this, loaded -> loaded);
                    if (entity != null) {
                        addEntityLoadedFromDisk(entity);
                        for (Entity passenger : entity.getPassengers()) {
                            addEntityLoadedFromDisk(passenger);
                        }
                    }
                }
            }
        } catch (IOException exception) {
            throw new UncheckedIOException("Could not load level " + m_46472_().m_135782_(), exception);
        }
    }

    private void loadBlock(CompoundTag tag) {
        ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_("Name"));
        Block block = id == null ? null : BuiltInRegistries.BLOCK.get(id);
        if (block == null) {
            return;
        }
        BlockState state = block.m_49966_();
        CompoundTag properties = tag.m_128469_("Properties");
        for (String name : properties.getAllKeys()) {
            Property<?> property = block.m_49965_().m_61081_(name);
            if (property != null) {
                state = withValue(state, property, properties.m_128461_(name));
            }
        }
        BlockPos pos = new BlockPos(tag.m_128451_("x"), tag.m_128451_("y"), tag.m_128451_("z"));
        m_7731_(pos, state, 2);
        BlockEntity blockEntity = m_7702_(pos);
        if (blockEntity != null && tag.m_128425_("BlockEntity", 10)) {
            blockEntity.m_142466_(tag.m_128469_("BlockEntity"));
        }
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> property, String text) {
        return property.m_6215_(text).map(value -> state.m_61124_(property, value)).orElse(state);
    }
}
