// Stand-in for Minecraft's ComponentContents (1.20.1)
package net.minecraft.network.chat;

/** What a component itself shows (its siblings come after). */
public interface ComponentContents {
    ComponentContents EMPTY = new ComponentContents() {
        @Override public String resolve() { return ""; }
    };

    /** The text, with translations resolved through the language. */
    String resolve();
}
