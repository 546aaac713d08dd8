// Stand-in for Minecraft's DataComponentTypes (intermediary class_9334): the components the mod sets, each with its NBT form.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Registers only six components, each with a hand-written NBT encoder and decoder, unlike
 * Minecraft, whose component types carry a Codec and a PacketCodec and cover far more components.
 */
public final class class_9334 {
    static final Map<String, class_9331<?>> BY_ID = new LinkedHashMap<>();

    public static final class_9331<class_2561> field_49631 = register("custom_name", class_9334::writeText, class_9334::readText);
    public static final class_9331<class_9290> field_49632 = register("lore", lore -> {
        class_2499 list = new class_2499();
        for (class_2561 line : lore.comp_2400()) list.add(writeText(line));
        return list;
    }, tag -> {
        List<class_2561> lines = new ArrayList<>();
        for (class_2520 line : (class_2499) tag) lines.add(readText(line));
        return new class_9290(lines);
    });
    public static final class_9331<class_9280> field_49637 = register("custom_model_data",
            data -> class_2497.method_23247(data.comp_2382()), tag -> new class_9280(((class_2497) tag).value()));
    public static final class_9331<Boolean> field_49641 = register("enchantment_glint_override",
            class_2481::method_23234, tag -> ((class_2481) tag).value() != 0);
    public static final class_9331<class_9296> field_49617 = register("profile", profile -> {
        class_2487 tag = new class_2487();
        tag.method_10582("name", profile.gameProfile().getName());
        tag.method_25927("id", profile.gameProfile().getId());
        return tag;
    }, tag -> new class_9296(new GameProfile(((class_2487) tag).method_25926("id"), ((class_2487) tag).method_10558("name"))));
    public static final class_9331<class_4174> field_50075 = register("food", food -> {
        class_2487 tag = new class_2487();
        tag.method_10569("nutrition", food.nutrition());
        tag.method_10548("saturation", food.saturation());
        return tag;
    }, tag -> new class_4174(((class_2487) tag).method_10550("nutrition"), ((class_2487) tag).method_10583("saturation")));

    private class_9334() {
    }

    private static <T> class_9331<T> register(String id, Function<T, class_2520> encoder, Function<class_2520, T> decoder) {
        class_9331<T> type = new class_9331<>(id, encoder, decoder);
        BY_ID.put(id, type);
        return type;
    }

    /** A text as NBT: its literal or translation key with arguments, colour, bold, italic and siblings. */
    static class_2520 writeText(class_2561 text) {
        class_5250 mutable = (class_5250) text;
        class_2487 tag = new class_2487();
        if (mutable.literal() != null) {
            tag.method_10582("text", mutable.literal());
        } else {
            tag.method_10582("translate", mutable.key());
            class_2499 with = new class_2499();
            for (Object arg : mutable.args()) with.add(arg instanceof class_2561 t ? writeText(t) : writeText(class_2561.method_43470(String.valueOf(arg))));
            tag.method_10566("with", with);
        }
        class_2583 style = text.method_10866();
        if (style.method_10973() != null) tag.method_10582("color", style.method_10973().method_537());
        if (style.bold() != null) tag.method_10556("bold", style.bold());
        if (style.italic() != null) tag.method_10556("italic", style.italic());
        class_2499 extra = new class_2499();
        for (class_2561 sibling : text.method_10855()) extra.add(writeText(sibling));
        if (!extra.isEmpty()) tag.method_10566("extra", extra);
        return tag;
    }

    static class_2561 readText(class_2520 element) {
        class_2487 tag = (class_2487) element;
        class_5250 text;
        if (tag.method_10545("translate")) {
            class_2499 with = tag.method_10554("with", 10);
            Object[] args = new Object[with.size()];
            for (int i = 0; i < args.length; i++) args[i] = readText(with.get(i));
            text = class_2561.method_43469(tag.method_10558("translate"), args);
        } else {
            text = class_2561.method_43470(tag.method_10558("text"));
        }
        class_2583 style = class_2583.field_24360.method_10977(class_124.method_533(tag.method_10558("color")));
        if (tag.method_10545("bold")) style = style.method_10982(tag.method_10577("bold"));
        if (tag.method_10545("italic")) style = style.method_10978(tag.method_10577("italic"));
        text.method_10862(style);
        for (class_2520 sibling : tag.method_10554("extra", 10)) text.method_10852(readText(sibling));
        return text;
    }
}
