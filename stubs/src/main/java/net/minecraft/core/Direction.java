// Stand-in for Minecraft's Direction (1.20.1)
package net.minecraft.core;

import java.util.Locale;

/** The six directions; block facing properties take the four horizontal ones. */
public enum Direction {
    DOWN, UP, NORTH, SOUTH, WEST, EAST;

    public String getName() { return name().toLowerCase(Locale.ROOT); }

    public boolean isHorizontal() { return this != DOWN && this != UP; }

    @Override public String toString() { return getName(); }
}
