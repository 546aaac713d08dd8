// Stand-in for Minecraft's DataTracker (intermediary class_2945): an entity's tracked values.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps tracked ids to values; the ids come from one global counter that ignores the entity class,
 * unlike Minecraft, which numbers them per class.
 */
public class class_2945 {
    private static int nextId = 0;
    private final Map<Integer, Object> values;

    private class_2945(Map<Integer, Object> values) {
        this.values = values;
    }

    public static <T> class_2940<T> method_12791(Class<? extends class_1297> entityClass, class_2941<T> handler) {
        return new class_2940<>(nextId++, handler);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_12789(class_2940<T> data) {
        return (T) values.get(data.id());
    }

    public <T> void method_12778(class_2940<T> data, T value) {
        values.put(data.id(), value);
    }

    /** DataTracker.Builder. */
    public static class class_9222 {
        private final Map<Integer, Object> values = new HashMap<>();

        public <T> class_9222 method_56912(class_2940<T> data, T value) {
            values.put(data.id(), value);
            return this;
        }

        public class_2945 method_56916() {
            return new class_2945(values);
        }
    }
}
