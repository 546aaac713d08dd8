// Stand-in for Minecraft's MobEntity (intermediary class_1308), written for the mod's calls.
package net.minecraft;

/**
 * Mob with persistence and AI flags kept in NBT.
 */
public abstract class class_1308 extends class_1309 {
    private boolean persistent;
    private boolean aiDisabled;

    protected class_1308(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
    }

    public static class_5132.class_5133 method_26828() {
        return new class_5132.class_5133().method_26868(class_5134.field_23716, 20.0).method_26868(class_5134.field_23719, 0.1);
    }

    public void method_5971() {
        persistent = true;
    }

    public void method_5977(boolean disabled) {
        aiDisabled = disabled;
    }

    protected class_1269 method_5992(class_1657 player, class_1268 hand) {
        return class_1269.field_5811;
    }

    @Override
    public class_1269 method_5688(class_1657 player, class_1268 hand) {
        // Goes straight to interactMob; Minecraft's mob first handles leads and the held item.
        return method_5992(player, hand);
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        nbt.method_10556("PersistenceRequired", persistent);
        nbt.method_10556("NoAI", aiDisabled);
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        persistent = nbt.method_10577("PersistenceRequired");
        aiDisabled = nbt.method_10577("NoAI");
    }
}
