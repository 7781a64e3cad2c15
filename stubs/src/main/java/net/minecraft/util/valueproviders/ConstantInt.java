// Stand-in for Minecraft's ConstantInt (1.20.1)
package net.minecraft.util.valueproviders;

import net.minecraft.util.RandomSource;

/** Always the same value. */
public class ConstantInt extends IntProvider {
    private final int value;

    private ConstantInt(int value) {
        this.value = value;
    }

    /** of(int) */
    public static ConstantInt m_146483_(int value) {
        return new ConstantInt(value);
    }

    @Override public int m_214085_(RandomSource random) { return value; }
    @Override public int m_142739_() { return value; }
    @Override public int m_142737_() { return value; }
    @Override public IntProviderType<?> m_141948_() { return IntProviderType.CONSTANT; }
}
