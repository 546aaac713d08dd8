// Stand-in for Minecraft's LivingEntity (intermediary class_1309): health, attributes and status effects.
package net.minecraft;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Health and status effects for living entities.
 */
public abstract class class_1309 extends class_1297 {
    private final class_5132 attributes;
    private float health;
    private final List<class_1293> effects = new ArrayList<>();

    protected class_1309(class_1299<?> type, class_1937 world) {
        super(type, world);
        this.attributes = class_5135.method_26873(type);
        this.health = (float) attributes.method_26864(class_5134.field_23716);
    }

    public double method_45325(class_6880<class_1320> attribute) {
        return attributes.method_26864(attribute);
    }

    public float method_6032() {
        return health;
    }

    public void method_6033(float value) {
        health = Math.max(0f, Math.min(value, (float) method_45325(class_5134.field_23716)));
    }

    public float method_6067() {
        return 0f;
    }

    @Override
    public boolean method_5805() {
        return super.method_5805() && health > 0;
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // Takes the amount straight off health; Minecraft checks invulnerability and armor first.
        method_6033(health - amount);
        return true;
    }

    @Override
    public boolean method_5810() {
        return true;
    }

    protected void method_6087(class_1297 entity) {
    }

    /** Adds the effect, replacing a running one of the same kind. */
    public boolean method_6092(class_1293 effect) {
        // Replaces a same-kind effect outright; Minecraft merges them, keeping the stronger or
        // longer one.
        effects.removeIf(e -> e.method_5579() == effect.method_5579());
        effects.add(effect);
        return true;
    }

    public List<class_1293> method_6026() {
        return effects;
    }

    /** One tick of the running effects; expired ones end. */
    public void tickEffects() {
        for (Iterator<class_1293> it = effects.iterator(); it.hasNext(); ) {
            if (!it.next().tick()) it.remove();
        }
    }
}
