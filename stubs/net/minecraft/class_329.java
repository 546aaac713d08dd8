// Stand-in for Minecraft's InGameHud (intermediary class_329): the vanilla status bars, then the mods' HUD callbacks.
package net.minecraft;

import host.Mixins;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

public class class_329 {
    private final class_310 client;

    public class_329(class_310 client) {
        this.client = client;
    }

    public void method_1753(class_332 context, class_9779 tickCounter) {
        if (client.field_1724 == null || client.field_1690.field_1842) return;
        if (client.field_1761.method_2908()) method_1760(context);
        HudRenderCallback.EVENT.invoker().onHudRender(context, tickCounter);
    }

    /** The vanilla hearts, armour and food row; mixins may inject at its head. */
    private void method_1760(class_332 context) {
        CallbackInfo ci = new CallbackInfo("method_1760", true);
        Mixins.injectHead(this, "method_1760", ci, context);
        if (ci.isCancelled()) return;
        class_746 player = client.field_1724;
        int bottom = client.method_22683().method_4502();
        context.method_25303(client.field_1772, "vanilla health " + Math.round(player.method_6032()), 8, bottom - 39, 0xFF5555);
        context.method_25303(client.field_1772, "vanilla food " + player.method_7344().method_7586(), 120, bottom - 39, 0xAA7733);
    }
}
