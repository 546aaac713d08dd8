// Stand-in for Minecraft's GameProfileArgumentType (intermediary class_2191): players by name, online or not, or @a.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.server.MinecraftServer;

public class class_2191 implements ArgumentType<class_2191.class_2192> {
    private static final SimpleCommandExceptionType NOT_FOUND = new SimpleCommandExceptionType(new LiteralMessage("No player was found"));

    public static class_2191 method_9329() {
        return new class_2191();
    }

    @Override
    public class_2192 parse(StringReader reader) {
        return new class_2192(class_2170.readToken(reader));
    }

    /**
     * The profiles the argument names: an online player's own profile, else the user cache's, else
     * the offline profile of the name; @a is everyone online and @s the source.
     */
    public static Collection<GameProfile> method_9330(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        String token = context.getArgument(name, class_2192.class).token();
        class_2168 source = context.getSource();
        MinecraftServer server = source.method_9211();
        List<GameProfile> result = new ArrayList<>();
        if (token.equals("@a")) {
            for (class_3222 p : server.method_3760().method_14571()) result.add(p.method_7334());
        } else if (token.equals("@s")) {
            if (source.method_44023() != null) result.add(source.method_44023().method_7334());
        } else {
            class_3222 online = server.method_3760().method_14566(token);
            result.add(online != null ? online.method_7334() : server.method_3793().method_14515(token)
                    .orElseGet(() -> new GameProfile(class_4844.method_43344(token), token)));
        }
        if (result.isEmpty()) throw NOT_FOUND.create();
        return result;
    }

    /** GameProfileArgumentType.GameProfileArgument: the text as typed. */
    public record class_2192(String token) {
    }
}
