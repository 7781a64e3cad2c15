// Stand-in for Brigadier's ParsedArgument
package com.mojang.brigadier.context;

/** One parsed argument: its value and where it was in the command string. */
public class ParsedArgument<S, T> {
    private final StringRange range;
    private final T result;

    public ParsedArgument(int start, int end, T result) {
        this.range = StringRange.between(start, end);
        this.result = result;
    }

    public StringRange getRange() {
        return this.range;
    }

    public T getResult() {
        return this.result;
    }
}
