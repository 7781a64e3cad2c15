// Stand-in for Minecraft's RandomSpreadStructurePlacement (1.20.1)
package net.minecraft.world.level.levelgen.structure.placement;

/** A grid placement; only its frequency is modelled. */
public class RandomSpreadStructurePlacement extends StructurePlacement {
    public RandomSpreadStructurePlacement(float frequency) {
        super(frequency);
    }
}
