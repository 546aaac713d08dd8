/*
 * Holds the auction state in static collections shared by every caller: active lots, expired lots
 * grouped by seller, crystal balances, per-player slot limits and closure flags. The read methods
 * and buyListing first sweep overdue lots from active into the expired map through
 * checkExpirations, and actions check access through canOpenAuction before changing the
 * collections. Methods that change this state set dirty, and tick counts its calls and runs save
 * after 1200 of them only when dirty is set. save writes these collections plus sections built by
 * other managers into one file, and load clears everything and reads it back, so load must run
 * before the data is used.
 */
package com.example.auction.data;

import com.example.auction.AuctionMod;
import com.example.auction.fx.Effects;
import com.example.auction.net.CurrencySync;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.class_124;
import net.minecraft.class_1738;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1811;
import net.minecraft.class_1831;
import net.minecraft.class_1835;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2505;
import net.minecraft.class_2507;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5218;
import net.minecraft.class_7225;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

/**
 * Основное хранилище аукциона: активные лоты, истёкшие лоты на выдачу,
 * балансы, лимиты слотов и админ-ограничения. Данные сохраняются в файл
 * мира, чтобы переживать рестарт сервера.
 */
public final class AuctionManager {

    /**
     * Three days in milliseconds, 3 * 24 * 60 * 60 * 1000 = 259 200 000; both isExpired and
     * timeLeft measure against this from a lot's creationTime.
     */
    public static final long EXPIRE_TIME_MS = 3L * 24 * 60 * 60 * 1000;
    /**
     * Balance reported by getBalance for any player without an entry in balances; nothing is
     * stored until setBalance runs for that player.
     */
    public static final long START_BALANCE = 1000L;
    /**
     * Lot limit used by getPlayerSlots when a player has no entry in slots; createListing refuses
     * a new lot once the player's active lot count reaches it.
     */
    public static final int DEFAULT_SLOTS = 5;
    /** Потолок цены за штуку. */
    public static final long MAX_PRICE = 1_000_000_000_000L;
    /** Потолок баланса. */
    private static final long MAX_BALANCE = Long.MAX_VALUE / 4;

    /** Категории поиска в аукционе. */
    public enum Category {
        /**
         * ALL matches every item in matchesCategory, and MISC matches whatever falls into none of
         * the other four groups.
         */
        ALL("Все товары"), WEAPONS("Оружие и инструменты"), ARMOR("Броня"),
        BLOCKS("Блоки"), FOOD("Еда"), MISC("Разное");

        private final String title;
        Category(String title) { this.title = title; }
        public String getName() { return title; }
    }

    /** Режимы сортировки списка лотов. */
    public enum SortMode {
        /**
         * search maps NEWEST and OLDEST to creationTime order and the two PRICE modes to the
         * per-unit price, not the lot total.
         */
        NEWEST("Сначала новые"), OLDEST("Сначала старые"),
        PRICE_DESC("Сначала дорогие"), PRICE_ASC("Сначала дешёвые");

        private final String title;
        SortMode(String title) { this.title = title; }
        public String getName() { return title; }
    }

    /**
     * Лот аукциона. Цена хранится за штуку: покупатель сам выбирает количество,
     * а общая сумма считается как цена за штуку * куплено.
     */
    public static final class Listing {
        /**
         * find, buyListing, withdraw and claimExpired match lots on this id and act on the first
         * match only.
         */
        private final UUID id;
        private final UUID sellerUuid;
        private final String sellerName;
        /**
         * Held by reference, and buyListing shrinks it in place on partial purchases, so the lot's
         * remaining count lives in this stack rather than in a separate field.
         */
        private final class_1799 itemStack;
        private final long unitPrice;
        private final long creationTime;

        public Listing(UUID id, UUID sellerUuid, String sellerName, class_1799 itemStack,
                       long unitPrice, long creationTime) {
            this.id = id;
            this.sellerUuid = sellerUuid;
            this.sellerName = sellerName;
            this.itemStack = itemStack;
            this.unitPrice = unitPrice;
            this.creationTime = creationTime;
        }

