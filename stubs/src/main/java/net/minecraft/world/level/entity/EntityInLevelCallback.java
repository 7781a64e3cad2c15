// Stand-in for Minecraft's EntityInLevelCallback (1.20.1): how a level hears that one of its entities left
package net.minecraft.world.level.entity;

import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityInLevelCallback {
    /** NULL: the callback of an entity that is in no level. */
    EntityInLevelCallback f_156799_ = reason -> { };

    /** onRemove */
    void m_142472_(Entity.RemovalReason reason);
}
