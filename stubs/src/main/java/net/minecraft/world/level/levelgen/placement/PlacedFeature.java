// Stand-in for Minecraft's PlacedFeature (1.20.1)
package net.minecraft.world.level.levelgen.placement;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

/** A configured feature plus the modifiers that decide how often it is placed. */
public record PlacedFeature(Holder<ConfiguredFeature<?, ?>> f_191775_, List<PlacementModifier> f_191776_) {
    public PlacedFeature {
        f_191776_ = List.copyOf(f_191776_);
    }
}
