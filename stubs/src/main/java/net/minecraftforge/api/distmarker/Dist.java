// Stand-in for Forge's Dist: the physical distribution (the stand-in runs as a CLIENT, with its integrated server).
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT
}
