/*
 * Builds a one-page dialog menu for a merchant NPC. open picks a random greeting for the NPC's
 * role, and openState creates a handler that carries the role, skin, name, state and text. rebuild
 * then draws a head item holding that text, plus up to four option buttons. options derives the
 * buttons from role and state, and click rebuilds the same list and runs the action at the clicked
 * slot index, so the order in options is also the slot mapping. Follow-up answers open a fresh
 * handler with state 1 instead of changing this one, since every field is final.
 */
package com.example.auction.screen;

import com.example.auction.content.MerchantEntity;
import com.example.auction.data.AuctionManager;
import com.example.auction.data.ShopManager;
import com.example.auction.fx.Effects;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.Consumer;

import net.minecraft.class_1277;
import net.minecraft.class_1661;
import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_9280;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

/**
 * Living merchants. Right-clicking a shopkeeper opens a dialog: a random role-flavoured greeting and
 * buttons that route to the tool the NPC stands for (banker -> bank, merchant -> shop,
 * auctioneer -> auction). A reply screen offers to go back to the role's first greeting.
 *
 * The greeting is an item lore line; buttons are slots -- consistent with the rest of the GUI.
 */
public class NpcDialogHandler extends MenuHandler {
    /**
     * Slot of the head item that shows the name and greeting; it lies outside option slots 0 to 3,
     * so a click on it matches no option.
     */
    public static final int SLOT_DATA = 20;

    private static final String[][] GREETINGS = {
            // BANKER
            {"Добро пожаловать в банк! Здесь можно обменять ресурсы на кристаллы и обратно.",
             "Курс сегодня хороший. Чем могу помочь?", "Менять, считать, хранить - это ко мне. Что желаете?"},
            // MERCHANT
            {"Свежий товар прямо с караванов! Ассортимент обновляется каждые полчаса.",
             "Редкие вещи за кристаллы - смотрите, пока не раскупили!",
             "Эй, путник! Хочешь взглянуть на мои товары?"},
            // AUCTIONEER
            {"Хотите что-то купить или выставить на торги? Аукцион к вашим услугам.",
             "Лоты со всего сервера - выбирайте. Что вас интересует?",
             "Торги идут круглосуточно! Чем могу помочь?"}
    };

    /**
     * Selects both the GREETINGS row and the option set; any value other than 0 or 1 gets the
     * auctioneer buttons.
     */
    private final int role;
    private final int skin;
    private final String npcName;
    private final int state; // 0 = greeting, 1 = reply
    private final String text;

    private record Option(Ui.Icon icon, String label, Consumer<class_3222> action) {}

    private NpcDialogHandler(int syncId, class_1661 inv, class_1277 menu, int role, int skin, String npcName,
                            int state, String text) {
        super(ModScreens.DIALOG, syncId, inv, menu, 1);
        this.role = role;
        this.skin = skin;
        this.npcName = npcName;
        this.state = state;
        this.text = text;
        // Passes 300 to the base class so clicks arriving right after this handler is created are
        // dropped.
        ignoreClicksFor(300);
    }

    /** Open the dialog for a merchant, picking a random greeting line. */
    public static void open(class_3222 player, MerchantEntity npc) {
        // Removes every section sign together with the character after it, so a name stored as
        // "§6§lTrader" becomes "Trader" for the title and head.
        String name = npc.method_5477().getString().replaceAll("§.", "");
        String[] lines = GREETINGS[npc.roleIndex()];
        // A new Random per call; with three lines per role this yields index 0, 1 or 2.
        String text = lines[new Random().nextInt(lines.length)];
        openState(player, npc.roleIndex(), npc.getSkin(), name, 0, text);
    }

    private static void openState(class_3222 player, int role, int skin, String name, int state, String text) {
        show(player, Ui.guiTitle(name, ""),
                (sync, inv, m) -> new NpcDialogHandler(sync, inv, m, role, skin, name, state, text));
    }

    @Override
    protected void reopen(class_3222 player, int newPage) {
        // There is only one page, so any page change simply redraws.
        rebuild(player);
    }

    private boolean canTrade(class_3222 p) {
        // All roles, including bank and shop, are gated by the auction permission check.
        if (AuctionManager.canOpenAuction(p)) return true;
        p.method_7353(class_2561.method_43470("§cТорговля закрыта для вас или временно отключена!"), false);
        return false;
    }

