// Stand-in for Minecraft's PlacementModifier (1.20.1)
package net.minecraft.world.level.levelgen.placement;

/** One step of a placed feature's placement. */
public abstract class PlacementModifier {
}