        /**
         * Gives a new lot a random id and the current clock time as creationTime, which starts its
         * expiry window; the six-argument constructor is what readListing uses to restore saved
         * values unchanged.
         */
        public Listing(UUID sellerUuid, String sellerName, class_1799 itemStack, long unitPrice) {
            this(UUID.randomUUID(), sellerUuid, sellerName, itemStack, unitPrice, System.currentTimeMillis());
        }

        public UUID getId() { return id; }
        public UUID getSellerUuid() { return sellerUuid; }
        public String getSellerName() { return sellerName; }
        public class_1799 getItemStack() { return itemStack; }
        public long getUnitPrice() { return unitPrice; }
        /** Цена всего лота целиком: цена за штуку * количество в стаке. */
        public long getTotalPrice() { return unitPrice * itemStack.method_7947(); }
        public long getCreationTime() { return creationTime; }
        /**
         * Strict comparison: a lot counts as expired only once more than EXPIRE_TIME_MS has
         * passed, while timeLeft already shows "истекло" at exactly zero.
         */
        public boolean isExpired() { return System.currentTimeMillis() - creationTime > EXPIRE_TIME_MS; }
    }

    /**
     * Kept in insertion order; search and getPlayerListings copy and sort, so this order matters
     * for find, which returns the first id match.
     */
    private static final List<Listing> active = new ArrayList<>();
    /**
     * Keyed by seller UUID so each player reaches only their own returns; save flattens all lists
     * into one and load regroups them by getSellerUuid.
     */
    private static final Map<UUID, List<Listing>> expired = new HashMap<>();
    /**
     * Missing keys stand for START_BALANCE rather than zero.
     */
    private static final Map<UUID, Long> balances = new HashMap<>();
    private static final Map<UUID, Integer> slots = new HashMap<>();
    /**
     * canOpenAuction ignores this set, and globalClosed, for admins.
     */
    private static final Set<UUID> closedPlayers = new HashSet<>();
    private static boolean globalClosed = false;

    /**
     * Set by every change and cleared only after save moves the new file into place, so a failed
     * save leaves it set and the next tick interval tries again.
     */
    private static boolean dirty = false;
    /**
     * Reset to zero each time it reaches 1200, whether or not a save follows.
     */
    private static int saveTimer = 0;

    private AuctionManager() {
    }

    /** Форматирует сумму кристаллов по-русски: пробелы между разрядами. */
    public static String money(long value) {
        // Locale.ROOT groups digits with commas, which are then replaced by spaces; for example
        // 1234567 becomes "1 234 567 кр.", and a negative value keeps its minus sign.
        return String.format(Locale.ROOT, "%,d", value).replace(',', ' ') + " кр.";
    }

    /** Сколько осталось до автоматического возврата лота, в удобном виде. */
    public static String timeLeft(Listing l) {
        // Remaining time is the expiry length minus the time elapsed since creation.
        long ms = EXPIRE_TIME_MS - (System.currentTimeMillis() - l.getCreationTime());
        if (ms <= 0) return "истекло";
        long hours = ms / 3_600_000L;
        // A day or more shows days and leftover hours, e.g. 50 hours left gives "2 д. 2 ч."; less
        // shows hours and minutes, e.g. 90 minutes left gives 0 hours and 90 % 60 = 30, so "0 ч.
        // 30 мин.".
        if (hours >= 24) return (hours / 24) + " д. " + (hours % 24) + " ч.";
        return hours + " ч. " + (ms / 60_000L % 60) + " мин.";
    }

    /** Помечает хранилище как изменённое для следующего сохранения. */
    public static void markDirty() {
        // Lets callers flag a change made outside the setters here, so tick saves it at the end of
        // the current 1200-call interval.
        dirty = true;
    }

    /**
     * Выдаёт предмет игроку в инвентарь, а если места нет - роняет рядом,
     * чтобы вещь не пропала.
     */
    public static void giveOrDrop(class_3222 player, class_1799 stack) {
        // Both the inventory call and the drop receive copy from method_7972 rather than stack
        // itself; only if copy is still non-empty afterwards, per method_7960, is it passed to
        // method_7328.
        class_1799 copy = stack.method_7972();
        player.method_31548().method_7394(copy);
        if (!copy.method_7960()) player.method_7328(copy, false);
    }

