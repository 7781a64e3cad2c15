// Stand-in for Minecraft's EnderDragon (1.20.1): a multipart entity whose parts follow it
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.EnderDragonPart;
import net.minecraft.world.level.Level;
import net.minecraftforge.entity.PartEntity;

public class EnderDragon extends LivingEntity {
    private final EnderDragonPart[] parts;

    public EnderDragon(EntityType<? extends EnderDragon> type, Level level) {
        super(type, level);
        this.parts = new EnderDragonPart[] {
            new EnderDragonPart(this, 1.0F, 1.0F, 0.0, 1.0, -6.0),
            new EnderDragonPart(this, 3.0F, 3.0F, 0.0, 0.0, -3.0),
            new EnderDragonPart(this, 5.0F, 3.0F, 0.0, 0.0, 0.0),
            new EnderDragonPart(this, 2.0F, 2.0F, 0.0, 0.0, 3.0),
            new EnderDragonPart(this, 2.0F, 2.0F, 0.0, 0.0, 5.0),
            new EnderDragonPart(this, 2.0F, 2.0F, 0.0, 0.0, 7.0),
            new EnderDragonPart(this, 4.0F, 2.0F, 4.5, 2.0, 0.0),
            new EnderDragonPart(this, 4.0F, 2.0F, -4.5, 2.0, 0.0)
        };
        placeParts();
    }

    /**
     * Parts sit at fixed offsets whenever the dragon is placed, ignoring its yaw; Minecraft
     * recomputes them every tick from the dragon's rotation and flight.
     */
    @Override public void m_6034_(double x, double y, double z) {
        super.m_6034_(x, y, z);
        placeParts();
    }

    private void placeParts() {
        if (parts != null) {
            for (EnderDragonPart part : parts) {
                part.followParent();
            }
        }
    }

    @Override public boolean isMultipartEntity() { return true; }

    @Override public PartEntity<?>[] getParts() { return parts; }
}
