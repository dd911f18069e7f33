/*
 * Part of the stub backend server (see StubServer): a school's staff, birthdays, holidays, exams
 * and their timetables, the weekly timetable and a student's fees (teacher/search, birthday,
 * holiday, exam/*, timetable, fee/*).
 */
package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.List;

public class SchoolInfoApi {

    static void register(StubServer server) {
        Store store = server.store;
        server.route("teacher/search", r -> {
            JSONArray data = new JSONArray();
            for (JSONObject s : store.where("staff", s -> s.optString("organization_id").equals(r.param("organization_id")))) {
                data.put(new JSONObject().put("id", s.getInt("id")).put("name", s.getString("name")).put("email", s.getString("email"))
                        .put("image", s.getString("image")).put("type", s.getString("type")).put("mobile", s.getString("mobile")));
            }
            return StubServer.ok("ok", data);
        });
        server.route("birthday", r -> {
            JSONArray data = new JSONArray();
            for (JSONObject s : store.where("students", s -> s.optString("organization_id").equals(r.param("organization_id"))
                    && LocalDate.parse(s.optString("dob")).getMonthValue() == r.intParam("month", 0))) {
                data.put(new JSONObject().put("id", s.getInt("id")).put("name", s.getString("name")).put("dob", s.getString("dob"))
                        .put("roll_no", s.getString("roll_no")).put("admission_no", s.getString("admission_no")).put("image", s.getString("image")));
            }
            return StubServer.ok("ok", data);
        });
        server.route("holiday", r -> {
            JSONArray data = new JSONArray();
            for (JSONObject h : store.where("holidays", h -> h.optString("organization_id").equals(r.param("organization_id"))
                    && inMonth(h.optString("start_date"), r.intParam("month", 0), r.intParam("year", 0)))) {
                data.put(h);
            }
            return StubServer.ok("ok", data);
        });
        server.route("exam/list", r -> {
            JSONArray data = new JSONArray();
            for (JSONObject e : store.where("exams", e -> e.optString("organization_id").equals(r.param("organization_id"))
                    && e.optString("class_id").equals(r.param("class_id")))) {
                data.put(new JSONObject().put("exam_id", e.getInt("exam_id")).put("exam_name", e.getString("exam_name")).put("is_complete", e.getString("is_complete")));
            }
            return StubServer.ok("ok", data);
        });
        server.route("exam/time-table", r -> {
            JSONArray subjects = new JSONArray();
            for (JSONObject s : store.where("exam_subjects", s -> s.optString("exam_id").equals(r.param("exam_id")))) subjects.put(s);
            return StubServer.ok("ok", new JSONObject().put("subjects", subjects));
        });
        server.route("timetable", r -> {
            JSONArray data = new JSONArray();
            for (int day = 1; day <= 6; day++) {
                int dayValue = day;
                JSONArray slots = new JSONArray();
                for (JSONObject slot : store.where("timetable", t -> t.optString("organization_id").equals(r.param("organization_id"))
                        && t.optString("class_id").equals(r.param("class_id")) && t.optInt("day_value") == dayValue
                        && (r.param("section_id").isEmpty() || t.optString("section_id").equals(r.param("section_id"))))) {
                    slots.put(new JSONObject().put("start_time", slot.getString("start_time")).put("end_time", slot.getString("end_time"))
                            .put("teacher_name", slot.getString("teacher_name")).put("subject_name", slot.getString("subject_name")));
                }
                if (slots.length() > 0) data.put(new JSONObject().put("day_value", dayValue).put("slots", slots));
            }
            return StubServer.ok("ok", data);
        });
        server.route("fee/summary", r -> {
            int total = 0, paid = 0, overdue = 0;
            for (JSONObject fee : fees(store, r)) {
                total += fee.getInt("amount");
                paid += fee.getInt("paid_amount");
                if (overdue(fee)) overdue += fee.getInt("amount") - fee.getInt("paid_amount");
            }
            return StubServer.ok("ok", new JSONObject().put("total_fee", total).put("total_paid", paid).put("overdue_amount", overdue));
        });
        server.route("fee/upcoming-fees", r -> {
            JSONArray data = new JSONArray();
            for (JSONObject fee : fees(store, r)) {
                int balance = fee.getInt("amount") - fee.getInt("paid_amount");
                if (balance <= 0) continue;
                data.put(new JSONObject().put("id", fee.getInt("id")).put("amount", fee.getInt("amount")).put("balance", balance)
                        .put("due_date", fee.getString("due_date")).put("fee_name", fee.getString("fee_name")).put("is_overdue", overdue(fee)));
            }
            return StubServer.ok("ok", data);
        });
        server.route("fee/history", r -> {
            JSONArray data = new JSONArray();
            for (JSONObject fee : fees(store, r)) {
                if (fee.getInt("paid_amount") == 0) continue;
                data.put(new JSONObject().put("id", fee.getInt("id")).put("amount", fee.getInt("amount"))
                        .put("balance", fee.getInt("amount") - fee.getInt("paid_amount")).put("paid_amount", fee.getInt("paid_amount"))
                        .put("due_date", fee.getString("due_date")).put("fee_name", fee.getString("fee_name")).put("status", fee.getString("status")));
            }
            return StubServer.ok("ok", data);
        });
    }

    private static boolean inMonth(String date, int month, int year) {
        LocalDate day = LocalDate.parse(date);
        return day.getMonthValue() == month && day.getYear() == year;
    }

    private static List<JSONObject> fees(Store store, StubServer.Request r) throws Exception {
        return store.where("fees", f -> f.optString("student_id").equals(r.param("student_id")));
    }

    private static boolean overdue(JSONObject fee) throws Exception {
        return fee.getInt("paid_amount") < fee.getInt("amount") && LocalDate.parse(fee.getString("due_date")).isBefore(LocalDate.now());
    }
}
