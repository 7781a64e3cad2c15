// Stand-in for Minecraft's Minecraft (1.20.1)
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/**
 * The client: one per JVM. Its local player is the very ServerPlayer the in-process server holds.
 * It shows one screen at a time (sized GUI_WIDTH x GUI_HEIGHT), keeps the chat, and turns the
 * player's key presses, clicks, typing and scrolling into what the game does with them.
 */
public class Minecraft {
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;
    private static Minecraft instance;

    /** player: the local player, or null when not connected. */
    public Player f_91074_;
    /** screen: the open screen, or null. */
    public Screen f_91080_;
    /** font. */
    public final Font f_91062_ = new Font();
    private final List<Component> chat = new ArrayList<>();
    private final Deque<Runnable> pendingWork = new ArrayDeque<>();
    private int handlingInput;
    private double mouseX = -1;
    private double mouseY = -1;

    protected Minecraft() {
    }

    /** getInstance. */
    public static synchronized Minecraft m_91087_() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    /**
     * setScreen. Closing (null) while the local player is dead or dying opens the death screen
     * instead. A screen to open is first posted as ScreenEvent.Opening: cancelled, nothing changes;
     * otherwise the old screen is removed and the new one is sized and initialised.
     */
    public void m_91152_(Screen screen) {
        if (screen == null && f_91074_ != null && f_91074_.m_21224_()) screen = new DeathScreen(null);
        if (screen != null && MinecraftForge.EVENT_BUS.post(new ScreenEvent.Opening(screen))) return;
        Screen old = f_91080_;
        if (old != null) old.removed();
        f_91080_ = screen;
        if (screen != null) screen.init(this, GUI_WIDTH, GUI_HEIGHT);
    }

    // ---- the game's part ----

    /** Joins as the given server player (null: disconnects, closing any screen); messages sent to it while joining arrive. */
    public void connect(ServerPlayer player) {
        if (player == null && f_91080_ != null) {
            f_91080_.removed();
            f_91080_ = null;
        }
        f_91074_ = player;
        if (player != null) {
            for (Component message : player.takeMessagesForClient()) receiveSystemMessage(message);
        }
    }

    /** The local player as the server holds it, or null when not connected. */
    public ServerPlayer localServerPlayer() {
        return f_91074_ instanceof ServerPlayer serverPlayer ? serverPlayer : null;
    }

    /** The local player died: the death screen opens with the cause (through setScreen). */
    public void showDeathScreen(Component causeOfDeath) {
        m_91152_(new DeathScreen(causeOfDeath));
    }

    /** A system message reaching this client: posts ClientChatReceivedEvent.System; kept in chat unless cancelled. */
    public void receiveSystemMessage(Component message) {
        if (MinecraftForge.EVENT_BUS.post(new ClientChatReceivedEvent.System(message))) return;
        chat.add(message);
    }

    /** The chat as text, oldest first. */
    public List<String> chatText() {
        List<String> lines = new ArrayList<>();
        for (Component message : chat) lines.add(message.getString());
        return lines;
    }

    /**
     * One client tick: ClientTickEvent START; a dead local player with no death screen gets one
     * asked for; the open screen ticks; ClientTickEvent END.
     */
    public void tick() {
        handleInput(() -> {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            if (f_91074_ != null && f_91074_.m_21224_() && !(f_91080_ instanceof DeathScreen)) m_91152_(null);
            if (f_91080_ != null) f_91080_.m_86600_();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        });
    }

    /**
     * Work for the client's main thread (a received packet's): run at once, or, while a tick or an
     * input is being handled, right after it, as the game does between frames.
     */
    public void execute(Runnable work) {
        if (handlingInput > 0) pendingWork.add(work);
        else work.run();
    }

    private void handleInput(Runnable input) {
        handlingInput++;
        try {
            input.run();
        } finally {
            handlingInput--;
        }
        while (handlingInput == 0 && !pendingWork.isEmpty()) pendingWork.poll().run();
    }

    /** A key press: with a screen open the screen takes it; otherwise it clicks the registered key mappings bound to the key. */
    public void pressKey(int keyCode) {
        handleInput(() -> {
            if (f_91080_ != null) f_91080_.keyPressed(keyCode);
            else KeyMapping.click(keyCode);
        });
    }

    /** A left click on the open screen. */
    public void click(double x, double y) {
        moveMouse(x, y);
        handleInput(() -> {
            if (f_91080_ != null) f_91080_.m_6375_(x, y, 0);
        });
    }

    /** Types the characters into the open screen (its focused widget). */
    public void type(String text) {
        handleInput(() -> {
            for (char character : text.toCharArray()) {
                if (f_91080_ == null) return;
                f_91080_.charTyped(character);
            }
        });
    }

    /** A wheel scroll over the open screen (positive delta: up). */
    public void scroll(double x, double y, double delta) {
        moveMouse(x, y);
        handleInput(() -> {
            if (f_91080_ != null) f_91080_.m_6050_(x, y, delta);
        });
    }

    /** Moves the pointer (it decides what is drawn hovered). */
    public void moveMouse(double x, double y) {
        mouseX = x;
        mouseY = y;
    }

    /** Renders the open screen into a fresh recording GuiGraphics (empty when no screen is open). */
    public GuiGraphics render() {
        GuiGraphics graphics = new GuiGraphics();
        if (f_91080_ != null) f_91080_.m_88315_(graphics, (int) Math.floor(mouseX), (int) Math.floor(mouseY), 0.0F);
        return graphics;
    }

    /** The text lines the open screen draws, in order. */
    public List<String> screenText() {
        return render().texts();
    }

    /** Back to a fresh client: no player, no screen, empty chat, no waiting key presses. */
    public void reset() {
        connect(null);
        chat.clear();
        KeyMapping.releaseAll();
        mouseX = -1;
        mouseY = -1;
    }
}
