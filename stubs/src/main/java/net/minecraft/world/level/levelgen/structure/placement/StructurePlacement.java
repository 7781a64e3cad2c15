// Stand-in for Minecraft's StructurePlacement (1.20.1)
package net.minecraft.world.level.levelgen.structure.placement;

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
}
