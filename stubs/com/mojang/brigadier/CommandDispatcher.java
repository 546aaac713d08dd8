// Stand-in for Mojang's Brigadier: registers commands and parses and runs input, written for the mod's calls.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private static final SimpleCommandExceptionType UNKNOWN_COMMAND =
            new SimpleCommandExceptionType(new LiteralMessage("Unknown or incomplete command"));

    private final RootCommandNode<S> root = new RootCommandNode<>();

    public CommandDispatcher() {
    }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        // Returns the node kept in the tree, the earlier one if that name was registered before;
        // Brigadier returns the newly built node.
        return (LiteralCommandNode<S>) root.getChild(node.getName());
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Search<S> search = new Search<>(input, source);
        if (!search.find(root, new LinkedHashMap<>())) {
            // Throws the argument error that started furthest into the input, else this fixed
            // message; Brigadier throws a lone parse error as is, else an unknown command or
            // incorrect argument error.
            throw search.error != null ? search.error : UNKNOWN_COMMAND.create();
        }
        CommandContext<S> context = new CommandContext<>(source, search.arguments);
        return search.command.run(context);
    }

    /** One depth-first search for a path through the tree that uses the whole input. */
    private static final class Search<S> {
        private final StringReader reader;
        private final S source;
        private Command<S> command;
        private Map<String, Object> arguments;
        private CommandSyntaxException error;
        private int errorCursor = -1;

        Search(String input, S source) {
            this.reader = new StringReader(input);
            this.source = source;
        }

        boolean find(CommandNode<S> node, Map<String, Object> parsed) {
            if (!reader.canRead()) {
                if (node.getCommand() == null) {
                    return false;
                }
                command = node.getCommand();
                arguments = parsed;
                return true;
            }
            int start = reader.getCursor();
            for (CommandNode<S> child : usableCandidates(node)) {
                Map<String, Object> next = new LinkedHashMap<>(parsed);
                if (read(child, start, next) && find(child, next)) {
                    return true;
                }
                reader.setCursor(start);
            }
            return false;
        }

        /** The usable literal named by the next word alone, or else every usable argument child. */
        private List<CommandNode<S>> usableCandidates(CommandNode<S> node) {
            List<CommandNode<S>> candidates = node.getCandidates(reader);
            // A matching literal whose requirement fails lets the argument children be tried here;
            // Brigadier tries only that literal.
            if (!candidates.isEmpty() && candidates.get(0) instanceof LiteralCommandNode
                    && candidates.get(0).canUse(source)) {
                return List.of(candidates.get(0));
            }
            List<CommandNode<S>> usable = new ArrayList<>();
            for (CommandNode<S> candidate : candidates) {
                if (candidate instanceof ArgumentCommandNode && candidate.canUse(source)) {
                    usable.add(candidate);
                }
            }
            return usable;
        }

        /** Reads the child's word or argument and the space after it; false if that fails. */
        private boolean read(CommandNode<S> child, int start, Map<String, Object> parsed) {
            if (child instanceof LiteralCommandNode) {
                reader.setCursor(start + ((LiteralCommandNode<S>) child).getLiteral().length());
            } else {
                try {
                    parsed.put(child.getName(), ((ArgumentCommandNode<S, ?>) child).getType().parse(reader));
                } catch (CommandSyntaxException e) {
                    if (start > errorCursor) {
                        error = e;
                        errorCursor = start;
                    }
                    return false;
                }
            }
            if (!reader.canRead()) {
                return true;
            }
            if (reader.peek() != ' ' || !reader.canRead(2)) {
                return false;
            }
            reader.skip();
            return true;
        }
    }
}
