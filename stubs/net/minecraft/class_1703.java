// Stand-in for Minecraft's ScreenHandler (intermediary class_1703): slots, the vanilla click and content updates.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu slots, a cursor stack and listeners; a click moves stacks between slots and the cursor.
 */
public abstract class class_1703 {
    public final List<class_1735> field_7761 = new ArrayList<>();
    public final int field_7763;
    private final class_3917<?> type;
    private class_1799 cursorStack = class_1799.field_8037;
    private final List<class_1712> listeners = new ArrayList<>();

    protected class_1703(class_3917<?> type, int syncId) {
        this.type = type;
        this.field_7763 = syncId;
    }

    public class_3917<?> method_17358() {
        return type;
    }

    protected class_1735 method_7621(class_1735 slot) {
        slot.field_7874 = field_7761.size();
        field_7761.add(slot);
        return slot;
    }

    protected static void method_17359(class_1263 inventory, int expectedSize) {
        if (inventory.method_5439() < expectedSize) {
            throw new IllegalArgumentException("Container size " + inventory.method_5439() + " is smaller than expected " + expectedSize);
        }
    }

    public class_1735 method_7611(int index) {
        return field_7761.get(index);
    }

    public abstract class_1799 method_7601(class_1657 player, int slot);

    public abstract boolean method_7597(class_1657 player);

    /** Closing gives the cursor stack back to the player. */
    public void method_7595(class_1657 player) {
        if (!cursorStack.method_7960()) {
            player.method_31548().method_7394(cursorStack);
            player.method_7328(cursorStack, false);
            cursorStack = class_1799.field_8037;
        }
    }

    public void method_7596(class_1712 listener) {
        listeners.add(listener);
    }

    /** Sends every slot's contents to the listeners (the player's client). */
    public void method_7623() {
        // Every slot goes to every listener on each call; Minecraft sends only slots changed since
        // the last sync.
        for (class_1712 listener : listeners) {
            for (int i = 0; i < field_7761.size(); i++) listener.method_7635(this, i, field_7761.get(i).method_7677().method_7972());
        }
    }

    /**
     * The vanilla click: PICKUP with the left button moves whole stacks between slot and cursor and
     * the right button halves or places one; -999 (outside the window) drops the cursor; QUICK_MOVE
     * shift-moves through quickMove.
     */
    public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 player) {
        if (actionType == class_1713.field_7794) {
            if (slotIndex < 0 || !field_7761.get(slotIndex).method_7674(player)) return;
            class_1735 slot = field_7761.get(slotIndex);
            class_1799 moved = method_7601(player, slotIndex);
            while (!moved.method_7960() && slot.method_7677().method_7909() == moved.method_7909()) {
                moved = method_7601(player, slotIndex);
            }
            return;
        }
        // Any other action type runs the pickup code below; Minecraft handles swap, clone, throw
        // and the others apart.
        if (button != 0 && button != 1) return;
        if (slotIndex == -999) {
            if (!cursorStack.method_7960()) player.method_7328(button == 0 ? cursorStack.method_51164() : cursorStack.method_7971(1), true);
            return;
        }
        if (slotIndex < 0) return;
        class_1735 slot = field_7761.get(slotIndex);
        class_1799 here = slot.method_7677();
        if (here.method_7960()) {
            if (!cursorStack.method_7960() && slot.method_7680(cursorStack)) {
                cursorStack = slot.method_32756(cursorStack, button == 0 ? cursorStack.method_7947() : 1);
            }
        } else if (slot.method_7674(player)) {
            if (cursorStack.method_7960()) {
                cursorStack = slot.method_7671(button == 0 ? here.method_7947() : (here.method_7947() + 1) / 2);
            } else if (slot.method_7680(cursorStack)) {
                if (class_1799.method_31577(here, cursorStack)) {
                    cursorStack = slot.method_32756(cursorStack, button == 0 ? cursorStack.method_7947() : 1);
                } else if (cursorStack.method_7947() <= slot.method_7676(cursorStack)) {
                    class_1799 held = cursorStack;
                    cursorStack = here;
                    slot.method_7673(held);
                }
            }
        }
        slot.method_7668();
    }

    /** Moves the stack into slots start..end-1: onto matching stacks first, then into empty slots. */
    protected boolean method_7616(class_1799 stack, int start, int end, boolean fromLast) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.method_7960(); pass++) {
            for (int n = 0; n < end - start && !stack.method_7960(); n++) {
                class_1735 slot = field_7761.get(fromLast ? end - 1 - n : start + n);
                class_1799 here = slot.method_7677();
                if (pass == 0 && !here.method_7960() && class_1799.method_31577(here, stack)) {
                    int move = Math.min(stack.method_7947(), slot.method_7676(here) - here.method_7947());
                    if (move > 0) {
                        here.method_7933(move);
                        stack.method_7934(move);
                        slot.method_7668();
                        moved = true;
                    }
                } else if (pass == 1 && here.method_7960() && slot.method_7680(stack)) {
                    // Keeps filling further empty slots; Minecraft stops after the first empty
                    // slot it fills.
                    slot.method_7673(stack.method_7971(slot.method_7676(stack)));
                    moved = true;
                }
            }
        }
        return moved;
    }
}
