// Stand-in for Minecraft's MutableComponent (1.20.1)
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/** A component whose siblings can be appended. */
public class MutableComponent implements Component {
    /**
     * No Style is held in this stub, unlike the game's MutableComponent, which keeps a style next
     * to its contents and siblings.
     */
    private final ComponentContents contents;
    private final List<Component> siblings;

    public MutableComponent(ComponentContents contents) {
        this(contents, new ArrayList<>());
    }

    public MutableComponent(ComponentContents contents, List<Component> siblings) {
        this.contents = Objects.requireNonNull(contents);
        this.siblings = siblings;
    }

    @Override public ComponentContents m_214077_() { return contents; }
    @Override public List<Component> m_7360_() { return siblings; }

    /** append(String) */
    public MutableComponent m_130946_(String text) {
        return m_7220_(Component.m_237113_(text));
    }

    /** append(Component) */
    public MutableComponent m_7220_(Component sibling) {
        siblings.add(Objects.requireNonNull(sibling));
        return this;
    }
}