    /** Переносит истёкшие лоты в список на возврат владельцам. */
    private static void checkExpirations() {
        // An explicit Iterator lets lots be removed while walking the list; moved lots keep their
        // id, which claimExpired later matches on.
        Iterator<Listing> it = active.iterator();
        while (it.hasNext()) {
            Listing l = it.next();
            if (l.isExpired()) {
                it.remove();
                expired.computeIfAbsent(l.getSellerUuid(), k -> new ArrayList<>()).add(l);
                dirty = true;
            }
        }
    }

    /** Поиск лотов с фильтрацией по категории/продавцу и сортировкой. */
    public static List<Listing> search(Category category, SortMode sort, String sellerFilter) {
        // Sweeping first keeps overdue lots out of the results even if no other call has moved
        // them yet.
        checkExpirations();
        List<Listing> result = new ArrayList<>();
        for (Listing l : active) {
            if (!matchesCategory(l.getItemStack(), category)) continue;
            // A null filter disables seller matching; otherwise the name stored when the lot was
            // created must equal it, ignoring case.
            if (sellerFilter != null && !l.getSellerName().equalsIgnoreCase(sellerFilter)) continue;
            result.add(l);
        }
        // The PRICE modes compare getUnitPrice, so a 64-item lot at 10 each counts as cheaper than
        // a single item at 11.
        Comparator<Listing> cmp = switch (sort) {
            case NEWEST -> Comparator.comparingLong(Listing::getCreationTime).reversed();
            case OLDEST -> Comparator.comparingLong(Listing::getCreationTime);
            case PRICE_DESC -> Comparator.comparingLong(Listing::getUnitPrice).reversed();
            case PRICE_ASC -> Comparator.comparingLong(Listing::getUnitPrice);
        };
        // List.sort is stable, so lots with equal keys keep their relative order from active.
        result.sort(cmp);
        return result;
    }

    /** Находит лот по id или null, если лота уже нет (куплен/снят/истёк). */
    public static Listing find(UUID id) {
        // Without this sweep an overdue lot could still be found and bought.
        checkExpirations();
        for (Listing l : active) {
            if (l.getId().equals(id)) return l;
        }
        return null;
    }

    /** Все активные лоты одного игрока, от старых к новым. */
    public static List<Listing> getPlayerListings(UUID uuid) {
        checkExpirations();
        List<Listing> result = new ArrayList<>();
        for (Listing l : active) {
            if (l.getSellerUuid().equals(uuid)) result.add(l);
        }
        // Sorted oldest first; the size of this list is also what createListing compares with the
        // slot limit.
        result.sort(Comparator.comparingLong(Listing::getCreationTime));
        return result;
    }

    /** Истёкшие лоты игрока, ожидающие забора в инвентарь. */
    public static List<Listing> getExpiredListings(UUID uuid) {
        checkExpirations();
        // The copy lets callers sort and hold the result without touching the stored list;
        // List.of() covers players who have no expired lots.
        List<Listing> list = new ArrayList<>(expired.getOrDefault(uuid, List.of()));
        list.sort(Comparator.comparingLong(Listing::getCreationTime));
        return list;
    }

    /** Проверяет, попадает ли предмет в выбранную категорию. */
    public static boolean matchesCategory(class_1799 stack, Category category) {
        class_1792 item = stack.method_7909();
        // The flags are independent: a stack with both a weapon class and the component checked
        // for food would match WEAPONS and FOOD, and never MISC.
        boolean weapon = item instanceof class_1831
                || item instanceof class_1811
                || item instanceof class_1835;
        boolean armor = item instanceof class_1738;
        boolean block = item instanceof class_1747;
        boolean food = stack.method_57826(class_9334.field_50075);
        return switch (category) {
            case ALL -> true;
            case WEAPONS -> weapon;
            case ARMOR -> armor;
            case BLOCKS -> block;
            case FOOD -> food;
            case MISC -> !weapon && !armor && !block && !food;
        };
    }

