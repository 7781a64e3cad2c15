// Stand-in for Minecraft's CountPlacement (1.20.1)
package net.minecraft.world.level.levelgen.placement;

import net.minecraft.util.valueproviders.IntProvider;

/** Repeats each attempt a sampled number of times. */
public class CountPlacement extends PlacementModifier {
    private final IntProvider f_191624_;

    private CountPlacement(IntProvider count) {
        this.f_191624_ = count;
    }

    public static CountPlacement of(IntProvider count) {
        return new CountPlacement(count);
    }

    /** Readable: the current count provider. */
    public IntProvider count() {
        return this.f_191624_;
    }
}
