// Stand-in for Minecraft's TreeConfiguration (1.20.1)
package net.minecraft.world.level.levelgen.feature.configurations;

import net.minecraft.resources.ResourceLocation;

/** A tree: the trunk and leaves blocks by id and the trunk height. */
public class TreeConfiguration implements FeatureConfiguration {
    private final ResourceLocation trunk;
    private final ResourceLocation leaves;
    private final int trunkHeight;

    public TreeConfiguration(ResourceLocation trunk, ResourceLocation leaves, int trunkHeight) {
        this.trunk = trunk;
        this.leaves = leaves;
        this.trunkHeight = trunkHeight;
    }

    public ResourceLocation trunk() {
        return this.trunk;
    }

    public ResourceLocation leaves() {
        return this.leaves;
    }

    public int trunkHeight() {
        return this.trunkHeight;
    }
}
