// Stand-in for Minecraft's RarityFilter (1.20.1)
package net.minecraft.world.level.levelgen.placement;

/** Keeps each attempt with a chance of one in N. */
public class RarityFilter extends PlacementModifier {
    private final int f_191896_;

    private RarityFilter(int chance) {
        this.f_191896_ = chance;
    }

    public static RarityFilter onAverageOnceEvery(int chance) {
        return new RarityFilter(chance);
    }

    /** Readable: the current one-in-N chance. */
    public int chance() {
        return this.f_191896_;
    }
}
