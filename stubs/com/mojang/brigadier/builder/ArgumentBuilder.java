// Stand-in for Mojang's Brigadier: the fluent base for building command nodes, written for the mod's calls.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    // Children are built right away and kept under a holder node, so equal names merge as in addChild.
    private final RootCommandNode<S> holder = new RootCommandNode<>();
    private Command<S> command;
    private Predicate<S> requirement = source -> true;

    public T then(ArgumentBuilder<S, ?> argument) {
        holder.addChild(argument.build());
        return self();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return self();
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return self();
    }

    public abstract CommandNode<S> build();

    Command<S> command() {
        return command;
    }

    Predicate<S> requirement() {
        return requirement;
    }

    void addChildrenTo(CommandNode<S> node) {
        for (CommandNode<S> child : holder.getChildren()) {
            node.addChild(child);
        }
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }
}
