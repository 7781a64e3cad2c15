// Stand-in for Minecraft's StructureSet (1.20.1)
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;

/** A set of structures sharing one placement; the placement object itself is mutable by reflection. */
public record StructureSet(StructurePlacement f_210004_) {
}
