// Stand-in for Minecraft's IntProviderType (1.20.1)
package net.minecraft.util.valueproviders;

/** The kind of an int provider. */
public interface IntProviderType<P extends IntProvider> {
    IntProviderType<ConstantInt> CONSTANT = of("constant");
    IntProviderType<UniformInt> UNIFORM = of("uniform");

    String name();

    static <P extends IntProvider> IntProviderType<P> of(String name) {
        return new IntProviderType<>() {
            @Override public String name() { return name; }
            @Override public String toString() { return name; }
        };
    }
}
