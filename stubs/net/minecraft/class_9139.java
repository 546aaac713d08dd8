// Stand-in for Minecraft's PacketCodec (intermediary class_9139): writes a value into a buffer and reads it back.
package net.minecraft;

import java.util.function.Function;

public interface class_9139<B, V> {
    void method_56425(B buf, V value);

    V method_56426(B buf);

    /** A codec for a value made of one part. */
    static <B, V, T1> class_9139<B, V> method_56434(class_9139<? super B, T1> codec, Function<V, T1> from, Function<T1, V> to) {
        return new class_9139<>() {
            @Override
            public void method_56425(B buf, V value) {
                codec.method_56425(buf, from.apply(value));
            }

            @Override
            public V method_56426(B buf) {
                return to.apply(codec.method_56426(buf));
            }
        };
    }
}
