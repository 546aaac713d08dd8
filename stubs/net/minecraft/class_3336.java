// Stand-in for Minecraft's BannedPlayerEntry (intermediary class_3336), written for the mod's calls.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.Date;

public class class_3336 {
    private final GameProfile profile;
    private final Date created;
    private final String source;
    private final Date expiry;
    private final String reason;

    /**
     * This stub keeps a null date or source as given, where Minecraft substitutes the current time
     * or a default source.
     */
    public class_3336(GameProfile profile, Date created, String source, Date expiry, String reason) {
        this.profile = profile;
        this.created = created;
        this.source = source;
        this.expiry = expiry;
        this.reason = reason;
    }

    public GameProfile profile() {
        return profile;
    }

    public Date created() {
        return created;
    }

    public String source() {
        return source;
    }

    /** Null for a ban without end. */
    public Date method_14627() {
        return expiry;
    }

    public String method_14639() {
        return reason;
    }

    boolean isExpired() {
        return expiry != null && expiry.getTime() <= System.currentTimeMillis();
    }
}
