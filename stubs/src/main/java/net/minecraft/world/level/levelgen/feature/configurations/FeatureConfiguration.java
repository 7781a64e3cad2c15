// Stand-in for Minecraft's FeatureConfiguration (1.20.1)
package net.minecraft.world.level.levelgen.feature.configurations;

import java.util.stream.Stream;

import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

/** A feature's configuration. */
public interface FeatureConfiguration {
    /** Readable: the configured features nested in this configuration (and their own nested ones). */
    default Stream<ConfiguredFeature<?, ?>> nestedFeatures() {
        return Stream.empty();
    }
}