    /** Выставляет стак на аукцион, если позволяют права и лимит слотов. */
    public static boolean createListing(class_3222 seller, class_1799 stack, long pricePerUnit) {
        // Access is checked before the slot limit, so a closed player gets the closure message
        // even when at the limit.
        if (!canOpenAuction(seller)) {
            seller.method_7353(class_2561.method_43470("§cАукцион закрыт для вас или временно отключен!"), false);
            return false;
        }
        int max = getPlayerSlots(seller.method_5667());
        // getPlayerListings sweeps expirations first, so lots that just ran out free their slots
        // before counting; with the limit set to 0 by setPlayerSlots, every attempt is refused.
        int used = getPlayerListings(seller.method_5667()).size();
        if (used >= max) {
            seller.method_7353(class_2561.method_43470("§cУ вас достигнут лимит выставляемых лотов ("
                    + max + ")!"), false);
            return false;
        }

        // The seller's current display name is captured here and is what the seller filter in
        // search later compares.
        active.add(new Listing(seller.method_5667(), seller.method_5477().getString(), stack, pricePerUnit));
        dirty = true;
        seller.method_7353(class_2561.method_43470("§aВыставлено на аукцион: "
                + stack.method_7947() + " шт. по " + money(pricePerUnit) + " за штуку."), false);
        Effects.listed(seller);
        return true;
    }

    /** Покупка лота целиком или частью стака. Возвращает успех операции. */
    public static boolean buyListing(class_3222 buyer, UUID listingId, int quantity) {
        // find sweeps again; this first call keeps state current before the access check.
        checkExpirations();
        if (!canOpenAuction(buyer)) {
            buyer.method_7353(class_2561.method_43470("§cАукцион закрыт для вас или временно отключен!"), false);
            return false;
        }

        // null means the lot was bought out, withdrawn, or just moved to expired by the sweep.
        Listing target = find(listingId);
        if (target == null) {
            buyer.method_7353(class_2561.method_43470("§cЭтот лот больше недоступен!"), false);
            return false;
        }

        // Свой лот купить нельзя, его можно только снять в «Мои лоты».
        if (target.getSellerUuid().equals(buyer.method_5667())) {
            buyer.method_7353(class_2561.method_43470(
                    "§cВы не можете купить собственный лот! Снять его можно в разделе «Мои лоты»."), false);
            return false;
        }

        int available = target.getItemStack().method_7947();
        // Rejects zero or negative counts and more than remains, which happens when another buyer
        // took part of the same lot first; the message reports the current count.
        if (quantity < 1 || quantity > available) {
            buyer.method_7353(class_2561.method_43470(
                    "§cКоличество изменилось, в лоте осталось: " + available + " шт."), false);
            return false;
        }

        // Per-unit price times requested count, e.g. 3 items at 50 gives 150, which the balance
        // check below compares against.
        long total = target.getUnitPrice() * quantity;
        long balance = getBalance(buyer.method_5667());
        if (balance < total) {
            buyer.method_7353(class_2561.method_43470(
                    "§cУ вас недостаточно кристаллов! Нужно: " + money(total)), false);
            return false;
        }

        // Money moves before the items; the seller is credited from getBalance, so a seller
        // without an entry starts from START_BALANCE plus the sale, and setBalance clamps both
        // results.
        setBalance(buyer.method_5667(), balance - total);
        setBalance(target.getSellerUuid(), getBalance(target.getSellerUuid()) + total);

        // bought is taken from the lot's stack with the requested count, then method_7934 applies
        // the same count to the lot's own stack; the lot leaves active only when method_7960
        // reports that stack empty, otherwise it stays listed with the remainder.
        class_1799 bought = target.getItemStack().method_46651(quantity);
        target.getItemStack().method_7934(quantity);
        if (target.getItemStack().method_7960()) {
            active.remove(target);
        }
        dirty = true;

        // Delivery goes through giveOrDrop, so a full inventory does not block the purchase.
        giveOrDrop(buyer, bought);
        Effects.bought(buyer);
        buyer.method_7353(class_2561.method_43470("Вы купили ")
                .method_27692(class_124.field_1060)
                .method_10852(bought.method_7964())
                .method_10852(class_2561.method_43470(" x" + quantity + " за " + money(total) + "!")), false);

        // The seller is messaged only when the server is available and the seller is online; an
        // offline seller still receives the crystals above.
        MinecraftServer server = buyer.method_5682();
        if (server != null) {
            class_3222 sellerOnline = server.method_3760().method_14602(target.getSellerUuid());
            if (sellerOnline != null) {
                sellerOnline.method_7353(class_2561.method_43470("Игрок "
                        + buyer.method_5477().getString() + " купил ")
                        .method_27692(class_124.field_1060)
                        .method_10852(bought.method_7964())
                        .method_10852(class_2561.method_43470(" x" + quantity + " за " + money(total) + "!")), false);
                Effects.soldTo(sellerOnline);
            }
        }
        return true;
    }

