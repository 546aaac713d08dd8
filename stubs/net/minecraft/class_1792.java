// Stand-in for Minecraft's Item (intermediary class_1792), written for the mod's calls.
package net.minecraft;

public class class_1792 implements class_1935 {
    private final int maxCount;
    private final class_4174 food;

    public class_1792(class_1793 settings) {
        this.maxCount = settings.maxCount;
        this.food = settings.food;
    }

    public int method_7882() {
        return maxCount;
    }

    public String method_7876() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return "item." + id.method_12836() + "." + id.method_12832();
    }

    public class_2561 method_7848() {
        return class_2561.method_43471(method_7876());
    }

    @Override
    public class_1792 method_8389() {
        return this;
    }

    /** Item.useOnBlock: plain items do nothing. */
    public class_1269 method_7884(class_1838 context) {
        return class_1269.field_5811;
    }

    /** A component every stack of this item has unless it sets its own: here only food. */
    @SuppressWarnings("unchecked")
    <T> T defaultComponent(class_9331<T> type) {
        return type == class_9334.field_50075 ? (T) food : null;
    }

    @Override
    public String toString() {
        return String.valueOf(class_7923.field_41178.method_10221(this));
    }

    /** Item.Settings. */
    public static class class_1793 {
        private int maxCount = 64;
        private class_4174 food;

        public class_1793 method_7889(int count) {
            maxCount = count;
            return this;
        }

        public class_1793 method_19265(class_4174 component) {
            food = component;
            return this;
        }
    }
}
