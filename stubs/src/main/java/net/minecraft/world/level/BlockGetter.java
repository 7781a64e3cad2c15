// Stand-in for Minecraft's BlockGetter (1.20.1)
package net.minecraft.world.level;

public interface BlockGetter {
}
