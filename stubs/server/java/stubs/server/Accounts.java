/*
 * Stand-in for the maker's user account database, which its sign-in, traffic, event and map
 * servers share. Seeded from data/users.json (plain passwords there, kept as MD5 here as the app
 * sends them).
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class Accounts {
    static final class User {
        int uid;
        String name;
        String displayName;
        String mail;
        String md5;
        String token;
        String picture;
        JsonObject roles;
        String social; // "type:id:token" of the last social sign-in, or null
    }

    private static final List<User> USERS = new ArrayList<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private Accounts() {
    }

    static void reset() {
        USERS.clear();
        for (JsonElement e : StubServer.data("users.json").getAsJsonArray("items")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.uid = o.get("uid").getAsInt();
            u.name = o.get("name").getAsString();
            u.displayName = o.get("display_name").getAsString();
            u.mail = o.get("mail").getAsString();
            u.md5 = o.get("password").isJsonNull() ? null : md5(o.get("password").getAsString());
            u.token = o.get("token").getAsString();
            u.picture = o.get("picture").getAsString();
            u.roles = o.getAsJsonObject("roles");
            u.social = o.get("social").isJsonNull() ? null : o.get("social").getAsString();
            USERS.add(u);
        }
    }

    /** The user whose name or e-mail is the given login, ignoring case. */
    static User byLogin(String login) {
        if (login == null) return null;
        for (User u : USERS) {
            if (u.name.equalsIgnoreCase(login) || u.mail.equalsIgnoreCase(login)) return u;
        }
        return null;
    }

    /** The user with this login and MD5 password, or null. */
    static User check(String login, String md5) {
        User u = byLogin(login);
        return u != null && u.md5 != null && md5 != null && u.md5.equalsIgnoreCase(md5) ? u : null;
    }

    /** The user linked to this social account (type and id), whatever the token. */
    static User bySocialId(String type, String id) {
        for (User u : USERS) {
            if (u.social != null && u.social.startsWith(type + ":" + id + ":")) return u;
        }
        return null;
    }

    /** The user whose current social sign-in is exactly "type:id:token", or null. */
    static User bySocial(String type, String id, String token) {
        User u = bySocialId(type, id);
        return u != null && u.social.equals(type + ":" + id + ":" + token) ? u : null;
    }

    static User bySocial(String social) {
        String[] p = social == null ? new String[0] : social.split(":", 3);
        return p.length == 3 ? bySocial(p[0], p[1], p[2]) : null;
    }

    static User create(String name, String mail, String md5, String social) {
        User u = new User();
        u.uid = USERS.stream().mapToInt(x -> x.uid).max().orElse(100) + 1;
        u.name = name;
        u.displayName = mail.contains("@") ? mail.substring(0, mail.indexOf('@')) : name;
        u.mail = mail;
        u.md5 = md5;
        u.token = hex(16);
        u.picture = "default.png";
        u.roles = new JsonObject();
        u.roles.addProperty("2", "authenticated user");
        u.social = social;
        USERS.add(u);
        return u;
    }

    /** The user as the sign-in API returns it: every field of the app's User that comes from JSON. */
    static JsonObject json(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", u.uid);
        o.addProperty("display_name", u.displayName);
        o.addProperty("name", u.name);
        o.addProperty("profile_picture_fullpath", pictureUrl(u.picture));
        o.addProperty("longdousertoken", u.token);
        o.addProperty("mail", u.mail);
        o.add("roles", u.roles.deepCopy());
        return o;
    }

    static String pictureUrl(String picture) {
        return "https://map.service.example/sites/default/files/pictures/" + picture;
    }

    static boolean hasPicture(String picture) {
        return USERS.stream().anyMatch(u -> u.picture.equals(picture));
    }

    static String md5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return String.format(Locale.ROOT, "%032x", new BigInteger(1, md.digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return String.format(Locale.ROOT, "%0" + bytes * 2 + "x", new BigInteger(1, b));
    }
}
