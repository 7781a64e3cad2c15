// Stand-in for Minecraft's RandomSource (1.20.1)
package net.minecraft.util;

import java.util.Random;

/** A source of random numbers (backed by java.util.Random). */
public interface RandomSource {
    /** nextFloat: in [0, 1). */
    float m_188501_();

    static RandomSource create() {
        Random random = new Random();
        return new RandomSource() {
            @Override public float m_188501_() { return random.nextFloat(); }
        };
    }
}
