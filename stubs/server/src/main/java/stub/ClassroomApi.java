/*
 * Part of the stub backend server (see StubServer): a school's notices and announcements
 * (notice/*) and homework and study material (homework/*), listed, opened, written with files by a
 * teacher and deleted by their writer. A post for class 0 is for the whole school.
 */
package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class ClassroomApi {

    static void register(StubServer server) {
        Store store = server.store;
        for (String family : new String[]{"notice", "homework"}) {
            String[] kinds = family.equals("notice") ? new String[]{"NOTICE", "ANNOUNCEMENT"} : new String[]{"HOMEWORK", "STUDY_MATERIAL"};
            server.route(family + "/search", r -> {
                String kind = kinds[r.param("type").equals("2") ? 1 : 0];
                List<JSONObject> posts = store.where("posts", p -> p.optString("kind").equals(kind)
                        && p.optString("organization_id").equals(r.param("organization_id"))
                        && (r.param("teacher_id").isEmpty() || p.optString("teacher_id").equals(r.param("teacher_id")))
                        && (r.param("class_id").isEmpty() || p.optInt("class_id") == 0 || p.optString("class_id").equals(r.param("class_id"))));
                posts.sort(Comparator.comparingInt((JSONObject p) -> p.optInt("id")).reversed());
                int limit = Math.max(1, r.intParam("limit", 10));
                int page = Math.max(1, r.intParam("page", 1));
                JSONArray record = new JSONArray();
                for (int i = (page - 1) * limit; i < Math.min(posts.size(), page * limit); i++) record.put(item(store, posts.get(i)));
                return StubServer.ok("ok", new JSONObject().put("record", record));
            });
            server.route(family + "/details", r -> {
                JSONObject post = post(store, r.param("id"), kinds);
                if (post == null) return StubServer.fail("Not found");
                JSONArray media = new JSONArray();
                JSONArray files = post.getJSONArray("media");
                for (int i = 0; i < files.length(); i++) {
                    JSONObject file = files.getJSONObject(i);
                    String path = file.getString("media_path");
                    media.put(new JSONObject(file.toString()).put("media_size", Files.content(path.replaceFirst("^.*/files/", "")).length));
                }
                JSONObject response = new JSONObject().put("title", post.getString("title")).put("description", post.getString("description"))
                        .put("created_date", displayDate(post)).put("media", media);
                return StubServer.ok("ok", new JSONObject().put("response", response));
            });
            server.route(family + "/create", r -> {
                JSONObject teacher = store.find("staff", "id", r.param("teacher_id"));
                if (teacher == null || !teacher.optString("organization_id").equals(r.param("organization_id"))) {
                    return StubServer.fail("Only teachers of this school can post here");
                }
                if (r.param("title").trim().isEmpty()) return StubServer.fail("Enter a title");
                JSONArray media = new JSONArray();
                for (String part : r.files.keySet()) {
                    String name = r.fileNames.get(part);
                    media.put(new JSONObject().put("id", String.valueOf(store.nextId("posts", "id") * 100 + media.length()))
                            .put("media_name", name).put("media_path", store.baseUrl + "/files/" + Files.upload(name, r.files.get(part))));
                }
                JSONObject post = new JSONObject().put("id", store.nextId("posts", "id")).put("kind", kinds[r.param("type").equals("2") ? 1 : 0])
                        .put("organization_id", r.intParam("organization_id", 0)).put("class_id", r.intParam("class_id", 0))
                        .put("teacher_id", teacher.getInt("id")).put("title", r.param("title")).put("description", r.param("description"))
                        .put("created_at", Instant.now().toString()).put("media", media);
                store.table("posts").put(post);
                return StubServer.ok("Posted", item(store, post));
            });
            server.route(family + "/delete", r -> {
                JSONObject post = post(store, r.param("id"), kinds);
                if (post == null || !post.optString("teacher_id").equals(r.param("teacher_id"))) return StubServer.fail("You can only delete your own posts");
                store.remove("posts", post);
                return StubServer.ok("Deleted", null);
            });
        }
    }

    private static JSONObject post(Store store, String id, String[] kinds) throws Exception {
        JSONObject post = store.find("posts", "id", id);
        return post != null && (post.optString("kind").equals(kinds[0]) || post.optString("kind").equals(kinds[1])) ? post : null;
    }

    private static Instant createdAt(JSONObject post) {
        String value = post.optString("created_at");
        return value.contains("T") ? Instant.parse(value) : LocalDate.parse(value).atTime(9, 0).toInstant(ZoneOffset.UTC);
    }

    private static String displayDate(JSONObject post) {
        return DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH).withZone(ZoneOffset.UTC).format(createdAt(post));
    }

    private static JSONObject item(Store store, JSONObject post) throws Exception {
        JSONObject teacher = store.find("staff", "id", post.getInt("teacher_id"));
        return new JSONObject().put("id", post.getInt("id")).put("title", post.getString("title")).put("description", post.getString("description"))
                .put("created_date", displayDate(post)).put("created_at", createdAt(post).toString()).put("sender_id", post.getInt("teacher_id"))
                .put("sender_name", teacher == null ? "" : teacher.getString("name")).put("sender_image", teacher == null ? "" : teacher.getString("image"));
    }
}
