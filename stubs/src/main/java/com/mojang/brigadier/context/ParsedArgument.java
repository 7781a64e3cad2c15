// Stand-in for Brigadier's ParsedArgument
package com.mojang.brigadier.context;

/** One parsed argument: its value. */
public class ParsedArgument<S, T> {
    private final T result;

    public ParsedArgument(T result) {
        this.result = result;
    }

    public T getResult() {
        return this.result;
    }
}
