// Stand-in for Minecraft's Feature (1.20.1)
package net.minecraft.world.level.levelgen.feature;

import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.RandomFeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration;

/** A kind of feature; the stand-in places nothing, so a feature is only its name. */
public class Feature<FC extends FeatureConfiguration> {
    public static final Feature<OreConfiguration> ORE = new Feature<>("ore");
    public static final Feature<TreeConfiguration> TREE = new Feature<>("tree");
    public static final Feature<RandomFeatureConfiguration> RANDOM_SELECTOR = new Feature<>("random_selector");

    private final String name;

    public Feature(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "minecraft:" + this.name;
    }
}
