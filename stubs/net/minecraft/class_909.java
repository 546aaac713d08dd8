// Stand-in for Minecraft's MobEntityRenderer (intermediary class_909), written for the mod's calls.
package net.minecraft;

public abstract class class_909<T extends class_1308, M extends class_583<T>> extends class_897<T> {
    protected final M model;

    public class_909(class_5617.class_5618 context, M model, float shadowRadius) {
        super(context);
        this.model = model;
    }
}
