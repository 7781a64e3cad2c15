// Stand-in for Minecraft's KeyMapping (1.20.1)
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A named key binding; only mappings registered (through RegisterKeyMappingsEvent) are clicked when their key is pressed. */
public class KeyMapping {
    private static final List<KeyMapping> REGISTERED = new ArrayList<>();

    private final String name;
    private final int key;
    private final String category;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int key, String category) {
        this.name = name;
        this.key = key;
        this.category = category;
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

    public int getKey() {
        return key;
    }

    public String getCategory() {
        return category;
    }

    public static List<KeyMapping> registered() {
        synchronized (REGISTERED) {
            return Collections.unmodifiableList(new ArrayList<>(REGISTERED));
        }
    }

    /** Registers the mapping (once) so that presses of its key reach it. */
    public static void register(KeyMapping mapping) {
        synchronized (REGISTERED) {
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
        for (KeyMapping mapping : registered()) mapping.clickCount = 0;
    }
}
