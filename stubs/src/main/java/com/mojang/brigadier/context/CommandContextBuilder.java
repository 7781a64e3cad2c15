// Stand-in for Brigadier's CommandContextBuilder
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** The context collected while parsing: source, arguments by name and the command to run. */
public class CommandContextBuilder<S> {
    private final S source;
    private final Map<String, ParsedArgument<S, ?>> arguments = new LinkedHashMap<>();
    private Command<S> command;

    public CommandContextBuilder(S source) {
        this.source = source;
    }

    public S getSource() {
        return this.source;
    }

    public Map<String, ParsedArgument<S, ?>> getArguments() {
        return Collections.unmodifiableMap(this.arguments);
    }

    public CommandContextBuilder<S> withArgument(String name, ParsedArgument<S, ?> argument) {
        this.arguments.put(name, argument);
        return this;
    }

    public Command<S> getCommand() {
        return this.command;
    }

    public CommandContextBuilder<S> withCommand(Command<S> command) {
        this.command = command;
        return this;
    }

    /** The context after a redirect; the stand-in's commands have no redirects, so there is none. */
    public CommandContextBuilder<S> getChild() {
        return null;
    }

    public CommandContext<S> build() {
        return new CommandContext<>(this.source, this.arguments, this.command);
    }
}
