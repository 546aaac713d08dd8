// Stand-in for Minecraft's ScreenHandlerType (intermediary class_3917): builds a menu's client-side handler.
package net.minecraft;

public class class_3917<T extends class_1703> {
    public static final class_3917<class_1707> field_17326 = register("generic_9x3",
            (syncId, inv) -> new class_1707(class_3917.field_17326, syncId, inv, new class_1277(27), 3));
    public static final class_3917<class_1707> field_17327 = register("generic_9x6", class_1707::method_19250);

    private final class_3918<T> factory;

    /**
     * The feature set is dropped here, unlike Minecraft, which keeps it on the type.
     */
    public class_3917(class_3918<T> factory, class_7699 requiredFeatures) {
        this.factory = factory;
    }

    private static <T extends class_1703> class_3917<T> register(String name, class_3918<T> factory) {
        return class_2378.method_10230(class_7923.field_41187, class_2960.method_60655("minecraft", name),
                new class_3917<>(factory, class_7701.field_40182));
    }

    public T method_17390(int syncId, class_1661 playerInventory) {
        return factory.create(syncId, playerInventory);
    }

    @Override
    public String toString() {
        return String.valueOf(class_7923.field_41187.method_10221(this));
    }

    /** ScreenHandlerType.Factory. */
    public interface class_3918<T extends class_1703> {
        T create(int syncId, class_1661 playerInventory);
    }
}