    /** Open a feature only if the player is allowed to trade. */
    private void goTo(class_3222 p, Runnable open) {
        if (!canTrade(p)) return;
        // The effect plays only after permission passes, just before the target menu opens.
        Effects.menuOpen(p);
        open.run();
    }

    private void again(class_3222 p, int newState, String newText) {
        openState(p, role, skin, npcName, newState, newText);
    }

    /** Up to 4 response buttons, depending on role and dialogue state. */
    private List<Option> options(class_3222 player) {
        List<Option> list = new ArrayList<>();
        Option leave = new Option(Ui.Icon.CANCEL, "Уйти", class_3222::method_7346);
        Option back = new Option(Ui.Icon.BACK, "Расскажите ещё о другом",
                p -> again(p, 0, GREETINGS[role][0]));
        // The reply state offers only back and leave, in slots 0 and 1.
        if (state == 1) { list.add(back); list.add(leave); return list; }

        switch (role) {
            case 0 -> { // BANKER
                list.add(new Option(Ui.Icon.BANK, "Открыть банк", p -> goTo(p, () -> BankScreenHandler.open(p, 1))));
                // The balance is read when the button is clicked, not when it is drawn.
                list.add(new Option(Ui.Icon.BALANCE, "Сколько у меня кристаллов?", p ->
                        again(p, 1, "На вашем счету " + AuctionManager.money(AuctionManager.getBalance(p.method_5667()))
                                + ". Приходите ещё!")));
            }
            case 1 -> { // MERCHANT
                list.add(new Option(Ui.Icon.CART, "Показать товары", p -> goTo(p, () -> ShopMenuHandler.open(p))));
                // Whole minutes are truncated and then 1 is added, so 125000 ms gives 2 + 1 = 3
                // min and 0 ms gives 1 min.
                list.add(new Option(Ui.Icon.INFO, "Когда будет новый товар?", p -> again(p, 1,
                        "Новый ассортимент появится через "
                                + (ShopManager.millisToRestock() / 60_000L + 1) + " мин. А пока выбирайте из того, что есть.")));
            }
            default -> { // AUCTIONEER
                list.add(new Option(Ui.Icon.BANK, "Открыть аукцион", p -> goTo(p,
                        () -> AuctionScreenHandler.open(p, 1, AuctionManager.Category.ALL, AuctionManager.SortMode.NEWEST, null))));
                list.add(new Option(Ui.Icon.MYLOTS, "Мои лоты", p -> goTo(p, () -> MyListingsScreenHandler.open(p, 1))));
                list.add(new Option(Ui.Icon.EXPIRED, "Просроченные товары", p -> goTo(p, () -> ExpiredScreenHandler.open(p, 1))));
            }
        }
        // Leave always comes last: slot 2 for banker and merchant, slot 3 for auctioneer, so no
        // list exceeds four entries.
        list.add(leave);
        return list;
    }

    @Override
    public void rebuild(class_3222 player) {
        maxPages = 1; page = 1;
        // Clears all 54 slots so buttons from the previous state cannot linger.
        for (int i = 0; i < 54; i++) menu.method_5447(i, class_1799.field_8037);
        class_1799 head = new class_1799(class_1802.field_8407);
        // Packs role and skin into one number, e.g. role 1 with skin 2 gives 112; values stay
        // distinct while skin is below 10.
        head.method_57379(class_9334.field_49637, new class_9280(100 + role * 10 + skin));
        head.method_57379(class_9334.field_49631, Ui.t(npcName));
        head.method_57379(class_9334.field_49632, new class_9290(Ui.texts(List.of(text))));
        menu.method_5447(SLOT_DATA, head);

        List<Option> opts = options(player);
        // Options go to slots 0 to 3 in list order, the same mapping click relies on.
        for (int i = 0; i < opts.size() && i < 4; i++) menu.method_5447(i, Ui.icon(opts.get(i).icon(), opts.get(i).label()));
    }

    @Override
    protected void click(class_3222 player, int slot, int button, class_1713 type) {
        List<Option> opts = options(player);
        // Recomputes options so the slot-to-action mapping matches what rebuild drew; negative
        // slots, slots past the list and SLOT_DATA do nothing.
        if (slot >= 0 && slot < opts.size() && slot < 4) opts.get(slot).action().accept(player);
    }
}
