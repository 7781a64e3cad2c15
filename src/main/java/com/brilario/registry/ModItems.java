package com.brilario.registry;

import com.brilario.item.MinecrafterStickItem;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {
	/**
	 * Entries are only queued here; the stick is created when register attaches this register to
	 * the mod event bus.
	 */
	public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "brilario");

	public static final RegistryObject<Item> MINECRAFTER_STICK = ITEMS.register(
			"minecrafter_stick", () -> new MinecrafterStickItem(new Item.Properties()));

	private ModItems() {
	}

	public static void register(IEventBus modEventBus) {
		ITEMS.register(modEventBus);
	}
}
