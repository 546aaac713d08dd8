// Stand-in for Minecraft's ItemStack (intermediary class_1799): an item, a count and data components.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);

    private final class_1792 item;
    private int count;
    /** Components set on this stack; an item's own defaults (food) are read through the item. */
    private final Map<class_9331<?>, Object> components = new LinkedHashMap<>();

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
    }

    public boolean method_7960() {
        return item == null || item == class_1802.field_8162 || count <= 0;
    }

    public class_1792 method_7909() {
        return method_7960() ? class_1802.field_8162 : item;
    }

    public boolean method_31574(class_1792 other) {
        return method_7909() == other;
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    public void method_7939(int newCount) {
        if (this != field_8037) count = newCount;
    }

    public void method_7934(int amount) {
        method_7939(count - amount);
    }

    public void method_7933(int amount) {
        method_7939(count + amount);
    }

    public int method_7914() {
        return method_7909().method_7882();
    }

    public class_1799 method_7972() {
        if (method_7960()) return field_8037;
        class_1799 copy = new class_1799(item, count);
        copy.components.putAll(components);
        return copy;
    }

    public class_1799 method_46651(int newCount) {
        if (method_7960()) return field_8037;
        class_1799 copy = method_7972();
        copy.count = newCount;
        return copy;
    }

    /** Takes up to amount off this stack into a new one. */
    public class_1799 method_7971(int amount) {
        int taken = Math.min(amount, method_7947());
        class_1799 split = method_46651(taken);
        method_7934(taken);
        return taken <= 0 ? field_8037 : split;
    }

    public class_1799 method_51164() {
        class_1799 copy = method_7972();
        method_7939(0);
        return copy;
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57824(class_9331<? extends T> type) {
        if (components.containsKey(type)) return (T) components.get(type);
        // Item defaults come only from class_1792.defaultComponent, which gives food alone. Any
        // other component Minecraft gives every item reads as null here unless it was set on the
        // stack.
        return method_7960() ? null : item.defaultComponent((class_9331<T>) type);
    }

    public <T> T method_57825(class_9331<? extends T> type, T fallback) {
        T value = method_57824(type);
        return value != null ? value : fallback;
    }

    public boolean method_57826(class_9331<?> type) {
        return method_57824(type) != null;
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<? super T> type, T value) {
        return this == field_8037 ? null : (T) components.put(type, value);
    }

    public class_9326 method_57380() {
        return new class_9326(components.isEmpty());
    }

    public class_2561 method_7964() {
        class_2561 name = method_57824(class_9334.field_49631);
        return name != null ? name : method_7909().method_7848();
    }

    /** ItemStack.areItemsAndComponentsEqual. */
    public static boolean method_31577(class_1799 a, class_1799 b) {
        return a.method_7909() == b.method_7909() && a.components.equals(b.components);
    }

    /** Encodes the stack as NBT: item id, count and each set component. */
    @SuppressWarnings("unchecked")
    public class_2520 method_57358(class_7225.class_7874 registries) {
        class_2487 tag = new class_2487();
        // An empty stack is written here as the air id with count 0, while Minecraft's encoder
        // throws on an empty stack.
        tag.method_10582("id", class_7923.field_41178.method_10221(method_7909()).toString());
        tag.method_10569("count", method_7947());
        class_2487 parts = new class_2487();
        for (Map.Entry<class_9331<?>, Object> e : components.entrySet()) {
            class_9331<Object> type = (class_9331<Object>) e.getKey();
            parts.method_10566(type.id, type.encoder.apply(e.getValue()));
        }
        if (!parts.method_33133()) tag.method_10566("components", parts);
        return tag;
    }

    /** Decodes a stack written by method_57358; an unknown item or empty stack gives nothing. */
    public static Optional<class_1799> method_57360(class_7225.class_7874 registries, class_2520 element) {
        if (!(element instanceof class_2487 tag)) return Optional.empty();
        class_2960 id = class_2960.method_12829(tag.method_10558("id"));
        if (id == null || !class_7923.field_41178.method_10250(id)) return Optional.empty();
        class_1799 stack = new class_1799(class_7923.field_41178.method_10223(id), tag.method_10550("count"));
        class_2487 parts = tag.method_10562("components");
        for (String key : parts.method_10541()) {
            class_9331<?> type = class_9334.BY_ID.get(key);
            if (type != null) stack.components.put(type, type.decoder.apply(parts.method_10580(key)));
        }
        return stack.method_7960() ? Optional.empty() : Optional.of(stack);
    }

    @Override
    public String toString() {
        return method_7947() + " " + method_7909();
    }
}
