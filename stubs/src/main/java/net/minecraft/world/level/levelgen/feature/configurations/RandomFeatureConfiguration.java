// Stand-in for Minecraft's RandomFeatureConfiguration (1.20.1)
package net.minecraft.world.level.levelgen.feature.configurations;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/** Picks one of several placed features; they count as nested features. */
public class RandomFeatureConfiguration implements FeatureConfiguration {
    /**
     * Unlike Minecraft's class, these choices carry no weights and there is no default feature, so
     * nested features come from this list only.
     */
    private final List<Holder<PlacedFeature>> features;

    public RandomFeatureConfiguration(List<Holder<PlacedFeature>> features) {
        this.features = List.copyOf(features);
    }

    @Override
    public Stream<ConfiguredFeature<?, ?>> nestedFeatures() {
        return this.features.stream().flatMap(placed -> placed.m_203334_().f_191775_().m_203334_().m_65398_());
    }
}
