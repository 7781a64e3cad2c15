// Stand-in for Minecraft's InputConstants (1.20.1)
package com.mojang.blaze3d.platform;

/** Kinds of input a key mapping can be bound to, plus GLFW key codes the stand-in's client reacts to. */
public final class InputConstants {
    public static final int KEY_BACKSPACE = 259;
    public static final int KEY_END = 269;

    private InputConstants() {
    }

    public enum Type {
        KEYSYM
    }
}
