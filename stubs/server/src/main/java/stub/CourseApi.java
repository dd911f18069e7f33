/*
 * Part of the stub backend server (see StubServer): the course catalogue, a course's details,
 * subjects, chapters, videos and documents, buying or claiming a course, and the user's courses
 * (course/*).
 */
package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.List;

public class CourseApi {

    static void register(StubServer server) {
        Store store = server.store;
        server.route("course/search", r -> {
            JSONObject user = store.userByToken(r.authorization);
            List<JSONObject> courses;
            if (r.param("page").isEmpty() && !r.param("radius").isEmpty()) {
                // Without paging the home screen asks for the courses of the user's district.
                String district = user == null ? "" : user.optString("district");
                courses = store.where("courses", c -> district.equals(organization(store, c).optString("district_name")));
            } else {
                courses = store.where("courses", c -> "1".equals(c.optString("is_public")));
            }
            int limit = Math.max(1, r.intParam("limit", 20));
            int page = Math.max(1, r.intParam("page", 1));
            JSONArray record = new JSONArray();
            for (int i = (page - 1) * limit; i < Math.min(courses.size(), page * limit); i++) record.put(listItem(store, courses.get(i), user));
            return StubServer.ok("ok", new JSONObject().put("record", record));
        });
        server.route("course/details", r -> {
            JSONObject course = store.find("courses", "id", r.param("id"));
            if (course == null) return StubServer.fail("Course not found");
            JSONObject org = organization(store, course);
            JSONObject data = new JSONObject();
            for (String key : new String[]{"id", "name", "description", "content", "type", "image", "price", "discount_price", "expiry_date"}) {
                data.put(key, course.get(key));
            }
            List<JSONObject> chapters = chapters(store, course.getInt("id"), null);
            JSONArray subjects = new JSONArray();
            for (JSONObject s : store.where("course_subjects", s -> s.optInt("course_id") == course.optInt("id"))) {
                subjects.put(new JSONObject().put("subject_id", s.getInt("subject_id")).put("subject_name", s.getString("subject_name"))
                        .put("subject_image", s.getString("subject_image")).put("instructor", instructor(store, s.getInt("instructor_id"))));
            }
            data.put("total_chapters", chapters.size()).put("total_videos", chapters.size())
                    .put("total_documents", documents(store, chapters)).put("total_duration", duration(chapters))
                    .put("organization", new JSONObject().put("id", org.getInt("id")).put("name", org.getString("name")))
                    .put("course_point", points(course)).put("instructor", instructor(store, course.getInt("instructor_id")))
                    .put("subjects", subjects);
            return StubServer.ok("ok", data);
        });
        server.route("course/chapter-details", r -> {
            JSONObject course = store.find("courses", "id", r.param("course_id"));
            if (course == null) return StubServer.fail("Course not found");
            Integer subjectId = r.param("subject_id").isEmpty() ? null : r.intParam("subject_id", 0);
            List<JSONObject> chapters = chapters(store, course.getInt("id"), subjectId);
            JSONObject data = new JSONObject().put("total_chapters", String.valueOf(chapters.size()))
                    .put("total_duration", String.valueOf(duration(chapters))).put("total_documents", String.valueOf(documents(store, chapters)));
            if (subjectId == null) {
                JSONObject info = new JSONObject();
                for (String key : new String[]{"id", "name", "description", "content", "image", "price", "discount_price", "expiry_date", "is_public", "created_at"}) {
                    info.put(key, course.get(key));
                }
                info.put("is_paid", buyPrice(course) > 0 ? "1" : "0");
                JSONArray rows = new JSONArray();
                for (JSONObject c : chapters) {
                    rows.put(new JSONObject().put("id", c.getInt("id")).put("title", c.getString("title"))
                            .put("description", c.getString("description")).put("duration", c.getString("duration")));
                }
                data.put("course", info).put("chapters", rows).put("course_point", points(course));
            } else {
                JSONObject s = store.where("course_subjects", x -> x.optInt("course_id") == course.optInt("id") && x.optInt("subject_id") == subjectId)
                        .stream().findFirst().orElse(null);
                if (s == null) return StubServer.fail("Subject not found");
                JSONArray rows = new JSONArray();
                for (JSONObject c : chapters) rows.put(new JSONObject().put("title", c.getString("title")).put("description", c.getString("description")));
                data.put("subjects", new JSONArray().put(new JSONObject().put("id", subjectId).put("name", s.getString("subject_name"))
                        .put("image", s.getString("subject_image")).put("description", s.getString("description")).put("content", s.getString("content"))
                        .put("video_upload", s.getString("video_upload")).put("created_at", s.getString("created_at"))
                        .put("updated_at", s.getString("updated_at")).put("chapters", rows)));
            }
            return StubServer.ok("ok", data);
        });
        server.route("course/fetch", r -> {
            JSONObject course = store.find("courses", "id", r.param("course_id"));
            if (course == null) return StubServer.fail("Course not found");
            if (!owns(store, store.userByToken(r.authorization), course)) return StubServer.fail("Buy this course to watch its videos");
            JSONArray data = new JSONArray();
            List<JSONObject> subjects = store.where("course_subjects", s -> s.optInt("course_id") == course.optInt("id")
                    && (r.param("subject_id").isEmpty() || s.optString("subject_id").equals(r.param("subject_id"))));
            if (subjects.isEmpty()) {
                data.put(new JSONObject().put("subject_id", JSONObject.NULL).put("subject_name", JSONObject.NULL)
                        .put("chapters", videoChapters(store, chapters(store, course.getInt("id"), null))));
            }
            for (JSONObject s : subjects) {
                data.put(new JSONObject().put("subject_id", s.getString("subject_id")).put("subject_name", s.getString("subject_name"))
                        .put("chapters", videoChapters(store, chapters(store, course.getInt("id"), s.getInt("subject_id")))));
            }
            return StubServer.ok("ok", data);
        });
        server.route("course/buy", r -> {
            JSONObject user = store.userByToken(r.authorization);
            JSONObject course = store.find("courses", "id", r.param("course_id"));
            if (user == null || course == null) return StubServer.fail("Course not found");
            if (purchased(store, user, course)) return StubServer.fail("You already own this course");
            if (buyPrice(course) > 0 && (r.param("payment_id").isEmpty() || r.param("payment_id").equals("0"))) {
                return StubServer.fail("Payment is required for this course");
            }
            LocalDate expiry = LocalDate.parse(course.getString("expiry_date"));
            int months = r.intParam("expiry_month", 0);
            if (months > 0 && LocalDate.now().plusMonths(months).isBefore(expiry)) expiry = LocalDate.now().plusMonths(months);
            int paid = buyPrice(course) * Math.max(1, months);
            String now = AuthApi.now();
            JSONObject purchase = new JSONObject().put("id", store.nextId("purchases", "id")).put("register_user_id", user.getInt("id"))
                    .put("course_id", course.getInt("id")).put("amount", paid + ".00").put("status", 1).put("payment_id", r.param("payment_id"))
                    .put("purchase_date", LocalDate.now().toString()).put("expiry_date", expiry.toString()).put("created_at", now).put("updated_at", now);
            store.table("purchases").put(purchase);
            return StubServer.ok(paid == 0 ? "Course claimed" : "Course purchased", purchase);
        });
        server.route("course/our-courses", r -> {
            JSONObject user = store.userByToken(r.authorization);
            if (user == null) return StubServer.fail("Please log in again");
            JSONArray data = new JSONArray();
            for (JSONObject p : store.where("purchases", p -> p.optInt("register_user_id") == user.optInt("id"))) {
                JSONObject course = store.find("courses", "id", p.getInt("course_id"));
                data.put(new JSONObject().put("course_id", course.getInt("id")).put("course_name", course.getString("name"))
                        .put("description", course.getString("description")).put("image", course.getString("image"))
                        .put("expiry_date", p.getString("expiry_date")).put("price", course.getString("price")).put("type", course.getInt("type")));
            }
            return StubServer.ok("ok", data);
        });
    }

