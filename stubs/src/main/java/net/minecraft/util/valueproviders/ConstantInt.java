// Stand-in for Minecraft's ConstantInt (1.20.1)
package net.minecraft.util.valueproviders;

import net.minecraft.util.RandomSource;

/** Always the same value. */
public class ConstantInt extends IntProvider {
    public static final ConstantInt ZERO = new ConstantInt(0);
    private final int value;

    public ConstantInt(int value) {
        this.value = value;
    }

    /** of(int) */
    public static ConstantInt m_146483_(int value) {
        return value == 0 ? ZERO : new ConstantInt(value);
    }

    public static ConstantInt of(int value) { return m_146483_(value); }
    public int getValue() { return value; }

    @Override public int m_214085_(RandomSource random) { return value; }
    @Override public int m_142739_() { return value; }
    @Override public int m_142737_() { return value; }
    @Override public IntProviderType<?> m_141948_() { return IntProviderType.CONSTANT; }
    @Override public boolean equals(Object o) { return o instanceof ConstantInt c && c.value == value; }
    @Override public int hashCode() { return value; }
    @Override public String toString() { return Integer.toString(value); }
}
