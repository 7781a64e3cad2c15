// Stand-in for Minecraft's LiteralContents (1.20.1)
package net.minecraft.network.chat.contents;

import net.minecraft.network.chat.ComponentContents;

/** Plain text. */
public record LiteralContents(String text) implements ComponentContents {
    @Override public String resolve() { return text; }
}