    /** Снимает лот и возвращает его содержимое продавцу в инвентарь. */
    public static boolean withdraw(class_3222 player, UUID listingId) {
        // Only the player's own lot matches; removal inside the loop is followed by an immediate
        // return, so iteration never continues over the changed list.
        for (Listing l : active) {
            if (l.getId().equals(listingId) && l.getSellerUuid().equals(player.method_5667())) {
                active.remove(l);
                dirty = true;
                // The stored stack is returned as it is now, i.e. whatever remains after partial
                // purchases.
                giveOrDrop(player, l.getItemStack());
                player.method_7353(class_2561.method_43470("§aВы сняли предмет с аукциона!"), false);
                return true;
            }
        }
        player.method_7353(class_2561.method_43470("§cЭтот лот больше недоступен!"), false);
        return false;
    }

    /** Забирает непроданный истёкший товар в инвентарь игрока. */
    public static boolean claimExpired(class_3222 player, UUID listingId) {
        // Only the caller's own bucket is searched, so an id from another player's expired lots
        // finds nothing; as in withdraw, the method returns right after removing.
        List<Listing> list = expired.get(player.method_5667());
        if (list != null) {
            for (Listing l : list) {
                if (l.getId().equals(listingId)) {
                    list.remove(l);
                    dirty = true;
                    giveOrDrop(player, l.getItemStack());
                    player.method_7353(class_2561.method_43470("§aВы забрали непроданный товар в инвентарь!"), false);
                    return true;
                }
            }
        }
        player.method_7353(class_2561.method_43470("§cЭтот товар больше недоступен!"), false);
        return false;
    }

    public static long getBalance(UUID uuid) {
        return balances.getOrDefault(uuid, START_BALANCE);
    }

    public static void setBalance(UUID uuid, long amount) {
        // CurrencySync.mark runs before the stored value changes, and amounts are clamped to
        // 0..MAX_BALANCE, so a negative amount stores 0 and anything above the cap stores the cap.
        CurrencySync.mark(uuid);
        balances.put(uuid, Math.max(0, Math.min(MAX_BALANCE, amount)));
        dirty = true;
    }

    /**
     * Переводит кристаллы между игроками.
     * Возвращает false, если средств не хватает или сумма некорректна.
     */
    public static boolean transferBalance(UUID from, UUID to, long amount) {
        // Zero and negative amounts are refused, so the sender can never gain from a transfer;
        // both new balances then pass through setBalance's clamp.
        if (amount <= 0) return false;
        long fromBal = getBalance(from);
        if (fromBal < amount) return false;
        setBalance(from, fromBal - amount);
        setBalance(to, getBalance(to) + amount);
        return true;
    }

    public static int getPlayerSlots(UUID uuid) {
        return slots.getOrDefault(uuid, DEFAULT_SLOTS);
    }

    public static void setPlayerSlots(UUID uuid, int count) {
        // Negative counts are stored as 0, which blocks every new lot for that player.
        slots.put(uuid, Math.max(0, count));
        dirty = true;
    }

    /** Игрок админ, если у него уровень прав 2 или админ-роль. */
    public static boolean isAdmin(class_3222 player) {
        return player.method_5687(2) || Roles.isAdminRole(player.method_5667());
    }

