// Stand-in for Minecraft's EndTag (1.20.1)
package net.minecraft.nbt;

import java.io.DataOutput;

public final class EndTag implements Tag {
    public static final EndTag INSTANCE = new EndTag();

    private EndTag() {
    }

    @Override public byte getId() { return TAG_END; }
    @Override public void write(DataOutput out) { }
    @Override public EndTag m_6426_() { return this; }
    @Override public String toString() { return "END"; }
}
