// Stand-in for Minecraft's CommandManager (intermediary class_2170): the dispatcher with the host's own commands
// (/give, /tp and /me), then the mods' commands through CommandRegistrationCallback.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.minecraft.server.MinecraftServer;

public class class_2170 {
    private static final DynamicCommandExceptionType BAD_NUMBER =
            new DynamicCommandExceptionType(text -> new LiteralMessage("Invalid number '" + text + "'"));
    private static final ArgumentType<String> TOKEN = class_2170::readToken;
    /**
     * Only a plain decimal is read; the game's /tp also takes relative ~ and local ^ coordinates
     * and centres whole numbers on the block, so 10 becomes 10.5.
     */
    private static final ArgumentType<Double> COORDINATE = reader -> {
        String text = readToken(reader);
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw BAD_NUMBER.create(text);
        }
    };

    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public class_2170(class_5364 environment, class_7157 registryAccess) {
        dispatcher.register(method_9247("give").requires(s -> s.method_9259(2))
                .then(method_9244("target", class_2186.method_9305()).then(method_9244("item", TOKEN)
                        .executes(c -> give(c, 1))
                        .then(method_9244("count", IntegerArgumentType.integer(1, 6400))
                                .executes(c -> give(c, IntegerArgumentType.getInteger(c, "count")))))));
        dispatcher.register(method_9247("tp").requires(s -> s.method_9259(2))
                .then(method_9244("target", class_2186.method_9305()).then(method_9244("x", COORDINATE)
                        .then(method_9244("y", COORDINATE).then(method_9244("z", COORDINATE)
                                .executes(c -> teleport(c, null))
                                .then(method_9244("dimension", TOKEN)
                                        .executes(c -> teleport(c, c.getArgument("dimension", String.class)))))))));
        // The action goes out as a plain system line to everyone; the game's /me sends it as a
        // signed emote-type chat message.
        dispatcher.register(method_9247("me").then(method_9244("action", StringArgumentType.greedyString()).executes(c -> {
            class_2168 source = c.getSource();
            String action = StringArgumentType.getString(c, "action");
            class_7471 message = new class_7471(action);
            class_2556.class_7602 params = new class_2556.class_7602(class_2561.method_43470(source.method_9214()));
            if (!ServerMessageEvents.ALLOW_COMMAND_MESSAGE.invoker().allowCommandMessage(message, source, params)) return 0;
            source.method_9211().method_3760().method_43514(class_2561.method_43470("* " + source.method_9214() + " " + action), false);
            return 1;
        })));
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, registryAccess, environment);
    }

    public static LiteralArgumentBuilder<class_2168> method_9247(String literal) {
        return LiteralArgumentBuilder.literal(literal);
    }

    public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<class_2168> method_9235() {
        return dispatcher;
    }

    /** Runs a command line, with or without its slash; errors go back to the source. */
    public void method_44252(class_2168 source, String command) {
        String input = command.startsWith("/") ? command.substring(1) : command;
        try {
            dispatcher.execute(input, source);
        } catch (CommandSyntaxException e) {
            source.method_9213(class_2561.method_43470(e.getMessage()));
        } catch (RuntimeException e) {
            MinecraftServer.LOGGER.error("Command failed: " + input, e);
            source.method_9213(class_2561.method_43470("An unexpected error occurred trying to execute that command"));
        }
    }

    /** Reads up to the next space: names, selectors, identifiers and numbers. */
    static String readToken(StringReader reader) {
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        return reader.getString().substring(start, reader.getCursor());
    }

    private static int give(CommandContext<class_2168> context, int count) throws CommandSyntaxException {
        class_3222 target = class_2186.method_9315(context, "target");
        String text = context.getArgument("item", String.class);
        class_2960 id = class_2960.method_12829(text);
        class_1792 item = id == null ? null : class_7923.field_41178.method_10223(id);
        if (item == null || item == class_1802.field_8162) {
            context.getSource().method_9213(class_2561.method_43470("Unknown item '" + text + "'"));
            return 0;
        }
        for (int left = count; left > 0; left -= item.method_7882()) {
            class_1799 stack = new class_1799(item, Math.min(left, item.method_7882()));
            target.method_31548().method_7394(stack);
            target.method_7328(stack, false);
        }
        context.getSource().method_9226(() -> class_2561.method_43470("Gave " + count + " [")
                .method_10852(item.method_7848()).method_10852(class_2561.method_43470("] to " + target.method_5820())), true);
        return count;
    }

    private static int teleport(CommandContext<class_2168> context, String dimension) throws CommandSyntaxException {
        class_3222 target = class_2186.method_9315(context, "target");
        MinecraftServer server = context.getSource().method_9211();
        class_3218 world = target.method_51469();
        if (dimension != null) {
            class_2960 id = class_2960.method_12829(dimension);
            world = id == null ? null : server.method_3847(class_5321.method_29179(class_7924.field_41223, id));
            if (world == null) {
                context.getSource().method_9213(class_2561.method_43470("Unknown dimension '" + dimension + "'"));
                return 0;
            }
        }
        double x = context.getArgument("x", Double.class);
        double y = context.getArgument("y", Double.class);
        double z = context.getArgument("z", Double.class);
        target.method_14251(world, x, y, z, target.method_36454(), target.method_36455());
        context.getSource().method_9226(() -> class_2561.method_43470("Teleported " + target.method_5820()
                + " to " + x + ", " + y + ", " + z), true);
        return 1;
    }

    /** CommandManager.RegistrationEnvironment. */
    public enum class_5364 {
        /**
         * Only two constants exist here; the game's RegistrationEnvironment has three: ALL,
         * DEDICATED and INTEGRATED.
         */
        field_25419, field_25421
    }
}
