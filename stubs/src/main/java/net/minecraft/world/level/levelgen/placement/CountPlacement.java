// Stand-in for Minecraft's CountPlacement (1.20.1)
package net.minecraft.world.level.levelgen.placement;

import net.minecraft.util.RandomSource;
import net.minecraft.util.valueproviders.ConstantInt;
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

    public static CountPlacement of(int count) {
        return new CountPlacement(ConstantInt.m_146483_(count));
    }

    /** Readable: the current count provider. */
    public IntProvider count() {
        return this.f_191624_;
    }

    @Override
    public int apply(int attempts, RandomSource random) {
        int total = 0;
        for (int i = 0; i < attempts; i++) {
            total += Math.max(0, this.f_191624_.m_214085_(random));
        }
        return total;
    }
}
