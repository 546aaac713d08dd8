// Stand-in for Minecraft's Text (intermediary class_2561), written for the mod's calls.
package net.minecraft;

import com.mojang.brigadier.Message;

import java.util.List;

/**
 * The static factories all delegate to class_5250.literal or class_5250.translatable.
 */
public interface class_2561 extends Message, class_5348 {
    @Override
    String getString();

    class_2583 method_10866();

    List<class_2561> method_10855();

    static class_5250 method_43470(String text) {
        return class_5250.literal(text);
    }

    static class_5250 method_43471(String key) {
        return class_5250.translatable(key, new Object[0]);
    }

    static class_5250 method_43469(String key, Object... args) {
        return class_5250.translatable(key, args);
    }
}