    /** Проверяет, может ли игрок открывать аукцион с учётом админ-прав и закрытий. */
    public static boolean canOpenAuction(class_3222 player) {
        // The admin check comes first, so admins keep access during a global or personal closure.
        if (isAdmin(player)) return true;
        if (globalClosed) return false;
        return !closedPlayers.contains(player.method_5667());
    }

    public static boolean isGlobalClosed() {
        return globalClosed;
    }

    public static void setGlobalClosed(boolean closed) {
        // Marked dirty so the closure is written with the rest of the state and survives a restart
        // once the next save runs.
        globalClosed = closed;
        dirty = true;
    }

    public static void setPlayerClosed(UUID uuid, boolean closed) {
        // Repeated calls with the same value leave the set unchanged; dirty is set either way.
        if (closed) {
            closedPlayers.add(uuid);
        } else {
            closedPlayers.remove(uuid);
        }
        dirty = true;
    }

    private static Path file(MinecraftServer server) {
        // All data sits in one file, and the .bak, .tmp and .broken files used by save and load
        // are placed beside it.
        return server.method_27050(class_5218.field_24188).resolve("auctionmod.dat");
    }

    /** Периодическое сохранение раз в ~минуту, если данные изменились. */
    public static void tick(MinecraftServer server) {
        // The counter resets whenever it reaches 1200, so a save runs at most once per 1200 calls
        // and only if dirty is set at that moment.
        if (++saveTimer >= 1200) {
            saveTimer = 0;
            if (dirty) save(server);
        }
    }

    /**
     * Упаковывает один подмодуль в секцию общего файла, изолируя его ошибки:
     * если какой-то сериализатор упадёт, остальные данные всё равно уедут на диск.
     */
    private static void saveSection(class_2487 root, String key, Supplier<class_2487> build) {
        try {
            // On a RuntimeException the key is simply absent from root for this save, and the
            // sections before and after it are still written.
            root.method_10566(key, build.get());
        } catch (RuntimeException e) {
            AuctionMod.LOGGER.error("Не удалось сохранить раздел " + key, e);
        }
    }

    /** Зеркальный хелпер загрузки: ошибка одного раздела не лишает остальных данных. */
    private static void loadSection(String key, Runnable read) {
        try {
            // One failing reader leaves sections read before and after it loaded.
            read.run();
        } catch (RuntimeException e) {
            AuctionMod.LOGGER.error("Не удалось загрузить раздел " + key + " - он пропущен", e);
        }
    }

