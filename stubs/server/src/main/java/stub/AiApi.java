/*
 * Part of the stub backend server (see StubServer): a plain stand-in for the assistant behind
 * ai/ask, which no served package provides. Its answer is computed from the question and the
 * store: the courses and subjects the question names, or the user's own courses.
 */
package stub;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AiApi {

    static void register(StubServer server) {
        Store store = server.store;
        server.route("ai/ask", r -> {
            String question = r.param("question").trim().toLowerCase();
            if (question.isEmpty()) return new JSONObject().put("status", false).put("message", "Please type a question.");
            List<String> lines = new ArrayList<>();
            if (question.contains("my course")) {
                for (JSONObject p : store.where("purchases", p -> p.optString("register_user_id").equals(r.param("user_id")))) {
                    JSONObject course = store.find("courses", "id", p.getInt("course_id"));
                    lines.add(course.getString("name") + " (valid until " + p.getString("expiry_date") + ")");
                }
                if (lines.isEmpty()) lines.add("You have no courses yet. Free courses can be claimed from the course catalogue.");
            }
            for (JSONObject course : store.where("courses", c -> question.contains(c.optString("name").toLowerCase()))) {
                int price = CourseApi.buyPrice(course);
                lines.add(course.getString("name") + ": " + course.getString("description") + ". "
                        + (price == 0 ? "It is free." : "It costs ₹" + price + " a month."));
            }
            for (JSONObject subject : store.where("course_subjects", s -> question.contains(s.optString("subject_name").toLowerCase()))) {
                JSONObject course = store.find("courses", "id", subject.getInt("course_id"));
                lines.add(subject.getString("subject_name") + " (" + subject.getString("description") + ") is taught in " + course.getString("name") + ".");
            }
            if (lines.isEmpty()) {
                StringBuilder names = new StringBuilder();
                for (JSONObject course : store.where("courses", c -> true)) names.append(names.length() > 0 ? ", " : "").append(course.getString("name"));
                lines.add("I could not find a course or subject in your question. Courses you can ask about: " + names + ".");
            }
            return new JSONObject().put("status", true).put("answer", String.join("\n", lines));
        });
    }
}