    static JSONObject listItem(Store store, JSONObject course, JSONObject user) throws Exception {
        JSONObject item = new JSONObject();
        for (String key : new String[]{"id", "organization_id", "name", "description", "type", "price", "discount_price", "image"}) item.put(key, course.get(key));
        return item.put("is_purchased", purchased(store, user, course) ? 1 : 0);
    }

    /** A free course is open to everyone; a paid one to those who bought it. */
    static boolean owns(Store store, JSONObject user, JSONObject course) throws Exception {
        return buyPrice(course) == 0 || purchased(store, user, course);
    }

    /** Whether the user has bought or claimed the course. */
    static boolean purchased(Store store, JSONObject user, JSONObject course) throws Exception {
        return user != null && !store.where("purchases", p -> p.optInt("register_user_id") == user.optInt("id")
                && p.optInt("course_id") == course.optInt("id")).isEmpty();
    }

    static int buyPrice(JSONObject course) throws Exception {
        return (int) (Double.parseDouble(course.getString("price")) - Double.parseDouble(course.getString("discount_price")));
    }

    private static JSONObject organization(Store store, JSONObject course) {
        try {
            return store.find("organizations", "id", course.getInt("organization_id"));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private static List<JSONObject> chapters(Store store, int courseId, Integer subjectId) throws Exception {
        return store.where("chapters", c -> c.optInt("course_id") == courseId && (subjectId == null || c.optInt("subject_id") == subjectId));
    }

    private static int documents(Store store, List<JSONObject> chapters) throws Exception {
        int count = 0;
        for (JSONObject c : chapters) count += store.where("chapter_documents", d -> d.optInt("chapter_id") == c.optInt("id")).size();
        return count;
    }

    private static int duration(List<JSONObject> chapters) {
        int minutes = 0;
        for (JSONObject c : chapters) minutes += c.optInt("duration");
        return minutes;
    }

    private static JSONArray points(JSONObject course) throws Exception {
        JSONArray points = new JSONArray();
        JSONArray titles = course.getJSONArray("points");
        for (int i = 0; i < titles.length(); i++) points.put(new JSONObject().put("id", i + 1).put("title", titles.getString(i)));
        return points;
    }

    private static Object instructor(Store store, int staffId) throws Exception {
        JSONObject staff = store.find("staff", "id", staffId);
        if (staff == null) return JSONObject.NULL;
        return new JSONObject().put("id", staff.getInt("id")).put("name", staff.getString("name"))
                .put("email", staff.getString("email")).put("image", staff.getString("image"));
    }

    private static JSONArray videoChapters(Store store, List<JSONObject> chapters) throws Exception {
        JSONArray rows = new JSONArray();
        for (JSONObject c : chapters) {
            JSONArray docs = new JSONArray();
            for (JSONObject d : store.where("chapter_documents", d -> d.optInt("chapter_id") == c.optInt("id"))) {
                docs.put(new JSONObject().put("id", d.getInt("id")).put("chapter_id", c.getInt("id"))
                        .put("media_path", d.getString("media_path")).put("media_size", Files.content(d.getString("media_path").replaceFirst("^.*/files/", "")).length));
            }
            JSONObject row = new JSONObject();
            for (String key : new String[]{"id", "title", "description", "duration", "video_url", "video_upload", "status", "order_by"}) row.put(key, c.get(key));
            rows.put(row.put("documents", docs));
        }
        return rows;
    }
}
