// Stand-in for Minecraft's Direction (1.20.1)
package net.minecraft.core;

import java.util.Locale;

/** The four horizontal directions (those block facing properties take). */
public enum Direction {
    NORTH, SOUTH, WEST, EAST;

    public String getName() { return name().toLowerCase(Locale.ROOT); }

    @Override public String toString() { return getName(); }
}
