package com.example.auction.mixin;

import net.minecraft.class_329;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Скрыть стандартные полосы состояния в HUD.
 * require=0: без ошибки, если цель не найдена.
 */
@Mixin(class_329.class)
public class InGameHudMixin {
    /**
     * Cancelling at HEAD skips every status bar each frame; with require=0 a missing target just
     * leaves the bars drawn.
     */
    @Inject(method = "method_1760", at = @At("HEAD"), cancellable = true, require = 0)
    private void auctionmod$hideVanillaBars(class_332 context, CallbackInfo ci) {
        ci.cancel();
    }
}
