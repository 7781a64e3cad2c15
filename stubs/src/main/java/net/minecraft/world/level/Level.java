// Stand-in for Minecraft's Level (1.20.1): block states by position, block entities and entities
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.entity.PartEntity;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_end"));
    public static final int MIN_Y = -64;
    public static final int MAX_Y = 320;
    private static final int MAX_XZ = 30_000_000;

    /** isClientSide */
    public final boolean f_46443_;
    private final ResourceKey<Level> dimension;
    protected long gameTime;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Map<UUID, Entity> entitiesByUuid = new LinkedHashMap<>();
    private final Map<Integer, Entity> entitiesById = new LinkedHashMap<>();

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.f_46443_ = isClientSide;
    }

    /** getGameTime */
    public long m_46467_() { return gameTime; }

    public void setGameTime(long time) { this.gameTime = time; }

    /** dimension */
    public ResourceKey<Level> m_46472_() { return dimension; }

    /** getServer: null on the client. */
    public MinecraftServer m_7654_() { return null; }

    /** registryAccess */
    public RegistryAccess m_9598_() { return m_7654_().m_206579_(); }

    /** getRecipeManager */
    public RecipeManager m_7465_() { return m_7654_().getRecipeManager(); }

    // ---- blocks ---------------------------------------------------------------------------

    /** getBlockState: air where nothing was set. */
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state == null ? Blocks.f_50016_.m_49966_() : state;
    }

    /** setBlock: false when outside the world or nothing changes. A different block drops the old block entity and spills its items. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (!m_46739_(pos)) {
            return false;
        }
        BlockPos key = pos.m_7949_();
        BlockState old = m_8055_(key);
        if (old == state) {
            return false;
        }
        if (state.m_60795_()) {
            blocks.remove(key);
        } else {
            blocks.put(key, state);
        }
        BlockEntity blockEntity = blockEntities.get(key);
        if (blockEntity != null && old.m_60734_() != state.m_60734_()) {
            blockEntities.remove(key);
            // A removed container spills what it still holds, whatever the flags, as the game's container blocks do.
            if (blockEntity instanceof Container container) {
                for (int slot = 0; slot < container.m_6643_(); slot++) {
                    if (!container.m_8020_(slot).m_41619_()) {
                        m_7967_(new ItemEntity(this, key.m_123341_() + 0.5, key.m_123342_() + 0.5, key.m_123343_() + 0.5, container.m_8020_(slot)));
                    }
                }
            }
            blockEntity = null;
        }
        if (blockEntity == null) {
            BlockEntity created = state.m_60734_().newBlockEntity(key);
            if (created != null) {
                blockEntities.put(key, created);
            }
        }
        return true;
    }

    /** getBlockEntity */
    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    /** sendBlockUpdated: nothing to send (clients share this level). */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /** blockUpdated: neighbour notification (no block reacts to its neighbours). */
    public void m_46672_(BlockPos pos, Block block) {
    }

    /** isInWorldBounds: build height -64 to 319, within the world border. */
    public boolean m_46739_(BlockPos pos) {
        return pos.m_123342_() >= MIN_Y && pos.m_123342_() < MAX_Y && m_46749_(pos);
    }

    /** hasChunkAt: every chunk inside the border counts as loaded. */
    public boolean m_46749_(BlockPos pos) {
        return Math.abs(pos.m_123341_()) < MAX_XZ && Math.abs(pos.m_123343_()) < MAX_XZ;
    }

    /** Every non-air block, by position. */
    public Map<BlockPos, BlockState> blockStates() { return Map.copyOf(blocks); }

    // ---- entities -------------------------------------------------------------------------

    /** addFreshEntity: posts EntityJoinLevelEvent (not from disk); the entity is added only if not cancelled. */
    public boolean m_7967_(Entity entity) {
        return addEntity(entity, false);
    }

    protected boolean addEntity(Entity entity, boolean loadedFromDisk) {
        if (entity.m_213877_() || entitiesByUuid.containsKey(entity.m_20148_())) {
            return false;
        }
        entity.setLevel(this);
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this, loadedFromDisk)) || entity.m_213877_()) {
            return false;
        }
        track(entity);
        return true;
    }

    protected void track(Entity entity) {
        entitiesByUuid.put(entity.m_20148_(), entity);
        entitiesById.put(entity.m_19879_(), entity);
        entity.setLevelCallback(reason -> untrack(entity));
    }

    protected void untrack(Entity entity) {
        entitiesByUuid.remove(entity.m_20148_(), entity);
        entitiesById.remove(entity.m_19879_(), entity);
    }

    /** Takes the entity out of this level without removing it (it is moving elsewhere). */
    public void removeEntity(Entity entity) {
        untrack(entity);
        entity.setLevelCallback(net.minecraft.world.level.entity.EntityInLevelCallback.f_156799_);
    }

    public Entity getEntity(int id) { return entitiesById.get(id); }

    public Entity getEntityByUuid(UUID uuid) { return entitiesByUuid.get(uuid); }

    /** Every entity in the level, players included, in the order they joined. */
    public List<Entity> allEntities() { return List.copyOf(entitiesByUuid.values()); }

    /** The parts of every multipart entity in the level. */
    public Collection<PartEntity<?>> getPartEntities() {
        List<PartEntity<?>> parts = new ArrayList<>();
        for (Entity entity : entitiesByUuid.values()) {
            if (entity.isMultipartEntity() && entity.getParts() != null) {
                parts.addAll(List.of(entity.getParts()));
            }
        }
        return parts;
    }

    /** getEntities(except, box, predicate): entities and parts touching the box. */
    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> predicate) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : allEntities()) {
            if (entity != except && entity.m_20191_().intersects(box) && predicate.test(entity)) {
                found.add(entity);
            }
            if (entity.isMultipartEntity() && entity.getParts() != null) {
                for (PartEntity<?> part : entity.getParts()) {
                    if (part != except && part.m_20191_().intersects(box) && predicate.test(part)) {
                        found.add(part);
                    }
                }
            }
        }
        return found;
    }

    /** getEntitiesOfClass */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (Entity entity : m_6249_(null, box, type::isInstance)) {
            T cast = type.cast(entity);
            if (predicate.test(cast)) {
                found.add(cast);
            }
        }
        return found;
    }
}
