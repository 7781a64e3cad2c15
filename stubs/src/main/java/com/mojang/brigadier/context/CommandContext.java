// Stand-in for Brigadier's CommandContext
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;

import java.util.Map;

/** A built, read-only context handed to a command when it runs. */
public class CommandContext<S> {
    private final S source;
    private final Map<String, ParsedArgument<S, ?>> arguments;
    private final Command<S> command;

    public CommandContext(S source, Map<String, ParsedArgument<S, ?>> arguments, Command<S> command) {
        this.source = source;
        this.arguments = Map.copyOf(arguments);
        this.command = command;
    }

    public S getSource() {
        return this.source;
    }

    public Command<S> getCommand() {
        return this.command;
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
        // Primitive classes such as int.class never match here, so asking for one throws, unlike
        // Brigadier, which maps primitives to their wrapper types.
        if (!type.isInstance(argument.getResult())) {
            throw new IllegalArgumentException("Argument '" + name + "' is " + argument.getResult().getClass() + ", not " + type);
        }
        return type.cast(argument.getResult());
    }
}
