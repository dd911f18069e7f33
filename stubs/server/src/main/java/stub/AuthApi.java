/*
 * Part of the stub backend server (see StubServer): sign-up with an OTP, login, the single-device
 * token, password reset, the profile with the subjects and classes to choose from, and the user's
 * organizations (auth/*, subjects, classes). Sending an SMS is a
 * service this server stands in for: the OTP it generates is never in an answer, only in the text it
 * would send, which is printed to its console.
 */
package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class AuthApi {

    private static final Random random = new Random();

    static void register(StubServer server) {
        Store store = server.store;
        server.route("auth/send-otp", r -> {
            String mobile = Crypto.decrypt(r.param("mobile_no"));
            if (!mobile.matches("\\d{10}")) return StubServer.fail("Enter a valid mobile number");
            if (store.find("users", "mobile_no", mobile) != null) return StubServer.fail("This mobile number is already registered. Please log in.");
            JSONObject session = newSession(store, mobile, "register");
            JSONObject data = new JSONObject().put("Status", "Success").put("Details", session.getString("id"));
            return StubServer.ok("OTP sent", data);
        });
        server.route("auth/otp", r -> {
            String mobile = Crypto.decrypt(r.param("mobile_no"));
            if (store.find("users", "mobile_no", mobile) == null) return StubServer.fail("No account uses this mobile number");
            JSONObject session = newSession(store, mobile, "forgot");
            return StubServer.ok("OTP sent", new JSONObject().put("session_id", session.getString("id")));
        });
        server.route("auth/verify", r -> verify(store, r, r.param("Details"), "register"));
        server.route("auth/verify-otp", r -> verify(store, r, r.param("session_id"), "forgot"));
        server.route("auth/register", r -> {
            JSONObject session = verifiedSession(store, r, r.param("Details"), "register");
            if (session == null) return StubServer.fail("Verify your mobile number first");
            String password = Crypto.decrypt(r.param("password"));
            if (password.isEmpty()) return StubServer.fail("Enter a password");
            JSONObject user = new JSONObject()
                    .put("id", store.nextId("users", "id")).put("name", "").put("mobile_no", session.getString("mobile_no"))
                    .put("password", password).put("email", JSONObject.NULL).put("type", JSONObject.NULL).put("board_type", JSONObject.NULL)
                    .put("class", JSONObject.NULL).put("state", JSONObject.NULL).put("district", JSONObject.NULL).put("city", JSONObject.NULL)
                    .put("pincode", JSONObject.NULL).put("subjects", new JSONArray()).put("created_at", now());
            store.table("users").put(user);
            store.remove("otp_sessions", session);
            login(user);
            return StubServer.ok("Registration successful", loginData(user));
        });
        server.route("auth/reset-password", r -> {
            JSONObject session = verifiedSession(store, r, r.param("session_id"), "forgot");
            if (session == null) return StubServer.fail("Verify your mobile number first");
            String password = Crypto.decrypt(r.param("password"));
            if (password.isEmpty()) return StubServer.fail("Enter a password");
            store.find("users", "mobile_no", session.getString("mobile_no")).put("password", password).put("updated_at", now());
            store.remove("otp_sessions", session);
            return StubServer.ok("Password changed. Please log in.", null);
        });
        server.route("auth/login", r -> {
            JSONObject user = store.find("users", "mobile_no", Crypto.decrypt(r.param("mobile_no")));
            if (user == null || !user.optString("password").equals(Crypto.decrypt(r.param("password")))) {
                return StubServer.fail("Invalid mobile number or password");
            }
            login(user);
            return StubServer.ok("Login successful", loginData(user));
        });
        server.route("auth/get-token", r -> {
            JSONObject user = store.find("users", "id", r.param("user_id"));
            if (user == null) return StubServer.fail("Unknown user");
            return StubServer.ok("ok", new JSONObject().put("token", user.optString("token")).put("last_login", user.optString("last_login")));
        });
        server.route("auth/profile", r -> {
            JSONObject user = store.find("users", "id", r.param("id"));
            if (user == null) return StubServer.fail("Unknown user");
            if (r.json.has("subject_ids")) user.put("subjects", r.json.getJSONArray("subject_ids"));
            for (String key : new String[]{"type", "board_type", "class"}) {
                if (!r.param(key).isEmpty()) user.put(key, r.intParam(key, 0));
            }
            if (!r.param("name").isEmpty()) user.put("name", Crypto.decrypt(r.param("name")));
            if (!r.param("email").isEmpty()) user.put("email", Crypto.decrypt(r.param("email")));
            user.put("updated_at", now());
            JSONObject data = new JSONObject().put("user", profile(user)).put("selected_subjects", user.getJSONArray("subjects"));
            return StubServer.ok("Profile updated successfully.", data);
        });
        server.route("subjects", r -> StubServer.ok("ok", store.table("subjects")));
        server.route("classes", r -> StubServer.ok("ok", store.table("classes")));
        server.route("auth/get-user-by-code", r -> {
            String mobile = Crypto.decrypt(r.param("mobile_no"));
            String type = r.param("type");
            JSONArray entries = new JSONArray();
            if (type.equals("2")) {
                for (JSONObject staff : store.where("staff", s -> mobile.equals(s.optString("mobile")))) {
                    JSONObject org = store.find("organizations", "id", staff.getInt("organization_id"));
                    entries.put(new JSONObject().put("id", staff.getInt("id")).put("organization_id", org.getInt("id"))
                            .put("school_name", org.getString("name")).put("name", staff.getString("name")).put("image", staff.getString("image")));
                }
            } else {
                String key = type.equals("3") ? "parent_mobile" : "mobile";
                List<JSONObject> students = store.where("students", s -> mobile.equals(s.optString(key)));
                for (JSONObject student : students) {
                    JSONObject org = store.find("organizations", "id", student.getInt("organization_id"));
                    entries.put(new JSONObject().put("id", student.getInt("id")).put("name", student.getString("name"))
                            .put("organization_id", org.getInt("id")).put("school_name", org.getString("name"))
                            .put("class_id", student.getInt("class_id")).put("section_id", student.opt("section_id"))
                            .put("image", org.getString("image_url")));
                }
            }
            if (entries.length() == 0) return StubServer.fail("No organization is linked with this mobile number for this role");
            return StubServer.ok("Organizations found", entries);
        });
    }

    private static JSONObject newSession(Store store, String mobile, String purpose) throws Exception {
        JSONObject session = new JSONObject().put("id", UUID.randomUUID().toString()).put("mobile_no", mobile)
                .put("otp", String.format("%06d", random.nextInt(1000000))).put("purpose", purpose).put("verified", false);
        store.table("otp_sessions").put(session);
        System.out.println("SMS to " + mobile + ": your verification code is " + session.getString("otp"));
        return session;
    }

    private static JSONObject session(Store store, StubServer.Request r, String id, String purpose) throws Exception {
        JSONObject session = store.find("otp_sessions", "id", id);
        boolean matches = session != null && session.getString("purpose").equals(purpose)
                && session.getString("mobile_no").equals(Crypto.decrypt(r.param("mobile_no")));
        return matches ? session : null;
    }

    private static JSONObject verify(Store store, StubServer.Request r, String id, String purpose) throws Exception {
        JSONObject session = session(store, r, id, purpose);
        if (session == null || !session.getString("otp").equals(r.param("otp"))) return StubServer.fail("Invalid OTP");
        session.put("verified", true);
        return StubServer.ok("OTP verified", null);
    }

    private static JSONObject verifiedSession(Store store, StubServer.Request r, String id, String purpose) throws Exception {
        JSONObject session = session(store, r, id, purpose);
        return session != null && session.getBoolean("verified") ? session : null;
    }

    /** A new login replaces the token, which logs the user out on any other device. */
    private static void login(JSONObject user) throws Exception {
        user.put("token", UUID.randomUUID().toString().replace("-", "")).put("last_login", now());
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static JSONObject profile(JSONObject user) throws Exception {
        JSONArray subjects = user.getJSONArray("subjects");
        StringBuilder interested = new StringBuilder();
        for (int i = 0; i < subjects.length(); i++) interested.append(i > 0 ? "," : "").append(subjects.get(i));
        JSONObject profile = new JSONObject();
        for (String key : new String[]{"id", "name", "email", "class", "board_type", "type", "state", "district", "city", "pincode", "created_at"}) {
            profile.put(key, user.opt(key) == null ? JSONObject.NULL : user.get(key));
        }
        return profile.put("mobile_no", Crypto.encrypt(user.getString("mobile_no")))
                .put("interested_subjects", interested.length() == 0 ? JSONObject.NULL : interested.toString())
                .put("last_login", user.optString("last_login", user.getString("created_at")))
                .put("updated_at", user.optString("updated_at", user.getString("created_at")));
    }

    /** The login answer: the profile with the email encrypted, and the session token. */
    private static JSONObject loginData(JSONObject user) throws Exception {
        JSONObject data = profile(user);
        String email = user.isNull("email") ? "" : user.getString("email");
        return data.put("email", email.isEmpty() ? JSONObject.NULL : Crypto.encrypt(email)).put("token", user.getString("token"));
    }
}
