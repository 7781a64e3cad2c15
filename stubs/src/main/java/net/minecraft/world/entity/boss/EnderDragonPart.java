// Stand-in for Minecraft's EnderDragonPart (1.20.1): one part of the dragon, placed at an offset from it
package net.minecraft.world.entity.boss;

import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraftforge.entity.PartEntity;

public class EnderDragonPart extends PartEntity<EnderDragon> {
    public final EnderDragon parentMob;
    private final float width;
    private final float height;
    private final double offsetX;
    private final double offsetY;
    private final double offsetZ;

    public EnderDragonPart(EnderDragon parent, float width, float height, double offsetX, double offsetY, double offsetZ) {
        super(parent);
        this.parentMob = parent;
        this.width = width;
        this.height = height;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.offsetZ = offsetZ;
    }

    /** Moves the part to its place relative to the dragon. */
    public void followParent() {
        m_6034_(parentMob.m_20185_() + offsetX, parentMob.m_20186_() + offsetY, parentMob.m_20189_() + offsetZ);
    }

    @Override public float getBbWidth() { return width; }

    @Override public float m_20206_() { return height; }
}