    /** Сохраняет всё состояние в один файл. */
    public static void save(MinecraftServer server) {
        try {
            // Passed to writeListing to encode each lot's stack.
            class_7225.class_7874 registries = server.method_30611();
            class_2487 root = new class_2487();

            class_2499 activeTag = new class_2499();
            for (Listing l : active) activeTag.add(writeListing(l, registries));
            root.method_10566("active", activeTag);

            class_2499 expiredTag = new class_2499();
            // Expired lots are written as one flat list without their map key; each entry carries
            // its seller UUID, which load uses to rebuild the grouping.
            for (List<Listing> list : expired.values()) {
                for (Listing l : list) expiredTag.add(writeListing(l, registries));
            }
            root.method_10566("expired", expiredTag);

            class_2487 balTag = new class_2487();
            // Keys are UUID strings, matching UUID.fromString in load.
            for (Map.Entry<UUID, Long> e : balances.entrySet()) balTag.method_10544(e.getKey().toString(), e.getValue());
            root.method_10566("balances", balTag);

            class_2487 slotTag = new class_2487();
            for (Map.Entry<UUID, Integer> e : slots.entrySet()) slotTag.method_10569(e.getKey().toString(), e.getValue());
            root.method_10566("slots", slotTag);

            class_2487 closedTag = new class_2487();
            // Only members are written, each with the value true; load reads just the key set.
            for (UUID id : closedPlayers) closedTag.method_10556(id.toString(), true);
            root.method_10566("closedPlayers", closedTag);

            root.method_10556("globalClosed", globalClosed);

            // Каждый подмодуль пакуем в свою секцию через отдельный метод.
            // Так ошибка одного не обнуляет остальные модули — их блоки всё равно сохранятся.
            saveSection(root, "bank", Bank::toNbt);
            saveSection(root, "homeData", HomeManager::toNbt);
            saveSection(root, "moderation", Moderation::toNbt);
            saveSection(root, "warpData", WarpManager::toNbt);
            saveSection(root, "coreData", CoreManager::toNbt);
            saveSection(root, "vanishData", Vanish::toNbt);
            saveSection(root, "spawnData", SpawnManager::toNbt);
            saveSection(root, "shopData", ShopManager::toNbt);
            saveSection(root, "roleData", Roles::toNbt);
            saveSection(root, "flyData", FlyManager::toNbt);

            // Атомарная запись одним файлом: пишем во временный, ротируем
            // предыдущую копию в .bak, потом переименовываем. Так сбой во время
            // записи не оставит только обрезанный файл — всегда есть либо
            // целевой файл, либо последняя рабочая копия рядом.
            Path target = file(server);
            // A failed backup copy only logs a warning and the save continues.
            if (Files.exists(target)) {
                try {
                    Files.copy(target, target.resolveSibling("auctionmod.dat.bak"),
                            StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException e) {
                    AuctionMod.LOGGER.warn("Не удалось сделать резервную копию данных", e);
                }
            }
            Path tmp = target.resolveSibling("auctionmod.dat.tmp");
            // Writing to .tmp first leaves the old target in place until the move; if the write
            // throws, the move is skipped and dirty stays set.
            class_2507.method_30614(root, tmp);
            Files.move(tmp, target, StandardCopyOption.REPLACE_EXISTING);
            // Reached only after the move succeeds, so any exception above keeps the data marked
            // for the next tick interval.
            dirty = false;
        } catch (IOException | RuntimeException e) {
            // Ошибки сохранения не бросаются дальше, чтобы не сорвать вызывающий автосейв.
            AuctionMod.LOGGER.error("Не удалось сохранить данные аукциона", e);
        }
    }

    /** Читает файл целиком; повреждённый файл не ломает запуск сервера. */
    public static void load(MinecraftServer server) {
        // Every collection, including those of the other managers, is cleared first, so a missing
        // file starts from empty state with default balances and slots.
        active.clear();
        expired.clear();
        balances.clear();
        slots.clear();
        closedPlayers.clear();
        globalClosed = false;
        Bank.clear();
        HomeManager.clear();
        Moderation.clear();
        WarpManager.clear();
        CoreManager.clear();
        Vanish.clear();
        SpawnManager.clear();
        ShopManager.clear();
        Roles.clear();
        FlyManager.clear();
        // After load the file is not rewritten until something sets dirty again.
        dirty = false;

        Path target = file(server);
        // With no file the method returns after the reset, leaving players at START_BALANCE and
        // DEFAULT_SLOTS.
        if (!Files.exists(target)) return;
        try {
            class_7225.class_7874 registries = server.method_30611();
            class_2487 root = class_2507.method_30613(target, class_2505.method_53898());

            // 10 - тип тега compound
            class_2499 activeTag = root.method_10554("active", 10);
            for (int i = 0; i < activeTag.size(); i++) {
                // readListing returns null for a lot it cannot decode; that lot is skipped and the
                // rest still load.
                Listing l = readListing(activeTag.method_10602(i), registries);
                if (l != null) active.add(l);
            }

            class_2499 expiredTag = root.method_10554("expired", 10);
            for (int i = 0; i < expiredTag.size(); i++) {
                Listing l = readListing(expiredTag.method_10602(i), registries);
                // Regroups expired lots by seller, the inverse of the flattening in save.
                if (l != null) expired.computeIfAbsent(l.getSellerUuid(), k -> new ArrayList<>()).add(l);
            }

            class_2487 balTag = root.method_10562("balances");
            // A key that is not a valid UUID throws out of the whole try block, so nothing after
            // it is read, the isolated sections included.
            for (String key : balTag.method_10541()) balances.put(UUID.fromString(key), balTag.method_10537(key));

            class_2487 slotTag = root.method_10562("slots");
            for (String key : slotTag.method_10541()) slots.put(UUID.fromString(key), slotTag.method_10550(key));

            class_2487 closedTag = root.method_10562("closedPlayers");
            for (String key : closedTag.method_10541()) closedPlayers.add(UUID.fromString(key));

            globalClosed = root.method_10577("globalClosed");

            // Каждый подмодуль читаем отдельной секцией с автономным try/catch.
            // Это тот же принцип, что в save(): ошибка одного раздела
            // не блокирует остальные — мы вытащим всё остальное, что лежит в файле.
            loadSection("bank", () -> Bank.fromNbt(root.method_10562("bank")));
            loadSection("homeData", () -> HomeManager.fromNbt(root.method_10562("homeData")));
            loadSection("moderation", () -> Moderation.fromNbt(root.method_10562("moderation")));
            loadSection("warpData", () -> WarpManager.fromNbt(root.method_10562("warpData")));
            loadSection("coreData", () -> CoreManager.fromNbt(root.method_10562("coreData")));
            loadSection("vanishData", () -> Vanish.fromNbt(root.method_10562("vanishData")));
            loadSection("spawnData", () -> SpawnManager.fromNbt(root.method_10562("spawnData")));
            loadSection("shopData", () -> ShopManager.fromNbt(root.method_10562("shopData")));
            loadSection("roleData", () -> Roles.fromNbt(root.method_10562("roleData")));
            loadSection("flyData", () -> FlyManager.fromNbt(root.method_10562("flyData")));
        } catch (IOException | RuntimeException e) {
            // Whatever was read before the failure stays in memory; the file is copied to .broken,
            // replacing an earlier copy, and a failure of that copy is ignored.
            AuctionMod.LOGGER.error("Не удалось загрузить данные аукциона", e);
            // Оставляем нетронутую копию для ручного восстановления.
            try {
                Files.copy(target, target.resolveSibling("auctionmod.dat.broken"), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException ignored) {
                // Не удалось сохранить копию - продолжаем без неё
            }
        }
    }

    private static class_2487 writeListing(Listing l, class_7225.class_7874 registries) {
        class_2487 c = new class_2487();
        // These key names must match what readListing reads: id, seller, sellerName, unit, time
        // and item.
        c.method_25927("id", l.getId());
        c.method_25927("seller", l.getSellerUuid());
        c.method_10582("sellerName", l.getSellerName());
        c.method_10544("unit", l.getUnitPrice());
        c.method_10544("time", l.getCreationTime());
        c.method_10566("item", l.getItemStack().method_57358(registries));
        return c;
    }

    private static Listing readListing(class_2487 c, class_7225.class_7874 registries) {
        try {
            // An empty result drops the lot, and the catch below turns any RuntimeException into a
            // skipped lot with a warning.
            Optional<class_1799> stack = class_1799.method_57360(registries, c.method_10580("item"));
            if (stack.isEmpty()) return null;
            class_1799 item = stack.get();
            long unit;
            // Without "unit" the fallback ceiling-divides the stored "price" by the count, e.g.
            // 100 over 3 items gives (100 + 2) / 3 = 34, never below 1; Math.max in the divisor
            // keeps a zero count from dividing by zero.
            if (c.method_10545("unit")) {
                unit = c.method_10537("unit");
            } else {
                // Старый формат хранил общую цену лота. Приводим к цене за штуку,
                // округляя вверх, чтобы продавец случайно не потерял кристаллы.
                unit = Math.max(1, (c.method_10537("price") + item.method_7947() - 1) / Math.max(1, item.method_7947()));
            }
            // The saved time is restored, so expiry continues from the original creationTime
            // rather than restarting on load.
            return new Listing(c.method_25926("id"), c.method_25926("seller"), c.method_10558("sellerName"),
                    item, unit, c.method_10537("time"));
        } catch (RuntimeException e) {
            AuctionMod.LOGGER.warn("Пропущен повреждённый лот аукциона", e);
            return null;
        }
    }
}
