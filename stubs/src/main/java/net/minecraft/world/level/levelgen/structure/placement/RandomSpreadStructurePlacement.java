// Stand-in for Minecraft's RandomSpreadStructurePlacement (1.20.1)
package net.minecraft.world.level.levelgen.structure.placement;

/** A grid placement: one candidate chunk per spacing x spacing cell, at least separation chunks apart. */
public class RandomSpreadStructurePlacement extends StructurePlacement {
    private final int spacing;
    private final int separation;

    public RandomSpreadStructurePlacement(int spacing, int separation, float frequency) {
        super(frequency);
        if (separation >= spacing) {
            throw new IllegalArgumentException("separation must be smaller than spacing");
        }
        this.spacing = spacing;
        this.separation = separation;
    }

    public int spacing() {
        return this.spacing;
    }

    public int separation() {
        return this.separation;
    }
}
