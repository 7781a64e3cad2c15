// Stand-in for Brigadier's ParseResults
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Map;

/** The outcome of parsing a command: the context built, the reader where parsing stopped, and the errors by node name. */
public class ParseResults<S> {
    private final CommandContextBuilder<S> context;
    private final StringReader reader;
    private final Map<String, CommandSyntaxException> exceptions;

    public ParseResults(CommandContextBuilder<S> context, StringReader reader, Map<String, CommandSyntaxException> exceptions) {
        this.context = context;
        this.reader = reader;
        this.exceptions = Map.copyOf(exceptions);
    }

    public CommandContextBuilder<S> getContext() {
        return this.context;
    }

    public StringReader getReader() {
        return this.reader;
    }

    public Map<String, CommandSyntaxException> getExceptions() {
        return this.exceptions;
    }
}
