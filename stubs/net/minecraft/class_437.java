// Stand-in for Minecraft's Screen (intermediary class_437), written for the mod's calls.
package net.minecraft;

public abstract class class_437 {
    private static boolean shiftDown;

    protected final class_2561 field_22785;
    protected class_310 field_22787;
    protected class_327 field_22793;
    public int field_22789;
    public int field_22790;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** Screen.init(client, width, height): sizes the screen and lays it out. */
    public void method_25423(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.field_1772;
        field_22789 = width;
        field_22790 = height;
        method_25426();
    }

    protected void method_25426() {
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
    }

    public boolean method_25402(double mouseX, double mouseY, int button) {
        return false;
    }

    public static boolean method_25442() {
        return shiftDown;
    }

    /** The launcher holds shift down around a shift-click. */
    public static void setShiftDown(boolean down) {
        shiftDown = down;
    }
}
