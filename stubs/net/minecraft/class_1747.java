// Stand-in for Minecraft's BlockItem (intermediary class_1747): places its block on use.
package net.minecraft;

public class class_1747 extends class_1792 {
    private final class_2248 block;

    public class_1747(class_2248 block, class_1792.class_1793 settings) {
        super(settings);
        this.block = block;
    }

    @Override
    public String method_7876() {
        return block.method_9539();
    }

    /** Places the block on the clicked block's top face and calls the block's placement hook. */
    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 world = context.method_8045();
        class_2338 pos = context.method_8037().method_10084();
        if (!world.method_8320(pos).method_26215()) return class_1269.field_5814;
        class_2680 state = block.method_9564();
        world.method_8652(pos, state, 3);
        class_1799 stack = context.method_8041();
        block.method_9567(world, pos, state, context.method_8036(), stack);
        if (!context.method_8036().method_7337()) stack.method_7934(1);
        return class_1269.field_5812;
    }
}
