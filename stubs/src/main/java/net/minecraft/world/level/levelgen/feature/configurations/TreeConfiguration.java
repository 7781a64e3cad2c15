// Stand-in for Minecraft's TreeConfiguration (1.20.1)
package net.minecraft.world.level.levelgen.feature.configurations;

/** A tree; nothing of it is modelled (it is only "not an ore"). */
public class TreeConfiguration implements FeatureConfiguration {
}
