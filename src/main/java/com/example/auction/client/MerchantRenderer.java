/*
 * Renders merchant entities with the model built in the constructor and a texture picked from a
 * table of role rows and skin columns. The table is filled once when the class loads, so texture
 * lookup at render time is just two array reads.
 */
package com.example.auction.client;

import com.example.auction.content.MerchantEntity;

import net.minecraft.class_2960;
import net.minecraft.class_5602;
import net.minecraft.class_5617;
import net.minecraft.class_572;
import net.minecraft.class_909;

/** Торговцы рендерятся моделью игрока с текстурой по роли. 3 роли × 4 вида скина. */
public class MerchantRenderer extends class_909<MerchantEntity, class_572<MerchantEntity>> {

    private static final String[] ROLE_FILES = {"banker", "shop", "auctioneer"};
    /**
     * Rows follow ROLE_FILES order, so roleIndex() has to return 0, 1 or 2; any other value throws
     * an ArrayIndexOutOfBoundsException in method_3931.
     */
    private static final class_2960[][] SKINS = new class_2960[3][MerchantEntity.SKIN_COUNT];

    static {
        for (int r = 0; r < 3; r++)
            for (int i = 0; i < MerchantEntity.SKIN_COUNT; i++)
                SKINS[r][i] = class_2960.method_60655("auctionmod", "textures/entity/" + ROLE_FILES[r] + "_" + i + ".png");
    }

    public MerchantRenderer(class_5617.class_5618 context) {
        super(context, new class_572<>(context.method_32167(class_5602.field_27638)), 0.5f);
    }

    @Override
    public class_2960 method_3931(MerchantEntity entity) {
        // floorMod keeps any stored skin number, even a negative one, inside the table: with a
        // count of 4, a skin of -1 maps to 3 and a skin of 5 maps to 1.
        int skin = Math.floorMod(entity.getSkin(), MerchantEntity.SKIN_COUNT);
        return SKINS[entity.roleIndex()][skin];
    }
}
