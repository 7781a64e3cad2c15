// Stand-in for Minecraft's InputConstants (1.20.1)
package com.mojang.blaze3d.platform;

/** Kinds of input a key mapping can be bound to, plus the GLFW key codes the stand-in's client reacts to. */
public final class InputConstants {
    public static final int KEY_R = 82;
    public static final int KEY_ESCAPE = 256;
    public static final int KEY_RETURN = 257;
    public static final int KEY_BACKSPACE = 259;
    public static final int KEY_DELETE = 261;
    public static final int KEY_RIGHT = 262;
    public static final int KEY_LEFT = 263;
    public static final int KEY_HOME = 268;
    public static final int KEY_END = 269;

    private InputConstants() {
    }

    public enum Type {
        KEYSYM, SCANCODE, MOUSE
    }
}
