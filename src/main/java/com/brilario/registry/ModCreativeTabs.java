/*
 * Registers the mod's creative-mode tab through a deferred register under the "brilario"
 * namespace. The tab is placed after CreativeModeTabs.f_256797_, and its icon and its only entry
 * both come from ModItems.MINECRAFTER_STICK. Call register with the mod event bus, or the tab is
 * never added.
 */
package com.brilario.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModCreativeTabs {
	public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS = DeferredRegister.create(
			Registries.f_279569_, "brilario");

	/**
	 * The icon and contents are suppliers, so ModItems.MINECRAFTER_STICK.get() runs only when the
	 * tab is built, not when this field initializes.
	 */
	public static final RegistryObject<CreativeModeTab> MINECRAFTER_STICK_TAB = CREATIVE_TABS.register(
			"minecrafter_stick_tab", () -> CreativeModeTab.builder()
					.m_257941_(Component.m_237115_("creativetab.brilario.minecrafter_stick_tab"))
					.withTabsBefore(CreativeModeTabs.f_256797_).m_257737_(
							() -> ModItems.MINECRAFTER_STICK.get().m_7968_())
					.m_257501_((parameters, output) -> output.m_246326_(ModItems.MINECRAFTER_STICK.get()))
					.m_257652_());

	private ModCreativeTabs() {
	}

	public static void register(IEventBus modEventBus) {
		CREATIVE_TABS.register(modEventBus);
	}
}
