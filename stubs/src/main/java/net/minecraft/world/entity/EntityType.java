// Stand-in for Minecraft's EntityType (1.20.1)
package net.minecraft.world.entity;

import java.util.function.Function;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Registers six entity types under the "minecraft" namespace with their sizes and factories,
 * derives loot table and description ids from each registered name, and rebuilds entities,
 * passengers included, from saved tags by their "id".
 */
public class EntityType<T extends Entity> {
    /** PLAYER: players are made by the player list, not by create(). */
    public static final EntityType<Player> f_20532_ = register("player", new EntityType<>(null, 0.6F, 1.8F, false));
    public static final EntityType<Pig> PIG = register("pig", new EntityType<>(Pig::new, 0.9F, 0.9F, true));
    public static final EntityType<Zombie> ZOMBIE = register("zombie", new EntityType<>(Zombie::new, 0.6F, 1.95F, true));
    public static final EntityType<ItemEntity> ITEM = register("item", new EntityType<>(ItemEntity::new, 0.25F, 0.25F, true));
    public static final EntityType<ItemFrame> ITEM_FRAME =
        register("item_frame", new EntityType<>(ItemFrame::new, 0.5F, 0.5F, true));
    public static final EntityType<EnderDragon> ENDER_DRAGON =
        register("ender_dragon", new EntityType<>(EnderDragon::new, 16.0F, 8.0F, true));

    private final EntityFactory<T> factory;
    private final float width;
    private final float height;
    private final boolean serialize;

    public EntityType(EntityFactory<T> factory, float width, float height, boolean serialize) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.serialize = serialize;
    }

    private static <T extends Entity> EntityType<T> register(String name, EntityType<T> type) {
        return BuiltInRegistries.ENTITY_TYPE.register(new ResourceLocation("minecraft", name), type);
    }

    /** A new entity of this type in the level (not yet added to it); null for types that cannot be made so. */
    public T create(Level level) {
        // Only a null factory gives null here; the game's create also returns null when the type's
        // required features are not enabled in the level, which this stub does not check.
        return factory == null ? null : factory.create(this, level);
    }

    public float getWidth() { return width; }

    public float getHeight() { return height; }

    public boolean canSerialize() { return serialize; }

    /** getDefaultLootTable: namespace:entities/path. */
    public ResourceLocation m_20677_() {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        return id == null ? new ResourceLocation("minecraft", "empty")
            : new ResourceLocation(id.m_135827_(), "entities/" + id.m_135815_());
    }

    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        return id == null ? "entity.unregistered" : "entity." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }

    public Component getDescription() { return Component.m_237115_(getDescriptionId()); }

    /** Creates the entity of the type named by "id" and loads the rest of the tag into it; null when the id is unknown. */
    public static Entity loadEntity(CompoundTag tag, Level level) {
        ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_("id"));
        EntityType<?> type = id == null ? null : BuiltInRegistries.ENTITY_TYPE.get(id);
        Entity entity = type == null ? null : type.create(level);
        if (entity != null) {
            entity.load(tag);
        }
        return entity;
    }

    /** loadEntityRecursive: the entity, passed through the function, with its passengers riding it. */
    public static Entity m_20645_(CompoundTag tag, Level level, Function<Entity, Entity> function) {
        Entity loaded = loadEntity(tag, level);
        Entity entity = loaded == null ? null : function.apply(loaded);
        if (entity != null && tag.m_128425_("Passengers", 9)) {
            ListTag passengers = tag.m_128437_("Passengers", 10);
            for (int index = 0; index < passengers.size(); index++) {
                Entity passenger = m_20645_(passengers.m_128728_(index), level, function);
                if (passenger != null) {
                    passenger.startRiding(entity);
                }
            }
        }
        return entity;
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
