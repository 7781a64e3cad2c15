// Stand-in for Minecraft's vanilla world generation data (1.20.1): the structure sets and placed features
package net.minecraft.world.level.levelgen;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.valueproviders.ConstantInt;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.RandomFeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration;
import net.minecraft.world.level.levelgen.placement.CountPlacement;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.placement.RarityFilter;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;

/** Builds fresh vanilla world generation registries (new objects on every call, one set per server start). */
public final class VanillaWorldgen {
    private VanillaWorldgen() {
    }

    /**
     * Registers just two structure sets, and their placements model only a frequency; vanilla
     * registers many more, and its random spread placements also carry spacing, separation and a
     * salt.
     */
    public static MappedRegistry<StructureSet> structureSets() {
        MappedRegistry<StructureSet> registry = new MappedRegistry<>(Registries.f_256998_);
        registry.register(id("villages"), new StructureSet(new RandomSpreadStructurePlacement(1.0F)));
        registry.register(id("pillager_outposts"), new StructureSet(new RandomSpreadStructurePlacement(0.2F)));
        return registry;
    }

    public static MappedRegistry<PlacedFeature> placedFeatures() {
        MappedRegistry<ConfiguredFeature<?, ?>> configured = new MappedRegistry<>(Registries.CONFIGURED_FEATURE);
        MappedRegistry<PlacedFeature> registry = new MappedRegistry<>(Registries.f_256988_);

        Holder.Reference<ConfiguredFeature<?, ?>> oreIron =
            configured.registerForHolder(id("ore_iron"), new ConfiguredFeature<>(Feature.ORE, new OreConfiguration(9)));
        registry.register(id("ore_iron_upper"),
            new PlacedFeature(oreIron, List.of(CountPlacement.of(ConstantInt.m_146483_(90)))));

        Holder.Reference<ConfiguredFeature<?, ?>> oreDiamondLarge = configured.registerForHolder(
            id("ore_diamond_large"), new ConfiguredFeature<>(Feature.ORE, new OreConfiguration(12)));
        registry.register(id("ore_diamond_large"),
            new PlacedFeature(oreDiamondLarge, List.of(RarityFilter.onAverageOnceEvery(9))));

        // trees_plains picks one of two tree features, nested as placed features of their own.
        Holder.Reference<ConfiguredFeature<?, ?>> oak = configured.registerForHolder(id("oak"),
            new ConfiguredFeature<>(Feature.TREE, new TreeConfiguration()));
        Holder.Reference<ConfiguredFeature<?, ?>> birch = configured.registerForHolder(id("birch"),
            new ConfiguredFeature<>(Feature.TREE, new TreeConfiguration()));
        Holder.Reference<ConfiguredFeature<?, ?>> treesPlains = configured.registerForHolder(id("trees_plains"),
            new ConfiguredFeature<>(Feature.RANDOM_SELECTOR, new RandomFeatureConfiguration(List.of(
                Holder.direct(new PlacedFeature(oak, List.of())),
                Holder.direct(new PlacedFeature(birch, List.of()))))));
        registry.register(id("trees_plains"),
            new PlacedFeature(treesPlains, List.of(CountPlacement.of(ConstantInt.m_146483_(1)))));
        return registry;
    }

    private static ResourceLocation id(String path) {
        return new ResourceLocation("minecraft", path);
    }
}
