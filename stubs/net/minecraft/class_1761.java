// Stand-in for Minecraft's ItemGroup (intermediary class_1761): a creative tab; the stand-in host shows none.
package net.minecraft;

import java.util.function.Supplier;

public class class_1761 {
    /** ItemGroup.Builder. */
    public static class class_7913 {
        /**
         * This builder ignores the name, icon and entry collector, unlike Minecraft's, which keeps
         * them in the group it builds.
         */
        public class_7913 method_47321(class_2561 name) {
            return this;
        }

        public class_7913 method_47320(Supplier<class_1799> iconSupplier) {
            return this;
        }

        public class_7913 method_47317(class_7914 collector) {
            return this;
        }

        public class_1761 method_47324() {
            return new class_1761();
        }
    }

    /** ItemGroup.EntryCollector. */
    public interface class_7914 {
        void accept(class_8128 context, class_7704 entries);
    }

    /** ItemGroup.Entries. */
    public interface class_7704 {
        void method_45421(class_1935 item);
    }

    /** ItemGroup.DisplayContext. */
    public static class class_8128 {
    }
}
