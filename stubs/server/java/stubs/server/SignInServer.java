/*
 * Stand-in for the sign-in module's server (AuthenticationApplication.url: www.service.example and
 * www-test.service.example, /ajax/app/): POST signin, signup, resetpassword. Every answer is HTTP 200
 * with the envelope {"status":{"code","text"},"data":...}; the envelope's code tells the outcome.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

final class SignInServer {
    private SignInServer() {
    }

    static void handle(Req r) throws IOException {
        if (!r.path.startsWith("/ajax/app/")) {
            r.notFound();
            return;
        }
        String op = r.path.substring("/ajax/app/".length());
        if (!op.equals("signin") && !op.equals("signup") && !op.equals("resetpassword")) {
            r.notFound();
            return;
        }
        if (r.wrongMethod("POST")) return;
        boolean th = "th".equals(r.q("locale"));
        Map<String, String> form = r.form();
        switch (op) {
            case "signin" -> signIn(r, form, th);
            case "signup" -> signUp(r, form, th);
            default -> resetPassword(r, form, th);
        }
    }

    private static void signIn(Req r, Map<String, String> form, boolean th) throws IOException {
        String social = blank(form.get("socialtoken"));
        if (social != null) {
            String[] p = social.split(":", 3);
            if (p.length != 3 || p[0].isEmpty() || p[1].isEmpty() || p[2].isEmpty()) {
                reply(r, 400, th ? "ข้อมูลบัญชีโซเชียลไม่ถูกต้อง" : "Invalid social account token", null);
                return;
            }
            Accounts.User u = Accounts.bySocialId(p[0], p[1]);
            if (u == null) {
                // First social sign-in registers the account.
                String mail = blank(form.get("email"));
                u = Accounts.create(p[0] + "_" + p[1], mail == null ? "" : mail, null, social);
            }
            u.social = social;
            reply(r, 200, "OK", Accounts.json(u));
            return;
        }
        String username = blank(form.get("username"));
        String spass = blank(form.get("spass"));
        if (username == null || spass == null) {
            reply(r, 400, th ? "กรุณากรอกชื่อผู้ใช้และรหัสผ่าน" : "Username and password are required", null);
            return;
        }
        Accounts.User u = Accounts.check(username, spass);
        if (u == null) {
            reply(r, 401, th ? "ชื่อผู้ใช้หรือรหัสผ่านไม่ถูกต้อง" : "Incorrect username or password", null);
            return;
        }
        reply(r, 200, "OK", Accounts.json(u));
    }

    private static void signUp(Req r, Map<String, String> form, boolean th) throws IOException {
        String uname = blank(form.get("uname"));
        String pwd = blank(form.get("pwd"));
        if (uname == null || pwd == null) {
            reply(r, 400, th ? "กรุณากรอกอีเมลและรหัสผ่าน" : "E-mail and password are required", null);
        } else if (!uname.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            reply(r, 400, th ? "รูปแบบอีเมลไม่ถูกต้อง" : "Invalid e-mail address", null);
        } else if (Accounts.byLogin(uname) != null) {
            reply(r, 409, th ? "อีเมลนี้ถูกใช้สมัครแล้ว" : "This e-mail is already registered", null);
        } else {
            Accounts.create(uname, uname, Accounts.md5(pwd), null);
            reply(r, 200, th ? "สมัครสมาชิกเรียบร้อย" : "Your account has been created", null);
        }
    }

    private static void resetPassword(Req r, Map<String, String> form, boolean th) throws IOException {
        String uname = blank(form.get("uname"));
        Accounts.User u = Accounts.byLogin(uname);
        if (uname == null) {
            reply(r, 400, th ? "กรุณากรอกอีเมล" : "E-mail is required", null);
        } else if (u == null || u.md5 == null) {
            reply(r, 404, th ? "ไม่พบบัญชีผู้ใช้นี้" : "No account found for " + uname, null);
        } else {
            reply(r, 200, th ? "ส่งลิงก์ตั้งรหัสผ่านใหม่ไปที่ " + u.mail + " แล้ว" : "A password reset link has been sent to " + u.mail, null);
        }
    }

    private static String blank(String s) {
        return s == null || s.isBlank() ? null : s;
    }

    private static void reply(Req r, int code, String text, JsonElement data) throws IOException {
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        status.addProperty("text", text);
        JsonObject body = new JsonObject();
        body.add("status", status);
        body.add("data", data);
        r.json(200, body);
    }
}
