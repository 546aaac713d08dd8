/*
 * Builds and registers the brigadier command trees for the auction. The same tree is attached
 * under both ah and auction, /pay is registered next to them, and ExtraCommands is then given the
 * same dispatcher. Player branches open the auction screen, list the held item, or pass trade
 * requests to TradeManager. The open, close, lot and balance branches are gated by Perms.can with
 * the key "ah"; they change state through AuctionManager, call Effects, then report back to the
 * source. Each executor returns 1 when it acts and 0 when the source is not a player or a check
 * fails.
 */
package com.example.auction.command;

import com.example.auction.data.AuctionManager;
import com.example.auction.data.Perms;
import com.example.auction.fx.Effects;
import com.example.auction.screen.AuctionScreenHandler;
import com.example.auction.trade.TradeManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * /ah, /auction — открыть аукцион, выставить лот, управлять трейдами; /pay — перевод кристаллов.
 * Открытие/закрытие аукциона, выдача лотов и баланса — только с правом "ah".
 */
public final class AuctionCommands {
    private AuctionCommands() {
    }

    private static boolean admin(class_2168 source) {
        return source.method_9259(2);
    }

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // auctionCommand is called once per name, so ah and auction each get their own identical
        // tree rather than one redirecting to the other.
        dispatcher.register(auctionCommand("ah"));
        dispatcher.register(auctionCommand("auction"));

        // /pay <target> <amount> — перекинуть кристаллы другому игроку
        dispatcher.register(class_2170.method_9247("pay").then(class_2170.method_9244("target", class_2186.method_9305())
                .then(class_2170.method_9244("amount", LongArgumentType.longArg(1, 1_000_000_000_000L)).executes(ctx -> {
                    // Only a player source can pay; any other source returns 0 with no message.
                    class_3222 sender = ctx.getSource().method_44023();
                    if (sender == null) return 0;
                    class_3222 receiver = class_2186.method_9315(ctx, "target");
                    // The argument has already rejected values outside 1 to 1 000 000 000 000, so
                    // zero or negative transfers never reach this point.
                    long amount = LongArgumentType.getLong(ctx, "amount");

                    // Sender and receiver are compared by their method_5667 values, so paying
                    // yourself is refused before any balance is touched.
                    if (sender.method_5667().equals(receiver.method_5667())) {
                        sender.method_7353(class_2561.method_43470("§cНельзя переводить кристаллы самому себе!"), false);
                        return 0;
                    }
                    // Any false result from transferBalance is reported to the sender as too few
                    // crystals. The messages to both players and the effect below run only after a
                    // successful transfer.
                    if (!AuctionManager.transferBalance(sender.method_5667(), receiver.method_5667(), amount)) {
                        sender.method_7353(class_2561.method_43470("§cНедостаточно кристаллов на балансе!"), false);
                        return 0;
                    }
                    sender.method_7353(class_2561.method_43470("§aВы перевели " + AuctionManager.money(amount)
                            + " игроку " + receiver.method_5477().getString()), false);
                    receiver.method_7353(class_2561.method_43470("§aИгрок " + sender.method_5477().getString()
                            + " перевёл вам " + AuctionManager.money(amount)), false);
                    Effects.pay(sender, receiver);
                    return 1;
                }))));

