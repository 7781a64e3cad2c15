// Stand-in for Brigadier's CommandContextBuilder
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** The context collected while parsing: source, arguments by name, command to run and a child (after a redirect). */
public class CommandContextBuilder<S> {
    private final S source;
    private final Map<String, ParsedArgument<S, ?>> arguments = new LinkedHashMap<>();
    private final int start;
    private int end;
    private Command<S> command;
    private CommandContextBuilder<S> child;

    public CommandContextBuilder(S source, int start) {
        this.source = source;
        this.start = start;
        this.end = start;
    }

    public S getSource() {
        return this.source;
    }

    public Map<String, ParsedArgument<S, ?>> getArguments() {
        return Collections.unmodifiableMap(this.arguments);
    }

    public CommandContextBuilder<S> withArgument(String name, ParsedArgument<S, ?> argument) {
        this.arguments.put(name, argument);
        this.end = Math.max(this.end, argument.getRange().getEnd());
        return this;
    }

    public Command<S> getCommand() {
        return this.command;
    }

    public CommandContextBuilder<S> withCommand(Command<S> command) {
        this.command = command;
        return this;
    }

    public CommandContextBuilder<S> getChild() {
        return this.child;
    }

    public CommandContextBuilder<S> withChild(CommandContextBuilder<S> child) {
        this.child = child;
        return this;
    }

    public StringRange getRange() {
        return StringRange.between(this.start, this.end);
    }

    /** Extends the range to cover the command text parsed up to end. */
    public CommandContextBuilder<S> withEnd(int end) {
        this.end = Math.max(this.end, end);
        return this;
    }

    public CommandContext<S> build(String input) {
        return new CommandContext<>(this.source, input, this.arguments, this.command,
            this.child == null ? null : this.child.build(input));
    }
}
