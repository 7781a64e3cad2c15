// Stand-in for Brigadier's CommandContext
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;

import java.util.Map;

/** A built, read-only context handed to a command when it runs. */
public class CommandContext<S> {
    private final S source;
    private final String input;
    private final Map<String, ParsedArgument<S, ?>> arguments;
    private final Command<S> command;
    private final CommandContext<S> child;

    public CommandContext(S source, String input, Map<String, ParsedArgument<S, ?>> arguments, Command<S> command,
                          CommandContext<S> child) {
        this.source = source;
        this.input = input;
        this.arguments = Map.copyOf(arguments);
        this.command = command;
        this.child = child;
    }

    public S getSource() {
        return this.source;
    }

    public String getInput() {
        return this.input;
    }

    public Command<S> getCommand() {
        return this.command;
    }

    public CommandContext<S> getChild() {
        return this.child;
    }

    /** Readable: whether an argument of that name was parsed. */
    public boolean hasArgument(String name) {
        return this.arguments.containsKey(name);
    }

    public <V> V getArgument(String name, Class<V> type) {
        ParsedArgument<S, ?> argument = this.arguments.get(name);
        if (argument == null) {
            throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        }
        if (!type.isInstance(argument.getResult())) {
            throw new IllegalArgumentException("Argument '" + name + "' is " + argument.getResult().getClass() + ", not " + type);
        }
        return type.cast(argument.getResult());
    }
}
