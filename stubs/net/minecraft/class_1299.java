// Stand-in for Minecraft's EntityType (intermediary class_1299), written for the mod's calls.
package net.minecraft;

/**
 * Entity types made through a factory and registered by name.
 */
public class class_1299<T extends class_1297> {
    /**
     * No factory: creating a player throws here, where Minecraft returns null.
     */
    public static final class_1299<class_3222> field_6097 = register("player", class_1300.method_5903(null, class_1311.field_17715));
    public static final class_1299<class_1542> field_6052 = register("item", class_1300.method_5903(class_1542::new, class_1311.field_17715));

    private final class_4049<T> factory;

    private class_1299(class_4049<T> factory) {
        this.factory = factory;
    }

    private static <T extends class_1297> class_1299<T> register(String name, class_1300<T> builder) {
        return class_2378.method_10230(class_7923.field_41177, class_2960.method_60655("minecraft", name), builder.method_5905(name));
    }

    public T method_5883(class_1937 world) {
        return factory.method_18384(this, world);
    }

    public String method_5882() {
        class_2960 id = class_7923.field_41177.method_10221(this);
        return "entity." + id.method_12836() + "." + id.method_12832();
    }

    @Override
    public String toString() {
        return String.valueOf(class_7923.field_41177.method_10221(this));
    }

    /** EntityType.EntityFactory. */
    public interface class_4049<T extends class_1297> {
        T method_18384(class_1299<T> type, class_1937 world);
    }

    /** EntityType.Builder. */
    public static class class_1300<T extends class_1297> {
        private final class_4049<T> factory;

        private class_1300(class_4049<T> factory) {
            this.factory = factory;
        }

        public static <T extends class_1297> class_1300<T> method_5903(class_4049<T> factory, class_1311 group) {
            return new class_1300<>(factory);
        }

        /**
         * Size is ignored; Minecraft stores it as the type's dimensions.
         */
        public class_1300<T> method_17687(float width, float height) {
            return this;
        }

        public class_1299<T> method_5905(String id) {
            return new class_1299<>(factory);
        }
    }
}
