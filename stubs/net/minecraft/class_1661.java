// Stand-in for Minecraft's PlayerInventory (intermediary class_1661): 36 slots, 0-8 the hotbar.
package net.minecraft;

/**
 * Only the 36 main slots exist; Minecraft's player inventory also has armor and offhand slots.
 */
public class class_1661 implements class_1263 {
    private final class_1799[] main = new class_1799[36];
    public int field_7545 = 0;
    public final class_1657 field_7546;

    public class_1661(class_1657 player) {
        this.field_7546 = player;
        java.util.Arrays.fill(main, class_1799.field_8037);
    }

    @Override
    public int method_5439() {
        return main.length;
    }

    @Override
    public class_1799 method_5438(int slot) {
        return slot >= 0 && slot < main.length ? main[slot] : class_1799.field_8037;
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        if (slot >= 0 && slot < main.length) main[slot] = stack;
    }

    @Override
    public class_1799 method_5434(int slot, int amount) {
        class_1799 stack = method_5438(slot);
        return stack.method_7960() ? class_1799.field_8037 : stack.method_7971(amount);
    }

    @Override
    public void method_5431() {
    }

    public class_1799 method_7391() {
        return main[field_7545];
    }

    /**
     * Puts the stack into the inventory: onto matching stacks first (the selected slot before the
     * others), then into empty slots. What does not fit stays in the given stack.
     */
    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) return false;
        int before = stack.method_7947();
        for (int pass = 0; pass < 2 && !stack.method_7960(); pass++) {
            for (int i = pass == 0 ? -1 : 0; i < main.length && !stack.method_7960(); i++) {
                int slot = i < 0 ? field_7545 : i;
                class_1799 here = main[slot];
                int max = stack.method_7914();
                if (pass == 0 && !here.method_7960() && class_1799.method_31577(here, stack) && here.method_7947() < max) {
                    int move = Math.min(stack.method_7947(), max - here.method_7947());
                    here.method_7933(move);
                    stack.method_7934(move);
                } else if (pass == 1 && here.method_7960()) {
                    main[slot] = stack.method_7971(max);
                }
            }
        }
        // Creative mode is not considered; Minecraft's insert takes the whole stack for creative
        // players.
        return stack.method_7947() < before;
    }
}
