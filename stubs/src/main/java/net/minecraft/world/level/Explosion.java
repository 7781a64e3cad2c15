// Stand-in for Minecraft's Explosion (1.20.1): only its source and radius (no blast is simulated)
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;

public class Explosion {
    private final Entity source;
    private final float radius;

    public Explosion(Entity source, float radius) {
        this.source = source;
        this.radius = radius;
    }

    public Entity getSource() { return source; }

    public float getRadius() { return radius; }
}
