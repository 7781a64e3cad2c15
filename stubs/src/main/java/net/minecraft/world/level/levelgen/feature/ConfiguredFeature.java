// Stand-in for Minecraft's ConfiguredFeature (1.20.1)
package net.minecraft.world.level.levelgen.feature;

import java.util.stream.Stream;

import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

/** A feature with its configuration. */
public record ConfiguredFeature<FC extends FeatureConfiguration, F extends Feature<FC>>(F f_65377_, FC f_65378_) {
    /** This feature followed by every feature nested in its configuration, depth first. */
    public Stream<ConfiguredFeature<?, ?>> m_65398_() {
        return Stream.concat(Stream.of(this), this.f_65378_.nestedFeatures());
    }
}
