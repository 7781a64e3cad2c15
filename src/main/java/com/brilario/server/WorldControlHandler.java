/*
 * Builds the world-generation settings snapshot that is sent to a player, and applies the settings
 * the player sends back. collect reads the saved settings for the player's level and lists each
 * structure set and each ore feature from the server registries, sorted by id. Any entry with no
 * saved value is filled with its original value. open sends that snapshot to the player. apply
 * first stores the incoming rules, then has WorldGenerationController apply them to the server,
 * then schedules regeneration, so the controller reads the rules that were just saved.
 */
package com.brilario.server;

import com.brilario.network.ModNetwork;
import com.brilario.network.WorldControlData;

import java.util.Comparator;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.structure.StructureSet;

public final class WorldControlHandler {
    private WorldControlHandler() {
    }

    public static void open(ServerPlayer player) {
        ModNetwork.sendWorldControlData(player, collect(player));
    }

    public static WorldControlData collect(ServerPlayer player) {
        WorldControlSavedData settings = WorldControlSavedData.get(player.m_284548_());
        Registry<StructureSet> structureRegistry = player.f_8924_.m_206579_().m_175515_(Registries.f_256998_);
        // Sorting by the id's string form gives the client the same order on every call. Only a
        // null lookup counts as unconfigured, so a set saved at 0 reports 0 and not its original
        // probability.
        List<WorldControlData.StructureRule> structures = structureRegistry.m_6579_().stream()
                .sorted(Comparator.comparing(entry -> entry.getKey().m_135782_().toString()))
                .map(entry -> {
                    String id = entry.getKey().m_135782_().toString();
                    Float configured = settings.structureProbability(id);
                    // Unconfigured structure sets report their vanilla probability
                    float probability = configured == null
                            ? WorldGenerationController.originalStructureProbability(entry.getValue())
                            : configured;
                    return new WorldControlData.StructureRule(id, probability);
                })
                .toList();

        Registry<PlacedFeature> featureRegistry = player.f_8924_.m_206579_().m_175515_(Registries.f_256988_);
        // Only entries accepted by isOreFeature are listed, and they are sorted by id in the same
        // way as structures.
        List<WorldControlData.OreRule> ores = featureRegistry.m_6579_().stream()
                .filter(entry -> WorldGenerationController.isOreFeature(entry.getKey().m_135782_(), entry.getValue()))
                .sorted(Comparator.comparing(entry -> entry.getKey().m_135782_().toString()))
                .map(entry -> createOreRule(settings, entry.getKey().m_135782_(), entry.getValue()))
                .toList();

        return new WorldControlData(player.f_8924_.m_129910_().m_5462_(), structures, ores);
    }

    /**
     * An ore with no saved settings reports a 100 percent rate and the feature's original maximum
     * vein size. Otherwise both of its saved values are used.
     */
    private static WorldControlData.OreRule createOreRule(WorldControlSavedData settings, ResourceLocation id, PlacedFeature feature) {
        WorldControlSavedData.OreSettings configured = settings.oreSettings(id.toString());
        return new WorldControlData.OreRule(
                id.toString(),
                configured == null ? 100.0F : configured.ratePercent(),
                configured == null ? WorldGenerationController.originalMaximumVeinSize(feature) : configured.maximumVeinSize());
    }

    public static void apply(ServerPlayer player, WorldControlData incoming) {
        WorldControlSavedData settings = WorldControlSavedData.get(player.m_284548_());
        // replaceFrom clears and rewrites every structure and ore rule. Any rule missing from
        // incoming therefore reports its original value on the next collect.
        settings.replaceFrom(incoming);
        WorldGenerationController.apply(player.f_8924_);
        WorldRegenerationHandler.schedule(player);
    }
}
