// Stand-in for Brigadier's CommandSyntaxException
package com.mojang.brigadier.exceptions;

/** A command that cannot be parsed or run; input and cursor tell where (cursor -1 when unknown). */
public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        this(message, null, -1);
    }

    public CommandSyntaxException(String message, String input, int cursor) {
        super(input == null || cursor < 0 ? message : message + " at position " + cursor + ": " + input, null, false, false);
    }
}
