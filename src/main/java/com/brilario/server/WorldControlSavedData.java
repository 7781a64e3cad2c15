/*
 * Persists per-world settings as four maps keyed by id string: entity spawn limits, entity spawn
 * stats, structure set probabilities, and ore rates with vein sizes. get resolves one shared
 * instance, load rebuilds it from an NBT compound, and loadFromWorldRoot reads the file straight
 * from a world folder. The save override writes each map back as a list sorted by id. The two
 * replace methods clear their maps and refill them from network data, clamping each value, so any
 * entry left out of an update is dropped and not kept.
 */
package com.brilario.server;

import com.brilario.network.EntitySpawnStatsData;
import com.brilario.network.WorldControlData;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public final class WorldControlSavedData extends SavedData {
    /**
     * This is the storage name. loadFromWorldRoot also builds the on-disk file name
     * data/<name>.dat from it.
     */
    static final String DATA_NAME = "brilario_world_control";

    /**
     * A missing key means the id is unconfigured, and the matching getter then returns null for
     * it.
     */
    private final Map<String, EntitySettings> entitySettings = new HashMap<>();
    private final Map<String, EntitySpawnStats> entitySpawnStats = new HashMap<>();
    private final Map<String, Float> structureProbabilities = new HashMap<>();
    private final Map<String, OreSettings> oreSettings = new HashMap<>();

    public static WorldControlSavedData get(ServerLevel level) {
        // Settings are shared by all dimensions and stored with the overworld when it exists
        ServerLevel overworld = level.m_7654_().m_129783_();
        // If the overworld lookup returns null, the given level stores the settings instead.
        ServerLevel storageLevel = overworld == null ? level : overworld;
        return storageLevel.m_8895_().m_164861_(
                WorldControlSavedData::load,
                WorldControlSavedData::new,
                DATA_NAME);
    }

    public static WorldControlSavedData load(CompoundTag root) {
        WorldControlSavedData data = new WorldControlSavedData();
        ListTag entities = root.m_128437_("Entities", 10);
        for (int index = 0; index < entities.size(); index++) {
            CompoundTag entry = entities.m_128728_(index);
            String id = entry.m_128461_("Id");
            // An entry with a blank Id is skipped so that it never becomes a map key. The same
            // rule applies to all four lists below.
            if (!id.isBlank()) {
                data.entitySettings.put(id, new EntitySettings(
                        entry.m_128451_("Maximum"),
                        entry.m_128471_("Blocked")));
            }
        }

        ListTag spawnStats = root.m_128437_("EntitySpawnStats", 10);
        for (int index = 0; index < spawnStats.size(); index++) {
            CompoundTag entry = spawnStats.m_128728_(index);
            String id = entry.m_128461_("Id");
            if (!id.isBlank()) {
                data.entitySpawnStats.put(id, new EntitySpawnStats(
                        entry.m_128471_("Enabled"),
                        entry.m_128459_("MaxHealth"),
                        entry.m_128459_("AttackDamage"),
                        entry.m_128459_("MovementSpeed"),
                        entry.m_128459_("KnockbackResistance")));
            }
        }

        ListTag structures = root.m_128437_("Structures", 10);
        for (int index = 0; index < structures.size(); index++) {
            CompoundTag entry = structures.m_128728_(index);
            String id = entry.m_128461_("Id");
            if (!id.isBlank()) {
                data.structureProbabilities.put(id, entry.m_128457_("Probability"));
            }
        }

        ListTag ores = root.m_128437_("Ores", 10);
        for (int index = 0; index < ores.size(); index++) {
            CompoundTag entry = ores.m_128728_(index);
            String id = entry.m_128461_("Id");
            if (!id.isBlank()) {
                data.oreSettings.put(id, new OreSettings(
                        entry.m_128457_("Rate"),
                        entry.m_128451_("VeinSize")));
            }
        }
        return data;
    }

    /**
     * Reads the settings from a world folder without going through a level. A missing file, or any
     * failure while reading or parsing, yields empty settings and no exception.
     */
    public static WorldControlSavedData loadFromWorldRoot(Path worldRoot) {
        Path dataFile = worldRoot.resolve("data").resolve(DATA_NAME + ".dat");
        if (!Files.isRegularFile(dataFile)) {
            return new WorldControlSavedData();
        }
        try {
            CompoundTag root = NbtIo.m_128937_(dataFile.toFile());
            // load is given the compound stored under the key data inside the file's root tag, not
            // the root itself.
            return load(root.m_128469_("data"));
        } catch (Exception exception) {
            return new WorldControlSavedData();
        }
    }

    public EntitySettings entitySettings(String id) {
        return entitySettings.get(id);
    }

    public Float structureProbability(String id) {
        return structureProbabilities.get(id);
    }

    public EntitySpawnStats entitySpawnStats(String id) {
        return entitySpawnStats.get(id);
    }

    public OreSettings oreSettings(String id) {
        return oreSettings.get(id);
    }

    /**
     * Structure probabilities are clamped to 0..100. Ore rates are clamped to 0..1000 and vein
     * sizes to 1..256, so a rate of 1500 is stored as 1000 and a vein size of 0 as 1. If an id
     * appears twice in incoming, the later rule wins. The entity maps are left untouched.
     */
    public void replaceFrom(WorldControlData incoming) {
        structureProbabilities.clear();
        for (WorldControlData.StructureRule rule : incoming.structureRules()) {
            structureProbabilities.put(rule.id(), Math.max(0.0F, Math.min(100.0F, rule.probabilityPercent())));
        }

        oreSettings.clear();
        for (WorldControlData.OreRule rule : incoming.oreRules()) {
            oreSettings.put(rule.id(), new OreSettings(
                    Math.max(0.0F, Math.min(1000.0F, rule.ratePercent())),
                    Math.max(1, Math.min(256, rule.maximumVeinSize()))));
        }
        m_77762_();
    }

    public void replaceEntityConfiguration(EntitySpawnStatsData incoming) {
        entitySettings.clear();
        entitySpawnStats.clear();
        for (EntitySpawnStatsData.Entry entry : incoming.entries()) {
            // An entity gets a limit entry only if it has a non-negative maximum or is blocked, so
            // -1 with no block stores nothing. The maximum is clamped to -1..100000, which means a
            // blocked entity with -1 keeps -1, and 250000 becomes 100000.
            if (entry.maximumSpawnCount() >= 0 || entry.spawnBlocked()) {
                entitySettings.put(entry.id(), new EntitySettings(
                        Math.max(-1, Math.min(100000, entry.maximumSpawnCount())),
                        entry.spawnBlocked()));
            }
            // Stats are stored only when they are enabled and a health value is present. Health is
            // kept at 1 or above, and every field is capped by the limits in
            // EntitySpawnStatsHandler.
            if (entry.statsEnabled() && entry.hasHealth()) {
                entitySpawnStats.put(entry.id(), new EntitySpawnStats(
                        true,
                        clamp(entry.maxHealth(), 1.0D, EntitySpawnStatsHandler.MAX_HEALTH),
                        clamp(entry.attackDamage(), 0.0D, EntitySpawnStatsHandler.MAX_ATTACK_DAMAGE),
                        clamp(entry.movementSpeed(), 0.0D, EntitySpawnStatsHandler.MAX_MOVEMENT_SPEED),
                        clamp(entry.knockbackResistance(), 0.0D, EntitySpawnStatsHandler.MAX_KNOCKBACK_RESISTANCE)));
            }
        }
        m_77762_();
    }

    /**
     * Both methods return unmodifiable copies, so callers can neither change the stored maps nor
     * see later updates.
     */
    public Map<String, Float> allStructureProbabilities() {
        return Map.copyOf(structureProbabilities);
    }

    public Map<String, OreSettings> allOreSettings() {
        return Map.copyOf(oreSettings);
    }

    /**
     * Writes each map as a list under the same keys that load reads. Each list is sorted by id, so
     * the output order does not depend on HashMap iteration.
     */
    @Override
    public CompoundTag m_7176_(CompoundTag root) {
        ListTag entities = new ListTag();
        entitySettings.entrySet().stream().sorted(Map.Entry.comparingByKey()).forEach(entry -> {
            CompoundTag value = new CompoundTag();
            value.m_128359_("Id", entry.getKey());
            value.m_128405_("Maximum", entry.getValue().maximum());
            value.m_128379_("Blocked", entry.getValue().blocked());
            entities.add(value);
        });
        root.m_128365_("Entities", entities);

        ListTag spawnStats = new ListTag();
        entitySpawnStats.entrySet().stream().sorted(Map.Entry.comparingByKey()).forEach(entry -> {
            CompoundTag value = new CompoundTag();
            value.m_128359_("Id", entry.getKey());
            value.m_128379_("Enabled", entry.getValue().enabled());
            value.m_128347_("MaxHealth", entry.getValue().maxHealth());
            value.m_128347_("AttackDamage", entry.getValue().attackDamage());
            value.m_128347_("MovementSpeed", entry.getValue().movementSpeed());
            value.m_128347_("KnockbackResistance", entry.getValue().knockbackResistance());
            spawnStats.add(value);
        });
        root.m_128365_("EntitySpawnStats", spawnStats);

        ListTag structures = new ListTag();
        structureProbabilities.entrySet().stream().sorted(Map.Entry.comparingByKey()).forEach(entry -> {
            CompoundTag value = new CompoundTag();
            value.m_128359_("Id", entry.getKey());
            value.m_128350_("Probability", entry.getValue());
            structures.add(value);
        });
        root.m_128365_("Structures", structures);

        ListTag ores = new ListTag();
        oreSettings.entrySet().stream().sorted(Map.Entry.comparingByKey()).forEach(entry -> {
            CompoundTag value = new CompoundTag();
            value.m_128359_("Id", entry.getKey());
            value.m_128350_("Rate", entry.getValue().ratePercent());
            value.m_128405_("VeinSize", entry.getValue().maximumVeinSize());
            ores.add(value);
        });
        root.m_128365_("Ores", ores);
        return root;
    }

    /**
     * Through replaceEntityConfiguration, maximum lies in -1..100000. Values read by load are not
     * clamped.
     */
    public record EntitySettings(int maximum, boolean blocked) {
    }

    public record EntitySpawnStats(
            boolean enabled,
            double maxHealth,
            double attackDamage,
            double movementSpeed,
            double knockbackResistance) {
    }

    /**
     * Through replaceFrom, ratePercent lies in 0..1000 and maximumVeinSize in 1..256. Values read
     * by load are not clamped.
     */
    public record OreSettings(float ratePercent, int maximumVeinSize) {
    }

    /**
     * Bounds value to minimum..maximum. Because Math.min and Math.max return NaN for a NaN
     * argument, a NaN value comes back as NaN.
     */
    private static double clamp(double value, double minimum, double maximum) {
        return Math.max(minimum, Math.min(maximum, value));
    }
}
