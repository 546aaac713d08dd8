// Stand-in for Minecraft's ItemEntity (intermediary class_1542): a dropped stack lying in the world.
package net.minecraft;

/**
 * A dropped stack whose name is always the stack's, ignoring any custom name, unlike Minecraft.
 */
public class class_1542 extends class_1297 {
    private class_1799 stack = class_1799.field_8037;

    public class_1542(class_1299<? extends class_1542> type, class_1937 world) {
        super(type, world);
    }

    public void method_6979(class_1799 value) {
        stack = value;
    }

    @Override
    public class_2561 method_5477() {
        return stack.method_7964();
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        nbt.method_10566("Item", stack.method_57358(null));
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        stack = class_1799.method_57360(null, nbt.method_10580("Item")).orElse(class_1799.field_8037);
    }
}
