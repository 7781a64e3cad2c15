// Stand-in for Brigadier's StringRange
package com.mojang.brigadier.context;

/** A [start, end) span of the command string. */
public final class StringRange {
    private final int start;
    private final int end;

    public StringRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public static StringRange between(int start, int end) {
        return new StringRange(start, end);
    }

    public int getStart() {
        return this.start;
    }

    public int getEnd() {
        return this.end;
    }

    public String get(String string) {
        return string.substring(this.start, this.end);
    }

    public boolean isEmpty() {
        return this.start == this.end;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StringRange range && range.start == this.start && range.end == this.end;
    }

    @Override
    public int hashCode() {
        return 31 * this.start + this.end;
    }

    @Override
    public String toString() {
        return "StringRange{start=" + this.start + ", end=" + this.end + "}";
    }
}
