/*
 * Carries a client's request to edit a nearby non-player entity and applies it on the server. The
 * entity's name can change, and its type as well, by re-creating it from its saved data. For a
 * living entity, four attribute bases can change: maximum health with current health, attack
 * damage, movement speed and knockback resistance. Each attribute change is gated by its own
 * boolean. decode reads the fields in encode's order. handle queues applyUpdate, which checks the
 * held item, that every number is finite, and that the UUID and numeric id name one entity within
 * reach. Only then does it resolve the type, replace the entity if the type differs, and set the
 * name and the clamped attribute values.
 */
package com.brilario.network;

import com.brilario.registry.ModItems;
import com.brilario.server.ActionFeedback;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

public record UpdateEntityPacket(int entityId, UUID entityUuid, String name, String typeId,
                                 boolean updateHealth, float health, float maxHealth,
                                 boolean updateAttackDamage, double attackDamage,
                                 boolean updateMovementSpeed, double movementSpeed,
                                 boolean updateKnockbackResistance,
                                 double knockbackResistance) {
    private static final int MAX_NAME_LENGTH = 128;
    private static final int MAX_ID_LENGTH = 256;
    private static final double MAX_UPDATE_DISTANCE_SQUARED = 64.0D;
    /**
     * These upper bounds feed the clamp calls in applyUpdate. Values beyond them are lowered to
     * the bound instead of being refused.
     */
    private static final float MAX_HEALTH = 1024.0F;
    private static final double MAX_ATTACK_DAMAGE = 2048.0D;
    private static final double MAX_MOVEMENT_SPEED = 1024.0D;
    private static final double MAX_KNOCKBACK_RESISTANCE = 1.0D;

    public static void encode(final UpdateEntityPacket message, final FriendlyByteBuf buffer) {
        buffer.m_130130_(message.entityId);
        buffer.m_130077_(message.entityUuid);
        buffer.m_130072_(message.name, MAX_NAME_LENGTH);
        buffer.m_130072_(message.typeId, MAX_ID_LENGTH);
        buffer.writeBoolean(message.updateHealth);
        buffer.writeFloat(message.health);
        buffer.writeFloat(message.maxHealth);
        buffer.writeBoolean(message.updateAttackDamage);
        buffer.writeDouble(message.attackDamage);
        buffer.writeBoolean(message.updateMovementSpeed);
        buffer.writeDouble(message.movementSpeed);
        buffer.writeBoolean(message.updateKnockbackResistance);
        buffer.writeDouble(message.knockbackResistance);
    }

    public static UpdateEntityPacket decode(final FriendlyByteBuf buffer) {
        // Java evaluates constructor arguments from left to right, so the reads happen in the same
        // order encode wrote the fields.
        return new UpdateEntityPacket(buffer.m_130242_(), buffer.m_130259_(),
                                      buffer.m_130136_(MAX_NAME_LENGTH),
                                      buffer.m_130136_(MAX_ID_LENGTH), buffer.readBoolean(),
                                      buffer.readFloat(), buffer.readFloat(), buffer.readBoolean(),
                                      buffer.readDouble(), buffer.readBoolean(),
                                      buffer.readDouble(), buffer.readBoolean(),
                                      buffer.readDouble());
    }

    public static void handle(final UpdateEntityPacket message,
                              final Supplier<NetworkEvent.Context> contextSupplier) {
        final NetworkEvent.Context context = contextSupplier.get();
        final ServerPlayer player = context.getSender();

        context.enqueueWork(() -> applyUpdate(player, message));
        context.setPacketHandled(true);
    }

    private static void applyUpdate(final ServerPlayer player, final UpdateEntityPacket message) {
        // Non-finite numbers are refused up front because clamp can't catch them. Math.min(max,
        // NaN) and Math.max(min, NaN) both give NaN, so NaN would pass straight through. All five
        // values are checked even when their update flag is false.
        if (player == null || !isHoldingBrilaRio(player) || !hasValidNumbers(message)) {
            return;
        }

        final ServerLevel level = player.m_284548_();
        final Entity source = level.m_8791_(message.entityUuid);
        if (source == null || source.m_19879_() != message.entityId || source instanceof Player
            || player.m_20280_(source) > MAX_UPDATE_DISTANCE_SQUARED) {
            return;
        }

        final ResourceLocation requestedTypeId = ResourceLocation.m_135820_(message.typeId);
        final EntityType<?> requestedType = requestedTypeId == null
                                            ? null
                                            : ForgeRegistries.ENTITY_TYPES.getValue(
                                                    requestedTypeId);
        // A null type stops the update, and so does the one type constant f_20532_.
        if (requestedType == null || requestedType == EntityType.f_20532_) {
            return;
        }

        Entity target = source;
        final ResourceLocation currentTypeId =
                ForgeRegistries.ENTITY_TYPES.getKey(source.m_6095_());
        // If the source's type has no registry key, currentTypeId is null. The ids then count as
        // different, and a replacement is tried.
        if (!requestedTypeId.equals(currentTypeId)) {
            target = replaceEntityType(level, source, requestedTypeId);
            if (target == null) {
                return;
            }
        }

        // A blank name, such as "   ", passes null instead of a text component.
        target.m_6593_(message.name.isBlank() ? null : Component.m_237113_(message.name));

        if (target instanceof LivingEntity livingEntity) {
            if (message.updateHealth) {
                final AttributeInstance maxHealthAttribute =
                        livingEntity.m_21051_(Attributes.f_22276_);
                if (maxHealthAttribute != null) {
                    // The base maximum is set before health is clamped, so the upper bound for
                    // health is read from the entity only after the new base is in place. For
                    // example, maxHealth 5000 becomes 1024, and health -3 becomes 0.
                    maxHealthAttribute.m_22100_(
                            clamp(message.maxHealth, 1.0F, MAX_HEALTH));
                    livingEntity.m_21153_(
                            clamp(message.health, 0.0F, livingEntity.m_21233_()));
                }
            }

            if (message.updateAttackDamage) {
                final AttributeInstance attackAttribute =
                        livingEntity.m_21051_(Attributes.f_22281_);
                if (attackAttribute != null) {
                    attackAttribute.m_22100_(
                            clamp(message.attackDamage, 0.0D, MAX_ATTACK_DAMAGE));
                }
            }

            if (message.updateMovementSpeed) {
                final AttributeInstance movementSpeedAttribute =
                        livingEntity.m_21051_(Attributes.f_22279_);
                if (movementSpeedAttribute != null) {
                    movementSpeedAttribute.m_22100_(
                            clamp(message.movementSpeed, 0.0D, MAX_MOVEMENT_SPEED));
                }
            }

            if (message.updateKnockbackResistance) {
                final AttributeInstance knockbackResistanceAttribute =
                        livingEntity.m_21051_(Attributes.f_22278_);
                if (knockbackResistanceAttribute != null) {
                    // With a cap of 1.0, a request of 1.7 is stored as 1.0, and -0.5 is stored as
                    // 0.0.
                    knockbackResistanceAttribute.m_22100_(
                            clamp(message.knockbackResistance, 0.0D, MAX_KNOCKBACK_RESISTANCE));
                }
            }
        }

        // target may be the new entity, so the feedback names the entity as it is after any
        // replacement.
        ActionFeedback.send(player, "message.brilario.entity_updated", target.m_5446_());
    }

    // Re-creates the entity from its saved data under the requested type, keeping its UUID.
    private static Entity replaceEntityType(final ServerLevel level, final Entity source,
                                            final ResourceLocation requestedTypeId) {
        // If saving into the tag returns false, null is returned before the source is touched.
        final CompoundTag entityData = new CompoundTag();
        if (!source.m_20086_(entityData)) {
            return null;
        }

        // Overwriting the "id" key makes the load build the requested type from the same saved
        // data.
        entityData.m_128359_("id", requestedTypeId.toString());
        // Dropping the "Passengers" key means the replacement loads without the source's saved
        // passenger data.
        entityData.m_128473_("Passengers");
        final Entity replacement =
                EntityType.m_20645_(entityData, level, loadedEntity -> {
                    loadedEntity.m_20084_(source.m_20148_());
                    return loadedEntity;
                });
        if (replacement == null || replacement instanceof Player) {
            return null;
        }

        // The replacement carries the source's UUID, so the source is removed before the
        // replacement is added to the level.
        source.m_146870_();
        return level.m_7967_(replacement) ? replacement : null;
    }

    private static boolean hasValidNumbers(final UpdateEntityPacket message) {
        return Float.isFinite(message.health)
               && Float.isFinite(message.maxHealth)
               && Double.isFinite(message.attackDamage)
               && Double.isFinite(message.movementSpeed)
               && Double.isFinite(message.knockbackResistance);
    }

    private static boolean isHoldingBrilaRio(final ServerPlayer player) {
        return player.m_21205_().m_150930_(ModItems.MINECRAFTER_STICK.get())
               || player.m_21206_().m_150930_(ModItems.MINECRAFTER_STICK.get());
    }

    /**
     * The order is min, then max: a value above max becomes max, and one below min becomes min.
     */
    private static float clamp(final float value, final float min, final float max) {
        return Math.max(min, Math.min(max, value));
    }

    private static double clamp(final double value, final double min, final double max) {
        return Math.max(min, Math.min(max, value));
    }
}
