// Stand-in for Minecraft's UniformInt (1.20.1)
package net.minecraft.util.valueproviders;

import net.minecraft.util.RandomSource;

/** Uniform over [min, max]. */
public class UniformInt extends IntProvider {
    private final int min;
    private final int max;

    private UniformInt(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public static UniformInt of(int min, int max) {
        if (max < min) throw new IllegalArgumentException("max " + max + " is below min " + min);
        return new UniformInt(min, max);
    }

    @Override public int m_214085_(RandomSource random) { return random.nextIntBetweenInclusive(min, max); }
    @Override public int m_142739_() { return min; }
    @Override public int m_142737_() { return max; }
    @Override public IntProviderType<?> m_141948_() { return IntProviderType.UNIFORM; }
    @Override public String toString() { return "[" + min + "-" + max + "]"; }
}
