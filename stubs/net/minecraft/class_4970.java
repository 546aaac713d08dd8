// Stand-in for Minecraft's AbstractBlock (intermediary class_4970), written for the mod's calls.
package net.minecraft;

import java.util.function.ToIntFunction;

public abstract class class_4970 {
    protected final class_2251 settings;

    protected class_4970(class_2251 settings) {
        this.settings = settings;
    }

    /** AbstractBlock.Settings. */
    public static class class_2251 {
        private boolean opaque = true;

        public static class_2251 method_9637() {
            return new class_2251();
        }

        /**
         * Unlike Minecraft's settings, hardness, resistance, luminance and sounds are dropped
         * here.
         */
        public class_2251 method_9629(float hardness, float resistance) {
            return this;
        }

        public class_2251 method_9631(ToIntFunction<class_2680> luminance) {
            return this;
        }

        public class_2251 method_9626(class_2498 sounds) {
            return this;
        }

        public class_2251 method_22488() {
            opaque = false;
            return this;
        }

        boolean opaque() {
            return opaque;
        }
    }
}
