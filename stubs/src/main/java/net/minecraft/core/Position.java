// Stand-in for Minecraft's Position (1.20.1)
package net.minecraft.core;

/** A point with double coordinates. */
public interface Position {
    double x();

    double y();

    double z();
}
