// Stand-in for Minecraft's PlacementModifier (1.20.1)
package net.minecraft.world.level.levelgen.placement;

import net.minecraft.util.RandomSource;

/** One step of a placed feature's placement; here it only turns a number of attempts into another. */
public abstract class PlacementModifier {
    /** Readable: the number of placement attempts after this modifier, given the attempts before it. */
    public abstract int apply(int attempts, RandomSource random);
}
