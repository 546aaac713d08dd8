/*
 * Server-side moderation and teleport actions that one player applies to another, each reporting
 * its outcome to the admin in chat. Mute, unmute, ban and kick first pass through guard. They then
 * record the change in Moderation or the server ban list and hand the visible part to Animations.
 * goTo and pull skip the guard and move players through Effects.
 */
package com.example.auction.data;

import com.example.auction.fx.Animations;
import com.example.auction.fx.Effects;
import com.mojang.authlib.GameProfile;

import java.util.Date;

import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3336;
import net.minecraft.server.MinecraftServer;

public final class AdminActions {

    private AdminActions() {
    }

    /**
     * Returns false and tells the admin to wait while a punishment animation runs for the target,
     * so two punishments never overlap. A true result means cancelHome has already been called for
     * the target.
     */
    private static boolean guard(class_3222 admin, class_3222 target) {
        if (Animations.isPunishing(target.method_5667())) {
            admin.method_7353(class_2561.method_43470("§cНад игроком " + target.method_5477().getString()
                    + " ещё идёт анимация - подождите."), false);
            return false;
        }
        Animations.cancelHome(target.method_5667());
        return true;
    }

    public static void mute(class_3222 admin, class_3222 target, long millis, String reason) {
        if (!guard(admin, target)) return;
        // The mute is stored before the animation starts; describe formats the same duration for
        // both the animation and the admin's message.
        Moderation.mute(target.method_5667(), target.method_5477().getString(), millis, reason);
        Animations.mute(target, reason, Moderation.describe(millis));
        admin.method_7353(class_2561.method_43470("§aМут: " + target.method_5477().getString()
                + " (" + Moderation.describe(millis) + ")"), false);
    }

    public static void unmute(class_3222 admin, class_3222 target) {
        if (!guard(admin, target)) return;
        // Moderation.unmute reports whether a mute existed, and the unmute animation plays only in
        // that case.
        if (Moderation.unmute(target.method_5667())) {
            Animations.unmute(target);
            admin.method_7353(class_2561.method_43470("§aМут снят: " + target.method_5477().getString()), false);
        } else {
            admin.method_7353(class_2561.method_43470("§7Игрок не в муте."), false);
        }
    }

    public static void ban(class_3222 admin, class_3222 target, long millis, String reason) {
        MinecraftServer server = admin.method_5682();
        // A missing server or an active animation stops the ban before any ban entry is written.
        if (server == null || !guard(admin, target)) return;
        GameProfile profile = target.method_7334();
        // A duration of 0 means no end date (null). For example, 3600000 ms gives an end one hour
        // after now.
        Date until = millis == 0 ? null : new Date(System.currentTimeMillis() + millis);
        // The entry records the profile, the creation time, the admin's name, the end and the
        // reason. It is added to the server list before Animations.ban receives the message text.
        server.method_3760().method_14563().method_14633(
                new class_3336(profile, new Date(), admin.method_5477().getString(), until, reason));
        Animations.ban(target, class_2561.method_43470("Вы забанены на этом сервере.\nПричина: " + reason
                + "\nСрок: " + Moderation.describe(millis)), reason, Moderation.describe(millis));
        admin.method_7353(class_2561.method_43470("§aБан: " + profile.getName() + " (" + Moderation.describe(millis) + ")"), false);
    }

    public static void kick(class_3222 admin, class_3222 target, String reason) {
        if (!guard(admin, target)) return;
        // No record is kept here; the kick and its two-line message are passed to Animations.
        Animations.kick(target, class_2561.method_43470("Вас кикнули с сервера.\nПричина: " + reason), reason);
        admin.method_7353(class_2561.method_43470("§aКик: " + target.method_5477().getString()), false);
    }

    public static void goTo(class_3222 admin, class_3222 target) {
        // Uses the target's world and position together with the admin's own two rotation angles.
        Effects.jump(admin, target.method_51469(),
                target.method_23317(), target.method_23318(), target.method_23321(),
                admin.method_36454(), admin.method_36455());
        admin.method_7353(class_2561.method_43470("§aВы телепортировались к " + target.method_5477().getString()), false);
    }

    public static void pull(class_3222 admin, class_3222 target) {
        // Moves the target to the admin; unlike goTo, both players get a message.
        Effects.ktp(admin, target);
        target.method_7353(class_2561.method_43470("§7Вас телепортировали к игроку " + admin.method_5477().getString()), false);
        admin.method_7353(class_2561.method_43470("§a" + target.method_5477().getString() + " телепортирован к вам."), false);
    }
}
