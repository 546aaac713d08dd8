/*
 * Builds the tab-list display. `init` ensures a ping objective exists and binds it to a display
 * slot. Every 20th call to `tick` then runs `update`. `update` writes each player's latency into
 * that objective, reapplies role prefixes through `Roles`, and sends each viewer a personal header
 * and footer. The footer's online count is computed separately for each viewer and skips players
 * that `Vanish` reports as hidden from them. Its TPS line comes from `TpsMonitor`.
 */
package com.example.auction.tab;

import com.example.auction.data.Roles;
import com.example.auction.data.Vanish;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_266;
import net.minecraft.class_269;
import net.minecraft.class_274;
import net.minecraft.class_2772;
import net.minecraft.class_3222;
import net.minecraft.class_8646;
import net.minecraft.class_9025;
import net.minecraft.server.MinecraftServer;

/** Tab: шапка и подвал с онлайном, пингом, TPS и ролью, плюс пинг в списке игроков. */
public final class TabList {

    private static final String OBJECTIVE = "ch_ping";
    private static final String SERVER_NAME = "Goldenmeadow";

    /**
     * Shared counter for `tick`. It is reset to 0 whenever it reaches 20, so `update` runs on
     * every 20th call, not per player or per server.
     */
    private static int timer = 0;

    private TabList() {}

    public static void init(MinecraftServer server) {
        class_269 sb = server.method_3845();
        class_266 obj = sb.method_1170(OBJECTIVE);
        // Reusing an objective with the same name lets `init` run again without creating a second
        // one.
        if (obj == null) {
            obj = sb.method_1168(OBJECTIVE, class_274.field_1468,
                    net.minecraft.class_2561.method_43470("ping"),
                    class_274.class_275.field_1472,
                    true, class_9025.field_47568);
        }
        sb.method_1158(class_8646.field_45156, obj);
    }

    public static void tick(MinecraftServer server) {
        if (++timer < 20) return;
        timer = 0;
        update(server);
    }

    /** Обновляет пинг в tab, роль-префиксы и шапку/подвал для каждого игрока. */
    public static void update(MinecraftServer server) {
        class_269 sb = server.method_3845();
        class_266 obj = sb.method_1170(OBJECTIVE);
        List<class_3222> players = server.method_3760().method_14571();

        // Scores are skipped when the objective is absent. Role prefixes and the header/footer are
        // still sent in that case.
        if (obj != null) {
            for (class_3222 p : players) {
                var score = sb.method_1180(p, obj);
                score.method_55410(p.field_13987.method_52405());
            }
        }
        for (class_3222 p : players) Roles.apply(p);

        // Онлайн считается для каждого зрителя без скрытых от него игроков
        for (class_3222 viewer : players) {
            int online = 0;
            // Each viewer counts every player, themselves included, unless `Vanish` hides that
            // player from them. For example, 5 online with one hidden from this viewer gives
            // `online` = 4.
            for (class_3222 p : players) if (!Vanish.hiddenFrom(p, viewer)) online++;
            sendTo(server, viewer, online, server.method_3802());
        }
    }

    public static void sendTo(MinecraftServer server, class_3222 viewer, int online, int max) {
        int ping = viewer.field_13987.method_52405();
        // Ping colours: below 60 ms is green, 60–119 is yellow, 120 and above is red. For example,
        // 90 ms shows yellow.
        String pingColor = ping < 60 ? "§a" : ping < 120 ? "§e" : "§c";
        String role = Roles.roleOf(viewer.method_5667()).prefix;

        StringBuilder header = new StringBuilder();
        header.append("\n");
        header.append("§6§l✦ §e§lG§6§lO§c§lL§6§lD§e§lE§6§lN§c§lM§6§lE§e§lA§6§lD§c§lO§6§lW §6§l✦\n");
        header.append("§8§m                                    \n");
        header.append("§7Уютная осень на сервере\n");

        StringBuilder footer = new StringBuilder();
        footer.append("\n§8§m                                    \n");
        footer.append("§7Игроков онлайн: §e").append(online).append("§7/§6").append(max).append("\n");
        footer.append("§7Ваш пинг: ").append(pingColor).append(ping).append(" мс\n");
        footer.append(TpsMonitor.line(server)).append("\n");
        // Reset codes and surrounding spaces are stripped from the role prefix, so only its colour
        // and text remain in the footer line.
        footer.append("§7Ваша роль: ").append(role.replace("§r", "").trim()).append("\n");
        footer.append("§6").append(SERVER_NAME).append("\n");

        // Header and footer are sent to this viewer alone as literal text, so each player sees
        // their own ping and role.
        viewer.field_13987.method_14364(new class_2772(
                net.minecraft.class_2561.method_43470(header.toString()),
                net.minecraft.class_2561.method_43470(footer.toString())));
    }
}
