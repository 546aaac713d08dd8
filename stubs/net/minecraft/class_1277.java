// Stand-in for Minecraft's SimpleInventory (intermediary class_1277): fixed slots with change listeners.
package net.minecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fixed slots that notify listeners of each change.
 */
public class class_1277 implements class_1263 {
    private final class_1799[] stacks;
    private final List<class_1265> listeners = new ArrayList<>();

    public class_1277(int size) {
        stacks = new class_1799[size];
        Arrays.fill(stacks, class_1799.field_8037);
    }

    public void method_5489(class_1265 listener) {
        listeners.add(listener);
    }

    @Override
    public int method_5439() {
        return stacks.length;
    }

    @Override
    public class_1799 method_5438(int slot) {
        return slot >= 0 && slot < stacks.length ? stacks[slot] : class_1799.field_8037;
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        // Keeps the stack at any count; Minecraft's SimpleInventory caps it to the inventory's
        // maximum here.
        stacks[slot] = stack;
        method_5431();
    }

    @Override
    public class_1799 method_5434(int slot, int amount) {
        class_1799 taken = method_5438(slot).method_7960() ? class_1799.field_8037 : stacks[slot].method_7971(amount);
        if (!taken.method_7960()) method_5431();
        return taken;
    }

    /** Tells every listener that the contents changed. */
    @Override
    public void method_5431() {
        for (class_1265 listener : new ArrayList<>(listeners)) listener.method_5453(this);
    }
}
