// Stand-in for Minecraft's GenericContainerScreenHandler (intermediary class_1707): a plain chest window.
package net.minecraft;

public class class_1707 extends class_1703 {
    private final int rows;

    public class_1707(class_3917<?> type, int syncId, class_1661 playerInventory, class_1263 inventory, int rows) {
        super(type, syncId);
        // Unlike Minecraft's handler, which checks the size and then calls inventory.onOpen for
        // the player, this stub checks the size but never calls onOpen.
        method_17359(inventory, rows * 9);
        this.rows = rows;
        for (int i = 0; i < rows * 9; i++) method_7621(new class_1735(inventory, i, 8 + i % 9 * 18, 18 + i / 9 * 18));
        int top = 31 + rows * 18;
        for (int i = 0; i < 27; i++) method_7621(new class_1735(playerInventory, i + 9, 8 + i % 9 * 18, top + i / 9 * 18));
        for (int i = 0; i < 9; i++) method_7621(new class_1735(playerInventory, i, 8 + i * 18, top + 58));
    }

    public static class_1707 method_19245(int syncId, class_1661 playerInventory, class_1263 inventory) {
        return new class_1707(class_3917.field_17326, syncId, playerInventory, inventory, 3);
    }

    public static class_1707 method_19250(int syncId, class_1661 playerInventory) {
        return new class_1707(class_3917.field_17327, syncId, playerInventory, new class_1277(54), 6);
    }

    /** Shift-click: chest to inventory, inventory to chest. */
    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        class_1735 slot = field_7761.get(index);
        if (!slot.method_7681()) return class_1799.field_8037;
        class_1799 stack = slot.method_7677();
        class_1799 original = stack.method_7972();
        int chest = rows * 9;
        boolean moved = index < chest ? method_7616(stack, chest, field_7761.size(), true) : method_7616(stack, 0, chest, false);
        if (!moved) return class_1799.field_8037;
        slot.method_7673(stack.method_7960() ? class_1799.field_8037 : stack);
        return original;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        // This always returns true, while Minecraft asks the inventory whether the player may
        // still use it.
        return true;
    }
}
