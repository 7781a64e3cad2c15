// Stand-in for Minecraft's IntProviderType (1.20.1)
package net.minecraft.util.valueproviders;

/** The kind of an int provider. */
public interface IntProviderType<P extends IntProvider> {
    IntProviderType<ConstantInt> CONSTANT = new IntProviderType<>() { };
}
