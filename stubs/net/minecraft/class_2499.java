// Stand-in for Minecraft's NbtList (intermediary class_2499), written for the mod's calls.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * List tag of type 9 whose element type is set by the first element added and then enforced on
 * later adds and sets; an empty list reports element type 0.
 */
public class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> items = new ArrayList<>();
    private byte type;

    public class_2499() {
    }

    @Override
    public byte method_10711() {
        return 9;
    }

    @Override
    public class_2520 method_10707() {
        class_2499 copy = new class_2499();
        for (class_2520 e : items) {
            copy.items.add(e.method_10707());
        }
        copy.type = type;
        return copy;
    }

    @Override
    public String method_10714() {
        return toString();
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeByte(method_10601());
        out.writeInt(items.size());
        for (class_2520 e : items) {
            e.write(out);
        }
    }

    public byte method_10601() {
        return items.isEmpty() ? 0 : type;
    }

    public class_2487 method_10602(int index) {
        if (index >= 0 && index < items.size() && items.get(index) instanceof class_2487) {
            return (class_2487) items.get(index);
        }
        return new class_2487();
    }

    public String method_10608(int index) {
        if (index >= 0 && index < items.size()) {
            return items.get(index).method_10714();
        }
        return "";
    }

    @Override
    public class_2520 get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public class_2520 set(int index, class_2520 element) {
        check(element, items.size() == 1 && index == 0);
        class_2520 old = items.set(index, element);
        type = element.method_10711();
        return old;
    }

    @Override
    public void add(int index, class_2520 element) {
        check(element, items.isEmpty());
        items.add(index, element);
        type = element.method_10711();
        modCount++;
    }

    @Override
    public class_2520 remove(int index) {
        class_2520 old = items.remove(index);
        modCount++;
        return old;
    }

    private void check(class_2520 element, boolean anyTypeAllowed) {
        Objects.requireNonNull(element, "element");
        if (!anyTypeAllowed && element.method_10711() != type) {
            throw new UnsupportedOperationException(
                    "List holds type " + type + ", cannot take type " + element.method_10711());
        }
    }
}
