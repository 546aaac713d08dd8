// Stand-in for Mojang's Brigadier: the error a command or its parsing raises, written for the mod's calls.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    private static final long serialVersionUID = 1L;

    private final Message message;

    public CommandSyntaxException(CommandExceptionType type, Message message) {
        super(message.getString());
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message.getString();
    }
}
