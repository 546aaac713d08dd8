// Stand-in for Minecraft's DefaultAttributeRegistry (intermediary class_5135): attributes by entity type.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_5135 {
    private static final Map<class_1299<?>, class_5132> DEFAULTS = new HashMap<>();
    private static final class_5132 PLAIN = new class_5132.class_5133().method_26866();

    private class_5135() {
    }

    public static class_5132 method_26873(class_1299<?> type) {
        // Unregistered types get an empty container here; Minecraft returns null.
        return DEFAULTS.getOrDefault(type, PLAIN);
    }

    public static void put(class_1299<?> type, class_5132 container) {
        DEFAULTS.put(type, container);
    }
}
