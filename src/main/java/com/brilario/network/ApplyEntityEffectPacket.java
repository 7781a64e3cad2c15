/*
 * Carries a client request to put a mob effect on a non-player living entity, and applies it on
 * the server. encode and decode must keep the same field order: id, UUID, effect id string,
 * duration, level. handle defers the work to the server thread. There, applyEffect checks that the
 * sender holds MINECRAFTER_STICK and bounds the duration and level. It then resolves the target
 * and cross-checks it, looks the effect up in the Forge registry, applies it and reports back via
 * ActionFeedback.
 */
package com.brilario.network;

import com.brilario.registry.ModItems;
import com.brilario.server.ActionFeedback;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

public record ApplyEntityEffectPacket(int entityId,
                                      UUID entityUuid,
                                      String effectId,
                                      int durationSeconds,
                                      int level) {
    private static final int MAX_ID_LENGTH = 256;
    /**
     * Compared against a squared distance, so 64.0 allows targets up to 8 blocks away.
     */
    private static final double MAX_UPDATE_DISTANCE_SQUARED = 64.0D;
    /**
     * 3600 seconds; times 20 ticks below this gives at most 72000, well within int range.
     */
    public static final int MAX_DURATION_SECONDS = 60 * 60;
    /**
     * Upper bound for the 1-based level; it becomes amplifier level - 1, so 1..256 maps to 0..255.
     */
    public static final int MAX_LEVEL = 256;

    public static void encode(ApplyEntityEffectPacket message, FriendlyByteBuf buf) {
        buf.m_130130_(message.entityId);
        buf.m_130077_(message.entityUuid);
        // The string is capped at MAX_ID_LENGTH on write, and decode reads with the same limit.
        buf.m_130072_(message.effectId, MAX_ID_LENGTH);
        buf.m_130130_(message.durationSeconds);
        buf.m_130130_(message.level);
    }

    public static ApplyEntityEffectPacket decode(FriendlyByteBuf buf) {
        return new ApplyEntityEffectPacket(
            buf.m_130242_(),
            buf.m_130259_(),
            buf.m_130136_(MAX_ID_LENGTH),
            buf.m_130242_(),
            buf.m_130242_()
        );
    }

    public static void handle(ApplyEntityEffectPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        ServerPlayer player = context.getSender();
        // The sender is read on the network thread, but all world access happens inside
        // enqueueWork on the server thread.
        context.enqueueWork(() -> applyEffect(player, message));
        context.setPacketHandled(true);
    }

    private static void applyEffect(ServerPlayer player, ApplyEntityEffectPacket message) {
        // Out-of-range values drop the request silently; for example durationSeconds 0 or level
        // 257 does nothing.
        if (player == null
            || !isHoldingBrilaRio(player)
            || message.durationSeconds < 1
            || message.durationSeconds > MAX_DURATION_SECONDS
            || message.level < 1
            || message.level > MAX_LEVEL) {
            return;
        }
        // The entity is found by UUID, and then its m_19879_ value must also equal entityId, so
        // both identifiers have to agree.
        Entity target = player.m_284548_().m_8791_(message.entityUuid);
        if (!(target instanceof LivingEntity livingEntity)
            || target instanceof Player
            || target.m_19879_() != message.entityId
            || player.m_20280_(target) > MAX_UPDATE_DISTANCE_SQUARED)
            return;
        // A string that does not parse gives null and ends the request, and so does a parsed id
        // with no registered effect.
        ResourceLocation id = ResourceLocation.m_135820_(message.effectId);
        MobEffect effect = id == null ? null : ForgeRegistries.MOB_EFFECTS.getValue(id);
        if (effect == null) return;

        // The target's existing instance of this effect is cleared first, so the requested
        // duration and level take its place.
        livingEntity.m_21195_(effect);
        // Seconds become ticks at 20 per second, and the level becomes a zero-based amplifier: 30
        // seconds at level 2 gives 600 ticks at amplifier 1.
        livingEntity.m_147207_(new MobEffectInstance(effect,
            message.durationSeconds * 20, message.level - 1, false, true, true), player);
        ActionFeedback.send(player, "message.brilario.effect_applied",
            effect.m_19482_(), livingEntity.m_5446_());
    }

    /**
     * True when either of the two held stacks, m_21205_ or m_21206_, is MINECRAFTER_STICK.
     */
    private static boolean isHoldingBrilaRio(ServerPlayer player) {
        return player.m_21205_().m_150930_(ModItems.MINECRAFTER_STICK.get())
            || player.m_21206_().m_150930_(ModItems.MINECRAFTER_STICK.get());
    }
}
