// Stand-in for Minecraft's ComponentType (intermediary class_9331): a data component and how it is saved.
package net.minecraft;

import java.util.function.Function;

public final class class_9331<T> {
    final String id;
    final Function<T, class_2520> encoder;
    final Function<class_2520, T> decoder;

    class_9331(String id, Function<T, class_2520> encoder, Function<class_2520, T> decoder) {
        this.id = id;
        this.encoder = encoder;
        this.decoder = decoder;
    }

    @Override
    public String toString() {
        return "minecraft:" + id;
    }
}
