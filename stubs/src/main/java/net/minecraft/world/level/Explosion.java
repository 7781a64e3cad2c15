// Stand-in for Minecraft's Explosion (1.20.1): only the type (no blast is simulated)
package net.minecraft.world.level;

public class Explosion {
}
