// Stand-in for Forge's ScreenEvent
package net.minecraftforge.client.event;

import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/** Events about the client's screens, posted on MinecraftForge.EVENT_BUS. */
public abstract class ScreenEvent extends Event {
    /** Posted by setScreen before a screen opens. Cancelling keeps the current screen. */
    @Cancelable
    public static class Opening extends ScreenEvent {
        private final Screen newScreen;

        public Opening(Screen newScreen) {
            this.newScreen = newScreen;
        }

        /** The screen that will open. */
        public Screen getNewScreen() {
            return newScreen;
        }
    }
}
