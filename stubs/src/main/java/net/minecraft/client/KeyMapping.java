// Stand-in for Minecraft's KeyMapping (1.20.1)
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A named key binding. Every mapping made is listed in {@link #all()}; only mappings registered
 * (through RegisterKeyMappingsEvent) are clicked when their key is pressed.
 */
public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();
    private static final List<KeyMapping> REGISTERED = new ArrayList<>();

    private final String name;
    private final InputConstants.Type type;
    private final int key;
    private final String category;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int key, String category) {
        this.name = name;
        this.type = type;
        this.key = key;
        this.category = category;
        synchronized (ALL) {
            ALL.add(this);
        }
    }

    /** consumeClick: true (and one press fewer) while presses are waiting. */
    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public String getName() {
        return name;
    }

    public InputConstants.Type getType() {
        return type;
    }

    public int getKey() {
        return key;
    }

    public String getCategory() {
        return category;
    }

    /** Presses waiting to be consumed. */
    public int clickCount() {
        return clickCount;
    }

    public boolean isRegistered() {
        synchronized (ALL) {
            return REGISTERED.contains(this);
        }
    }

    public static List<KeyMapping> all() {
        synchronized (ALL) {
            return Collections.unmodifiableList(new ArrayList<>(ALL));
        }
    }

    public static List<KeyMapping> registered() {
        synchronized (ALL) {
            return Collections.unmodifiableList(new ArrayList<>(REGISTERED));
        }
    }

    /** Registers the mapping (once) so that presses of its key reach it. */
    public static void register(KeyMapping mapping) {
        synchronized (ALL) {
            if (!REGISTERED.contains(mapping)) REGISTERED.add(mapping);
        }
    }

    /** A press of the key: one click for each registered mapping bound to it. */
    public static void click(int key) {
        for (KeyMapping mapping : registered()) {
            if (mapping.key == key) mapping.clickCount++;
        }
    }

    /** Drops every waiting press (e.g. between sessions). */
    public static void releaseAll() {
        for (KeyMapping mapping : all()) mapping.clickCount = 0;
    }

    @Override
    public String toString() {
        return name + " (" + key + ", " + category + ")";
    }
}