        // Called last, on the same dispatcher, after the ah, auction and pay trees are registered.
        ExtraCommands.register(dispatcher);
    }

    private static LiteralArgumentBuilder<class_2168> auctionCommand(String name) {
        // Builds one complete tree for the given literal. In the sell branch the price is bounded
        // by AuctionManager.MAX_PRICE and the count by 1..99. The price-only form passes -1 as the
        // count.
        LiteralArgumentBuilder<class_2168> root = class_2170.method_9247(name);

        // /ah — главный экран (все игроки, NEWEST)
        root.executes(ctx -> openMenu(ctx.getSource(), null));

        // /ah player <name> — лоты конкретного игрока
        root.then(class_2170.method_9247("player").then(class_2170.method_9244("name", StringArgumentType.word())
                .executes(ctx -> openMenu(ctx.getSource(),
                        StringArgumentType.getString(ctx, "name")))));

        // /auction sell <price> [count] — продать предмет из руки
        root.then(class_2170.method_9247("sell").then(class_2170.method_9244("price", LongArgumentType.longArg(1, AuctionManager.MAX_PRICE))
                .executes(ctx -> sellItem(ctx.getSource(), LongArgumentType.getLong(ctx, "price"), -1))
                .then(class_2170.method_9244("count", IntegerArgumentType.integer(1, 99))
                        .executes(ctx -> sellItem(ctx.getSource(), LongArgumentType.getLong(ctx, "price"),
                                IntegerArgumentType.getInteger(ctx, "count"))))));

        // /auction torg <target> | accept <name> | deny <name> — трейды
        root.then(class_2170.method_9247("torg")
                .then(class_2170.method_9247("accept").then(class_2170.method_9244("name", StringArgumentType.word()).executes(ctx -> {
                    class_3222 p = ctx.getSource().method_44023();
                    // Non-player sources get 0 with no feedback. The name is passed on as typed,
                    // so TradeManager decides how an unknown name is handled.
                    if (p == null) return 0;
                    TradeManager.accept(p, StringArgumentType.getString(ctx, "name"));
                    return 1;
                })))
                .then(class_2170.method_9247("deny").then(class_2170.method_9244("name", StringArgumentType.word()).executes(ctx -> {
                    class_3222 p = ctx.getSource().method_44023();
                    if (p == null) return 0;
                    // Same shape as accept: any single word is passed through and the command
                    // always returns 1 for a player.
                    TradeManager.deny(p, StringArgumentType.getString(ctx, "name"));
                    return 1;
                })))
                .then(class_2170.method_9244("target", class_2186.method_9305()).executes(ctx -> {
                    // This target argument sits beside the accept and deny literals. Unlike /pay,
                    // no self-target check is made here before TradeManager.request.
                    class_3222 p = ctx.getSource().method_44023();
                    if (p == null) return 0;
                    TradeManager.request(p, class_2186.method_9315(ctx, "target"));
                    return 1;
                })));

        // /auction open — открыть аукцион для всех
        root.then(class_2170.method_9247("open").requires(s -> Perms.can(s, "ah")).executes(ctx -> {
            // The requires check on this literal also guards the nested open <player> branch,
            // because brigadier reaches children only through their parent. Only the global flag
            // is cleared here; per-player flags set by close <player> are left as they are.
            AuctionManager.setGlobalClosed(false);
            Effects.auctionGlobal(ctx.getSource().method_9211(), true);
            // The true argument also broadcasts the feedback beyond the command source.
            ctx.getSource().method_9226(() ->
                    class_2561.method_43470("§aАукцион открыт для всех игроков."), true);
            return 1;
        })
                // /auction open <player> — открыть аукцион только этому игроку
                .then(class_2170.method_9244("target", class_2186.method_9305()).executes(ctx -> {
                    class_3222 target = class_2186.method_9315(ctx, "target");
                    // Only this player's own flag changes. Whether they can actually open the
                    // auction while the global flag is closed is decided by canOpenAuction, which
                    // openMenu checks.
                    AuctionManager.setPlayerClosed(target.method_5667(), false);
                    Effects.auctionPlayer(target, true);
                    ctx.getSource().method_9226(() ->
                            class_2561.method_43470("§aАукцион открыт для игрока " + target.method_5477().getString()), true);
                    return 1;
                })));

        // /auction close — закрыть аукцион для всех (кроме админов)
        root.then(class_2170.method_9247("close").requires(s -> Perms.can(s, "ah")).executes(ctx -> {
            // The message says administrators are exempt, but nothing here decides that; the check
            // happens wherever canOpenAuction is evaluated.
            AuctionManager.setGlobalClosed(true);
            Effects.auctionGlobal(ctx.getSource().method_9211(), false);
            ctx.getSource().method_9226(() ->
                    class_2561.method_43470("§cАукцион закрыт для всех игроков (кроме администраторов)."), true);
            return 1;
        })
                // /auction close <player> — закрыть аукцион только для этого игрока
                .then(class_2170.method_9244("target", class_2186.method_9305()).executes(ctx -> {
                    class_3222 target = class_2186.method_9315(ctx, "target");
                    // The closed flag is keyed by the player's method_5667 value, not by their
                    // name.
                    AuctionManager.setPlayerClosed(target.method_5667(), true);
                    Effects.auctionPlayer(target, false);
                    ctx.getSource().method_9226(() ->
                            class_2561.method_43470("§cАукцион закрыт для игрока " + target.method_5477().getString()), true);
                    return 1;
                })));

        // /auction lot <target> <количество> — выдать игроку лимит лотов
        root.then(class_2170.method_9247("lot").requires(s -> Perms.can(s, "ah"))
                .then(class_2170.method_9244("target", class_2186.method_9305())
                        .then(class_2170.method_9244("slots", IntegerArgumentType.integer(0, 10000)).executes(ctx -> {
                            class_3222 target = class_2186.method_9315(ctx, "target");
                            // The argument allows 0 to 10000, and 0 is passed straight to
                            // setPlayerSlots.
                            int slots = IntegerArgumentType.getInteger(ctx, "slots");
                            // Sets an absolute limit rather than adding to the current one.
                            AuctionManager.setPlayerSlots(target.method_5667(), slots);
                            Effects.adminGrant(target);
                            ctx.getSource().method_9226(() ->
                                    class_2561.method_43470("§aЛимит лотов игрока " + target.method_5477().getString()
                                            + ": " + slots), true);
                            return 1;
                        }))));

        // /auction balans|balance <target> <amount> — установить точный баланс
        for (String literal : new String[]{"balans", "balance"}) {
            // The loop attaches identical branches under balans and balance, each with its own
            // requires check, so both spellings need the same permission.
            root.then(class_2170.method_9247(literal).requires(s -> Perms.can(s, "ah"))
                    .then(class_2170.method_9244("target", class_2186.method_9305())
                            .then(class_2170.method_9244("amount", LongArgumentType.longArg(0, 1_000_000_000_000L))
                                    .executes(ctx -> {
                                        class_3222 target = class_2186.method_9315(ctx, "target");
                                        // Unlike /pay, an amount of 0 is allowed here, so a
                                        // balance can be emptied. The value replaces the balance
                                        // outright.
                                        long amount = LongArgumentType.getLong(ctx, "amount");
                                        AuctionManager.setBalance(target.method_5667(), amount);
                                        Effects.adminGrant(target);
                                        ctx.getSource().method_9226(() ->
                                                class_2561.method_43470("§aБаланс игрока " + target.method_5477().getString()
                                                        + ": " + AuctionManager.money(amount)), true);
                                        return 1;
                                    }))));
        }

        return root;
    }

    /**
     * Opens page 1 in category ALL sorted NEWEST. A null filter comes from plain /ah; a name comes
     * from /ah player. Unlike the trade branches, a non-player source receives an error message.
     */
    private static int openMenu(class_2168 source, String playerFilter) {
        class_3222 player = source.method_44023();
        if (player == null) {
            source.method_9213(class_2561.method_43470("Эту команду может выполнять только игрок!"));
            return 0;
        }
        // The access check runs before Effects.menuOpen, so a refused player gets only the red
        // message and no screen.
        if (!AuctionManager.canOpenAuction(player)) {
            player.method_7353(class_2561.method_43470("§cАукцион закрыт для вас или временно отключен!"), false);
            return 0;
        }
        Effects.menuOpen(player);
        AuctionScreenHandler.open(player, 1, AuctionManager.Category.ALL, AuctionManager.SortMode.NEWEST, playerFilter);
        return 1;
    }

    private static int sellItem(class_2168 source, long price, int count) {
        class_3222 player = source.method_44023();
        if (player == null) {
            source.method_9213(class_2561.method_43470("Эту команду может выполнять только игрок!"));
            return 0;
        }
        class_1799 hand = player.method_6047();
        if (hand.method_7960()) {
            player.method_7353(class_2561.method_43470("§cВозьмите предмет в руку!"), false);
            return 0;
        }
        // A count of 0 or less, which is the -1 sent by the price-only form, means the whole held
        // stack. Holding 32 with no count lists all 32; asking for 40 is refused with the held
        // amount.
        int amount = count <= 0 ? hand.method_7947() : count;
        if (amount > hand.method_7947()) {
            player.method_7353(class_2561.method_43470("§cВ руке только " + hand.method_7947() + " шт."), false);
            return 0;
        }
        // The listing gets the stack returned by method_46651 for amount items. The held stack is
        // reduced by amount only after createListing returns true, so a refused listing leaves the
        // hand as it was.
        class_1799 stack = hand.method_46651(amount);
        if (AuctionManager.createListing(player, stack, price)) {
            hand.method_7934(amount);
            return 1;
        }
        // A false result from createListing returns 0 here and adds no message of its own.
        return 0;
    }
}
