// Stand-in for Minecraft's StructurePlacement (1.20.1)
package net.minecraft.world.level.levelgen.structure.placement;

import net.minecraft.util.RandomSource;

/** Where a structure set may start; frequency is the chance (0..1) a candidate chunk is kept. */
public abstract class StructurePlacement {
    private final float f_227024_;

    protected StructurePlacement(float frequency) {
        this.f_227024_ = frequency;
    }

    /** Readable: the current frequency (reads the field, so reflective changes show). */
    public float frequency() {
        return this.f_227024_;
    }

    /** Readable: whether a candidate chunk passes the frequency roll. */
    public boolean rollFrequency(RandomSource random) {
        float frequency = this.f_227024_;
        return frequency >= 1.0F || (frequency > 0.0F && random.m_188501_() < frequency);
    }
}
