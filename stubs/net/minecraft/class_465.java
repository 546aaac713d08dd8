// Stand-in for Minecraft's HandledScreen (intermediary class_465): a menu window drawing its slots.
package net.minecraft;

public abstract class class_465<T extends class_1703> extends class_437 {
    protected int field_2792 = 176;
    protected int field_2779 = 166;
    protected int field_2776;
    protected int field_2800;
    protected final T field_2797;
    protected final class_2561 field_29347;

    public class_465(T handler, class_1661 inventory, class_2561 title) {
        super(title);
        this.field_2797 = handler;
        this.field_29347 = class_2561.method_43471("container.inventory");
    }

    @Override
    protected void method_25426() {
        field_2776 = (field_22789 - field_2792) / 2;
        field_2800 = (field_22790 - field_2779) / 2;
    }

    /** Background, then each slot's stack, then the foreground relative to the window. */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Unlike Minecraft, no hover highlight, held cursor stack or tooltip is drawn here;
        // tooltips come only from method_2380.
        method_2389(context, delta, mouseX, mouseY);
        for (class_1735 slot : field_2797.field_7761) {
            if (slot.field_7873 < 0 || !slot.method_7681()) continue;
            context.method_51427(slot.method_7677(), field_2776 + slot.field_7873, field_2800 + slot.field_7872);
            context.method_51431(field_22793, slot.method_7677(), field_2776 + slot.field_7873, field_2800 + slot.field_7872);
        }
        context.translate(field_2776, field_2800);
        method_2388(context, mouseX, mouseY);
        context.translate(-field_2776, -field_2800);
    }

    protected abstract void method_2389(class_332 context, float delta, int mouseX, int mouseY);

    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        context.method_51439(field_22793, field_22785, 8, 6, 0x404040, false);
        context.method_51439(field_22793, field_29347, 8, field_2779 - 94, 0x404040, false);
    }

    protected void method_2380(class_332 context, int mouseX, int mouseY) {
        class_1735 slot = slotAt(mouseX, mouseY);
        if (slot != null && slot.method_7681()) context.method_51446(field_22793, slot.method_7677(), mouseX, mouseY);
    }

    private class_1735 slotAt(double mouseX, double mouseY) {
        for (class_1735 slot : field_2797.field_7761) {
            double x = mouseX - field_2776 - slot.field_7873;
            double y = mouseY - field_2800 - slot.field_7872;
            if (slot.field_7873 >= 0 && x >= 0 && x < 16 && y >= 0 && y < 16) return slot;
        }
        return null;
    }

    /** A click on a slot is a slot click; outside the window it drops the cursor (slot -999). */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        class_1735 slot = slotAt(mouseX, mouseY);
        boolean outside = mouseX < field_2776 || mouseY < field_2800 || mouseX >= field_2776 + field_2792 || mouseY >= field_2800 + field_2779;
        // Unlike Minecraft, a click here starts no slot drag or double-click gathering.
        if (slot == null && !outside) return false;
        field_22787.field_1761.method_2906(field_2797.field_7763, slot == null ? -999 : slot.field_7874, button,
                method_25442() ? class_1713.field_7794 : class_1713.field_7790, field_22787.field_1724);
        return true;
    }
}
