// Stand-in for Minecraft's IntProvider (1.20.1)
package net.minecraft.util.valueproviders;

import net.minecraft.util.RandomSource;

/** An int drawn from a distribution. */
public abstract class IntProvider {
    /** sample */
    public abstract int m_214085_(RandomSource random);

    /** getMinValue */
    public abstract int m_142739_();

    /** getMaxValue */
    public abstract int m_142737_();

    /** getType */
    public abstract IntProviderType<?> m_141948_();
}
