package com.example.auction.content;

import com.example.auction.data.CoreManager;

import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_4970;

/**
 * Command core block: placing it on the server registers its zone. CoreManager drops the zone by
 * itself once the block is gone.
 */
public class CoreBlock extends class_2248 {

    public CoreBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, class_1309 placer, class_1799 stack) {
        super.method_9567(world, pos, state, placer, stack);
        if (!world.field_9236) CoreManager.add(world, pos);
    }
}
