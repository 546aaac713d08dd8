// Stand-in for Minecraft's EntityRendererFactory (intermediary class_5617), written for the mod's calls.
package net.minecraft;

public interface class_5617<T extends class_1297> {
    class_897<T> method_32166(class_5618 context);

    /** EntityRendererFactory.Context. */
    class class_5618 {
        public class_630 method_32167(class_5601 layer) {
            return new class_630();
        }
    }
}
