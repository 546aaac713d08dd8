// Stand-in for Minecraft's PacketCodecs (intermediary class_9135), written for the mod's calls.
package net.minecraft;

public final class class_9135 {
    public static final class_9139<class_2540, Long> field_48551 = new class_9139<>() {
        @Override
        public void method_56425(class_2540 buf, Long value) {
            buf.method_10791(value);
        }

        @Override
        public Long method_56426(class_2540 buf) {
            return buf.method_10792();
        }
    };

    private class_9135() {
    }
}
