// Stand-in for Minecraft's RandomSource (1.20.1)
package net.minecraft.util;

import java.util.Random;

/** A source of random numbers (backed by java.util.Random). */
public interface RandomSource {
    /** nextFloat: in [0, 1). */
    float m_188501_();

    int nextInt();

    /** In [0, bound). */
    int nextInt(int bound);

    long nextLong();

    double nextDouble();

    boolean nextBoolean();

    void setSeed(long seed);

    default float nextFloat() {
        return m_188501_();
    }

    /** In [min, max] inclusive. */
    default int nextIntBetweenInclusive(int min, int max) {
        return min + nextInt(max - min + 1);
    }

    static RandomSource create() {
        return create(new Random().nextLong());
    }

    static RandomSource create(long seed) {
        Random random = new Random(seed);
        return new RandomSource() {
            @Override public float m_188501_() { return random.nextFloat(); }
            @Override public int nextInt() { return random.nextInt(); }
            @Override public int nextInt(int bound) { return random.nextInt(bound); }
            @Override public long nextLong() { return random.nextLong(); }
            @Override public double nextDouble() { return random.nextDouble(); }
            @Override public boolean nextBoolean() { return random.nextBoolean(); }
            @Override public void setSeed(long seed) { random.setSeed(seed); }
        };
    }
}
