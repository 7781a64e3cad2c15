/*
 * Builds a per-entity-type snapshot of spawn limits and stat overrides for the client, and writes
 * an edited snapshot back to the world. collect walks the registered entity types, merging the
 * saved settings from WorldControlSavedData with each type's default attributes. apply validates
 * the edited payload, replaces the saved configuration, then re-applies or resets stats on loaded
 * non-player living entities in every server level. onEntityJoinLevel reapplies saved stats as
 * entities join. applySettings is the one method that writes overridden base values, and both the
 * bulk path and the join path go through it.
 */
package com.brilario.server;

import com.brilario.network.EntitySpawnStatsData;
import com.brilario.network.ModNetwork;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class EntitySpawnStatsHandler {
    /**
     * Upper bounds that isValid enforces on editable types. Knockback resistance is capped at 1.0.
     */
    public static final double MAX_HEALTH = 1024.0D;
    public static final double MAX_ATTACK_DAMAGE = 2048.0D;
    public static final double MAX_MOVEMENT_SPEED = 1024.0D;
    public static final double MAX_KNOCKBACK_RESISTANCE = 1.0D;

    private EntitySpawnStatsHandler() {
    }

    public static void open(ServerPlayer player) {
        ModNetwork.sendEntitySpawnStats(player, collect(player.m_284548_()));
    }

    public static EntitySpawnStatsData collect(ServerLevel level) {
        WorldControlSavedData data = WorldControlSavedData.get(level);
        List<EntitySpawnStatsData.Entry> entries = new ArrayList<>();
        // EntityType.f_20532_ is left out here and also rejected by isValid. Sorting by the id
        // string keeps the list order the same on every open.
        ForgeRegistries.ENTITY_TYPES.getEntries().stream()
            .filter(entry -> entry.getValue() != EntityType.f_20532_)
            .sorted(Comparator.comparing(entry -> entry.getKey().m_135782_().toString()))
            .forEach(entry -> entries.add(createEntry(entry.getKey().m_135782_().toString(), entry.getValue(), data)));
        return new EntitySpawnStatsData(entries);
    }

    private static boolean hasEditableAttributes(EntityType<?> type) {
        // A type counts as editable only if it has default attributes and those include f_22276_,
        // the attribute shown and saved as max health.
        if (!DefaultAttributes.m_22301_(type)) {
            return false;
        }
        AttributeSupplier supplier = DefaultAttributes.m_22297_(type);
        return supplier.m_22258_(Attributes.f_22276_);
    }

    private static EntitySpawnStatsData.Entry createEntry(
        String id,
        EntityType<?> type,
        WorldControlSavedData data
    ) {
        WorldControlSavedData.EntitySettings settings = data.entitySettings(id);
        // -1 marks a type with no saved settings, and isValid accepts -1 as the lowest limit.
        int maximumSpawnCount = settings == null ? -1 : settings.maximum();
        boolean blocked = settings != null && settings.blocked();
        // Non-editable types report hasHealth false and zero stats. isValid requires an edited
        // entry to keep this flag, and to leave stats disabled for such types.
        if (!hasEditableAttributes(type)) {
            return new EntitySpawnStatsData.Entry(
                id,
                maximumSpawnCount,
                blocked,
                false,
                false,
                0.0D,
                false,
                0.0D,
                false,
                0.0D,
                false,
                0.0D
            );
        }
        AttributeSupplier supplier = DefaultAttributes.m_22297_(type);
        WorldControlSavedData.EntitySpawnStats saved = data.entitySpawnStats(id);
        boolean hasAttack = supplier.m_22258_(Attributes.f_22281_);
        boolean hasSpeed = supplier.m_22258_(Attributes.f_22279_);
        boolean hasKnockback = supplier.m_22258_(Attributes.f_22278_);
        return new EntitySpawnStatsData.Entry(
            id,
            maximumSpawnCount,
            blocked,
            saved != null && saved.enabled(),
            true,
            saved == null ? supplier.m_22253_(Attributes.f_22276_) : saved.maxHealth(),
            hasAttack,
            saved != null && hasAttack ? saved.attackDamage() : attributeBaseValue(supplier, Attributes.f_22281_),
            hasSpeed,
            saved != null && hasSpeed ? saved.movementSpeed() : attributeBaseValue(supplier, Attributes.f_22279_),
            hasKnockback,
            saved != null && hasKnockback ? saved.knockbackResistance()
                : attributeBaseValue(supplier, Attributes.f_22278_)
        );
    }

    private static double attributeBaseValue(AttributeSupplier supplier, Attribute attribute) {
        // 0.0 for a missing attribute falls inside every lower bound that isValid checks.
        return supplier.m_22258_(attribute) ? supplier.m_22253_(attribute) : 0.0D;
    }

    /**
     * The whole payload is validated before anything is written, so one bad entry rejects every
     * change. The reported count covers only the non-player living entities whose stats were
     * enabled and applied. Entities of a type whose stats are no longer enabled get the type's
     * default base values back.
     */
    public static void apply(ServerPlayer player, EntitySpawnStatsData data) {
        if (!isValid(data)) {
            ActionFeedback.send(player, "message.brilario.entity_spawn_stats_invalid");
            return;
        }

        WorldControlSavedData saved = WorldControlSavedData.get(player.m_284548_());
        // Which types had stats enabled must be read before replaceEntityConfiguration overwrites
        // the saved data. Without it, disabled types could not be told apart from never-enabled
        // ones.
        Set<String> wereEnabled = new HashSet<>();
        for (EntitySpawnStatsData.Entry entry : data.entries()) {
            WorldControlSavedData.EntitySpawnStats before = saved.entitySpawnStats(entry.id());
            if (before != null && before.enabled()) {
                wereEnabled.add(entry.id());
            }
        }
        saved.replaceEntityConfiguration(data);
        int updated = 0;
        // Every loaded non-player living entity in each level from m_129785_ is visited, not just
        // those near the sender.
        for (ServerLevel level : player.f_8924_.m_129785_()) {
            for (Entity entity : level.m_8583_()) {
                if (entity instanceof LivingEntity living && !(living instanceof Player)) {
                    if (applySettings(living, saved)) {
                        updated++;
                    } else if (wereEnabled.contains(
                        String.valueOf(ForgeRegistries.ENTITY_TYPES.getKey(living.m_6095_())))) {
                        restoreDefaults(living);
                    }
                }
            }
        }
        ActionFeedback.send(player, "message.brilario.entity_spawn_stats_updated", updated);
    }

    private static boolean isValid(EntitySpawnStatsData data) {
        // Payloads with more than 16,384 entries are rejected before any entry is parsed.
        if (data.entries().size() > 16_384) {
            return false;
        }
        for (EntitySpawnStatsData.Entry entry : data.entries()) {
            ResourceLocation id = ResourceLocation.m_135820_(entry.id());
            EntityType<?> type = id == null ? null : ForgeRegistries.ENTITY_TYPES.getValue(id);
            boolean hasHealth = type != null && hasEditableAttributes(type);
            // Each entry must name a registered type other than f_20532_ and keep its maximum
            // spawn count within -1 to 100,000. Its hasHealth flag must match the server's, and
            // stats may be enabled only for editable types. All four stats must be finite for
            // every entry, but the ranges apply only to editable types. Example: an entry with
            // maxHealth 0.5 on an editable type fails the 1.0 lower bound and rejects the whole
            // payload.
            if (type == null || type == EntityType.f_20532_
                || entry.maximumSpawnCount() < -1 || entry.maximumSpawnCount() > 100_000
                || entry.hasHealth() != hasHealth
                || entry.statsEnabled() && !hasHealth
                || !Double.isFinite(entry.maxHealth())
                || !Double.isFinite(entry.attackDamage())
                || !Double.isFinite(entry.movementSpeed())
                || !Double.isFinite(entry.knockbackResistance())
                || hasHealth && (entry.maxHealth() < 1.0D
                || entry.maxHealth() > MAX_HEALTH
                || entry.attackDamage() < 0.0D
                || entry.attackDamage() > MAX_ATTACK_DAMAGE
                || entry.movementSpeed() < 0.0D
                || entry.movementSpeed() > MAX_MOVEMENT_SPEED
                || entry.knockbackResistance() < 0.0D
                || entry.knockbackResistance() > MAX_KNOCKBACK_RESISTANCE)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs every time an entity joins a level, so newly spawned and reloaded entities get the
     * saved stats again. Non-server levels and players are skipped. Only an entity that joins at
     * full health is raised to the new maximum; a damaged one keeps its health.
     */
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)
            || !(event.getEntity() instanceof LivingEntity living)
            || living instanceof Player) {
            return;
        }
        // Health and whether the entity is damaged are captured before applySettings resets health
        // to the new maximum.
        float health = living.m_21223_();
        boolean damaged = health < living.m_21233_();
        // Example: an entity joining at 10 of 20 health with a saved maximum of 40 is raised to 40
        // and then set back to 10. One joining at 20 of 20 keeps the 40.
        if (applySettings(living, WorldControlSavedData.get(level)) && damaged) {
            living.m_21153_(health);
        }
    }

    private static boolean applySettings(LivingEntity entity, WorldControlSavedData data) {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        if (id == null) {
            return false;
        }
        WorldControlSavedData.EntitySpawnStats settings = data.entitySpawnStats(id.toString());
        // An entity whose type has no saved stats, or has them disabled, is untouched, and false
        // tells callers nothing was applied.
        if (settings == null || !settings.enabled()) {
            return false;
        }
        setBaseValue(entity, Attributes.f_22276_, settings.maxHealth());
        setBaseValue(entity, Attributes.f_22281_, settings.attackDamage());
        setBaseValue(entity, Attributes.f_22279_, settings.movementSpeed());
        setBaseValue(entity, Attributes.f_22278_, settings.knockbackResistance());
        // Health is set to the new maximum after the four base values change. Each caller then
        // decides whether to keep that.
        entity.m_21153_(entity.m_21233_());
        return true;
    }

    /** Sets the four base values applySettings changes back to the type's defaults. */
    private static void restoreDefaults(LivingEntity entity) {
        AttributeSupplier supplier = DefaultAttributes.m_22297_(entity.m_6095_());
        for (Attribute attribute : List.of(
            Attributes.f_22276_, Attributes.f_22281_, Attributes.f_22279_, Attributes.f_22278_)) {
            if (supplier.m_22258_(attribute)) {
                setBaseValue(entity, attribute, supplier.m_22253_(attribute));
            }
        }
        // Health above the restored maximum is brought down to it.
        entity.m_21153_(entity.m_21223_());
    }

    private static void setBaseValue(LivingEntity entity, Attribute attribute, double value) {
        // Attributes the entity lacks are skipped, so a type without attack damage, for example,
        // is left unchanged.
        AttributeInstance instance = entity.m_21051_(attribute);
        if (instance != null) {
            instance.m_22100_(value);
        }
    }
}
