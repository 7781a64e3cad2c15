// Stand-in for Minecraft's Bootstrap (1.20.1): makes the vanilla content once per JVM
package net.minecraft.server;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class Bootstrap {
    private static boolean done;

    /** Registers the vanilla blocks, items, block entity types, entity types, effects and item tags. */
    public static synchronized void bootStrap() {
        if (done) {
            return;
        }
        done = true;
        requireLoaded(Blocks.f_50016_, Items.f_41852_, BlockEntityType.CHEST, EntityType.PIG, MobEffects.POISON,
            Attributes.f_22276_);
        DefaultAttributes.m_22301_(EntityType.PIG);
        // Only iron ingot and diamond are bound to beacon_payment_items here, unlike the game,
        // whose data pack tag also holds emerald, gold ingot and netherite ingot.
        BuiltInRegistries.ITEM.bindTag(
            TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("minecraft", "beacon_payment_items")),
            List.of(Items.IRON_INGOT, Items.DIAMOND));
    }

    private static void requireLoaded(Object... content) {
        for (Object each : content) {
            if (each == null) {
                throw new IllegalStateException("Vanilla content failed to load");
            }
        }
    }
}
