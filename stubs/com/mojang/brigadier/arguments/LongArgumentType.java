// Stand-in for Mojang's Brigadier: a bounded long argument, written for the mod's calls.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;

/**
 * Unlike Brigadier's class, has no getMinimum, getMaximum or equals, so two instances with the
 * same bounds are not equal.
 */
public class LongArgumentType implements ArgumentType<Long> {
    private final long minimum;
    private final long maximum;
    private final DynamicCommandExceptionType tooLow;
    private final DynamicCommandExceptionType tooHigh;

    private LongArgumentType(long minimum, long maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
        this.tooLow = new DynamicCommandExceptionType(
                found -> new LiteralMessage("Long must not be less than " + minimum + ", found " + found));
        this.tooHigh = new DynamicCommandExceptionType(
                found -> new LiteralMessage("Long must not be more than " + maximum + ", found " + found));
    }

    public static LongArgumentType longArg() {
        return longArg(Long.MIN_VALUE);
    }

    public static LongArgumentType longArg(long min) {
        return longArg(min, Long.MAX_VALUE);
    }

    public static LongArgumentType longArg(long min, long max) {
        return new LongArgumentType(min, max);
    }

    public static long getLong(CommandContext<?> context, String name) {
        return context.getArgument(name, Long.class);
    }

    @Override
    public Long parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        long value = reader.readLong();
        if (value < minimum) {
            reader.setCursor(start);
            throw tooLow.create(value);
        }
        if (value > maximum) {
            reader.setCursor(start);
            throw tooHigh.create(value);
        }
        return value;
    }
}
