/*
 * A non-player merchant whose role depends on which of three registered entity types built it. The
 * role picks the name text set at construction and tells the banker apart from the other two. A
 * skin index is kept in the tracked value SKIN, which starts at 0. It is saved and loaded under
 * the key "Skin" and is always folded into 0..SKIN_COUNT-1 when set. A right-click from a server
 * player opens either the admin customization menu or the dialog. The damage method passes only
 * two damage types on to the parent and refuses every other source.
 */
package com.example.auction.content;

import com.example.auction.data.AuctionManager;
import com.example.auction.fx.Effects;
import com.example.auction.screen.NpcDialogHandler;
import com.example.auction.screen.NpcMenuHandler;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1314;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3222;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_8111;

public class MerchantEntity extends class_1314 {

    private static final class_2940<Integer> SKIN =
            class_2945.method_12791(MerchantEntity.class, class_2943.field_13327);

    public static final int SKIN_COUNT = 4;

    public MerchantEntity(class_1299<? extends MerchantEntity> type, class_1937 world) {
        super(type, world);
        method_5977(true);
        method_5971();
        // The array order must match roleIndex (0 banker, 1 shopkeeper, 2 auctioneer), because the
        // name is chosen once here from the type passed to super.
        String[] roles = {"Банкир", "Торговец", "Аукционист"};
        method_5665(class_2561.method_43470(roles[roleIndex()]).method_27695(class_124.field_1065, class_124.field_1067));
        method_5880(true);
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828().method_26868(class_5134.field_23716, 20.0)
                .method_26868(class_5134.field_23719, 0.0);
    }

    public boolean isBanker() {
        return method_5864() == ModContent.BANKER;
    }

    /**
     * Any type other than BANKER or SHOPKEEPER maps to 2, so only the auctioneer role is the
     * fallback.
     */
    public int roleIndex() {
        if (method_5864() == ModContent.BANKER) {
            return 0;
        }
        return method_5864() == ModContent.SHOPKEEPER ? 1 : 2;
    }

    public int getSkin() {
        return field_6011.method_12789(SKIN);
    }

    public void setSkin(int skin) {
        // floorMod keeps the index in 0..3 even for negative input: -1 becomes 3 and 5 becomes 1.
        field_6011.method_12778(SKIN, Math.floorMod(skin, SKIN_COUNT));
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        // A new merchant shows skin 0 until setSkin runs or saved data is loaded.
        builder.method_56912(SKIN, 0);
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        nbt.method_10569("Skin", getSkin());
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        // Loading goes through setSkin, so an out-of-range saved value is folded back into range
        // instead of being stored as is.
        setSkin(nbt.method_10550("Skin"));
    }

    @Override
    protected class_1269 method_5992(class_1657 player, class_1268 hand) {
        // Only server player instances get a menu; any other caller gets the same result value and
        // nothing opens.
        if (!(player instanceof class_3222 sp)) {
            return class_1269.field_5812;
        }
        // The customizer check runs first, so an admin holding it never gets the dialog, and a
        // non-admin holding it gets only a refusal message.
        if (player.method_5998(hand).method_31574(ModContent.CUSTOMIZER)) {
            if (AuctionManager.isAdmin(sp)) {
                NpcMenuHandler.open(sp, this);
            } else {
                sp.method_7353(class_2561.method_43470("§cЖезл кастомизации доступен только администраторам."), true);
            }
            return class_1269.field_5812;
        }
        Effects.menuOpen(sp);
        NpcDialogHandler.open(sp, this);
        return class_1269.field_5812;
    }

    @Override
    public boolean method_5810() {
        return false;
    }

    /**
     * The body is left empty so the parent's handling of this entity hook never runs.
     */
    @Override
    protected void method_6087(class_1297 entity) {
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // Only these two damage types reach the parent; any other source returns false and the
        // entity takes no damage.
        if (source.method_49708(class_8111.field_44869) || source.method_49708(class_8111.field_42347)) {
            return super.method_5643(source, amount);
        }
        return false;
    }
}
