// Stand-in for Minecraft's DamageSource (1.20.1): a damage type id plus the entities behind it
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String typeId;
    private final Entity directEntity;
    private final Entity causingEntity;

    /** message id such as "generic", "fall", "mob", "player", "genericKill" (death messages are death.attack.ID). */
    public DamageSource(String typeId, Entity directEntity, Entity causingEntity) {
        this.typeId = typeId;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public DamageSource(String typeId) {
        this(typeId, null, null);
    }

    /** An attack by an entity: direct and causing entity are the attacker. */
    public static DamageSource attackBy(Entity attacker) {
        return new DamageSource(attacker instanceof net.minecraft.world.entity.player.Player ? "player" : "mob",
            attacker, attacker);
    }

    /** getDirectEntity: the entity that hit (an arrow, or the attacker itself). */
    public Entity m_7640_() { return directEntity; }

    /** getEntity: the entity responsible. */
    public Entity m_7639_() { return causingEntity; }

    public String getMsgId() { return typeId; }
}
