// Stand-in for Minecraft's ItemEntity (1.20.1): an item stack lying in the world
package net.minecraft.world.entity.item;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.f_41583_;
    private int pickupDelay;
    private UUID thrower;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Unlike Minecraft's, this constructor gives the item no random starting motion and does not
     * go through setItem.
     */
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        m_6034_(x, y, z);
        this.item = stack;
    }

    /** getItem */
    public ItemStack m_32055_() { return item; }

    /** setDefaultPickUpDelay: 10 ticks. */
    public void m_32060_() { pickupDelay = 10; }

    public void setPickUpDelay(int ticks) { pickupDelay = ticks; }

    public void setThrower(UUID thrower) { this.thrower = thrower; }

    /** getOwner: the entity that dropped the item, while it is in a level of the server. */
    public Entity m_19749_() {
        if (thrower == null) {
            return null;
        }
        MinecraftServer server = m_20194_();
        if (server != null) {
            Entity player = server.m_6846_().m_11259_(thrower);
            if (player != null) {
                return player;
            }
            for (ServerLevel level : server.m_129785_()) {
                Entity entity = level.m_8791_(thrower);
                if (entity != null) {
                    return entity;
                }
            }
        }
        return null;
    }

    @Override public Component m_7755_() {
        return hasCustomName() ? getCustomName() : item.m_41786_();
    }

    /**
     * Only the pickup delay counts down here; Minecraft's item also moves, merges with nearby
     * items and despawns after 6000 ticks of age.
     */
    @Override public void tick() {
        super.tick();
        if (pickupDelay > 0 && pickupDelay != 32767) {
            pickupDelay--;
        }
    }

    /**
     * The item's health and target owner, which Minecraft also saves, are neither written nor read
     * here.
     */
    @Override protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putShort("Age", (short) f_19797_);
        tag.putShort("PickupDelay", (short) pickupDelay);
        if (thrower != null) {
            tag.putUUID("Thrower", thrower);
        }
        if (!item.m_41619_()) {
            tag.m_128365_("Item", item.m_41739_(new CompoundTag()));
        }
    }

    @Override protected void readAdditionalSaveData(CompoundTag tag) {
        f_19797_ = tag.getShort("Age");
        pickupDelay = tag.getShort("PickupDelay");
        thrower = tag.hasUUID("Thrower") ? tag.getUUID("Thrower") : null;
        item = ItemStack.m_41712_(tag.m_128469_("Item"));
        if (item.m_41619_()) {
            m_146870_();
        }
    }
}
