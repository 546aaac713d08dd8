// Stand-in for Minecraft's EntityArgumentType (intermediary class_2186): one online player by name.
package net.minecraft;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

public class class_2186 implements ArgumentType<class_2300> {
    private static final SimpleCommandExceptionType NOT_FOUND = new SimpleCommandExceptionType(new LiteralMessage("No player was found"));

    public static class_2186 method_9305() {
        return new class_2186();
    }

    @Override
    public class_2300 parse(StringReader reader) {
        // Only a bare name is read; the game's parser also takes full selectors such as @r or
        // @a[limit=1], and UUIDs.
        return new class_2300(class_2170.readToken(reader));
    }

    public static class_3222 method_9315(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        class_3222 player = context.getArgument(name, class_2300.class).resolve(context.getSource());
        if (player == null) throw NOT_FOUND.create();
        return player;
    }
}
