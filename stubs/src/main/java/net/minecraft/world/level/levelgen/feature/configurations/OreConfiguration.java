// Stand-in for Minecraft's OreConfiguration (1.20.1)
package net.minecraft.world.level.levelgen.feature.configurations;

/** An ore vein; only its size (blocks per vein) is modelled. */
public class OreConfiguration implements FeatureConfiguration {
    public final int f_67839_;

    public OreConfiguration(int size) {
        this.f_67839_ = size;
    }
}
