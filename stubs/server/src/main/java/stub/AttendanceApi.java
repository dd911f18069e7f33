/*
 * Part of the stub backend server (see StubServer): a school's classes and sections, a class's
 * attendance for a day, marking it, and a student's month (attendance/*).
 */
package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.List;

public class AttendanceApi {

    static void register(StubServer server) {
        Store store = server.store;
        server.route("attendance/get-class", r -> {
            JSONArray record = new JSONArray();
            for (JSONObject c : store.where("org_classes", c -> c.optString("organization_id").equals(r.param("organization_id")))) {
                JSONArray sections = new JSONArray();
                for (JSONObject s : store.where("sections", s -> s.optInt("class_id") == c.optInt("id"))) {
                    sections.put(new JSONObject().put("id", s.getInt("id")).put("name", s.getString("name")));
                }
                record.put(new JSONObject(c.toString()).put("sections", sections));
            }
            return StubServer.ok("ok", new JSONObject().put("record", record));
        });
        server.route("attendance/stats", r -> {
            List<JSONObject> students = students(store, r);
            String date = day(r);
            String yesterday = LocalDate.parse(date).minusDays(1).toString();
            int present = 0, absent = 0, yesterdayPresent = 0;
            for (JSONObject s : students) {
                Object status = status(store, s.getInt("id"), date);
                if (Integer.valueOf(1).equals(status)) present++;
                if (Integer.valueOf(0).equals(status)) absent++;
                if (Integer.valueOf(1).equals(status(store, s.getInt("id"), yesterday))) yesterdayPresent++;
            }
            return StubServer.ok("ok", new JSONObject().put("total_students", students.size()).put("total_present", present)
                    .put("total_absent", absent).put("yesterday_present", yesterdayPresent));
        });
        server.route("attendance/student", r -> {
            String date = day(r);
            JSONArray record = new JSONArray();
            int present = 0, absent = 0;
            for (JSONObject s : students(store, r)) {
                Object status = status(store, s.getInt("id"), date);
                if (Integer.valueOf(1).equals(status)) present++;
                if (Integer.valueOf(0).equals(status)) absent++;
                JSONObject lastDays = new JSONObject();
                for (int i = 0; i < 5; i++) {
                    String d = LocalDate.parse(date).minusDays(i).toString();
                    lastDays.put(d, status(store, s.getInt("id"), d));
                }
                record.put(new JSONObject().put("id", s.getInt("id")).put("name", s.getString("name")).put("father_name", s.getString("father_name"))
                        .put("image", s.getString("image")).put("roll_no", s.getString("roll_no")).put("mobile", s.getString("mobile"))
                        .put("attendance_status", status).put("attendance", lastDays));
            }
            JSONObject total = new JSONObject().put("date", date).put("total_present", present).put("total_absent", absent);
            return StubServer.ok("ok", new JSONObject().put("total_attendance", total).put("record", record));
        });
        server.route("attendance/mark-all", r -> {
            String date = r.json.optString("date");
            JSONArray students = r.json.optJSONArray("students");
            if (date.isEmpty() || students == null || students.length() == 0) return StubServer.fail("No attendance marked");
            for (int i = 0; i < students.length(); i++) {
                JSONObject mark = students.getJSONObject(i);
                int studentId = mark.getInt("student_id");
                List<JSONObject> existing = store.where("attendance", a -> a.optInt("student_id") == studentId && a.optString("date").equals(date));
                JSONObject row = existing.isEmpty() ? new JSONObject() : existing.get(0);
                row.put("student_id", studentId).put("date", date).put("status", mark.getInt("status")).put("teacher_id", r.json.optInt("teacher_id"));
                if (existing.isEmpty()) store.table("attendance").put(row);
            }
            return StubServer.ok("Attendance saved", null);
        });
        server.route("attendance/student-report", r -> {
            int studentId = r.intParam("student_id", 0);
            YearMonth month = YearMonth.of(r.intParam("year", LocalDate.now().getYear()), r.intParam("month", LocalDate.now().getMonthValue()));
            JSONArray days = new JSONArray();
            int present = 0, absent = 0;
            for (LocalDate d = month.atDay(1); !d.isAfter(month.atEndOfMonth()) && !d.isAfter(LocalDate.now()); d = d.plusDays(1)) {
                Object status = status(store, studentId, d.toString());
                if (Integer.valueOf(1).equals(status)) present++;
                if (Integer.valueOf(0).equals(status)) absent++;
                days.put(new JSONObject().put("date", d.toString()).put("status", status));
            }
            JSONObject summary = new JSONObject().put("total_present", present).put("total_absent", absent).put("total_days", present + absent);
            return StubServer.ok("ok", new JSONObject().put("summary", summary).put("attendance", days));
        });
    }

    private static String day(StubServer.Request r) {
        return r.param("date").isEmpty() ? LocalDate.now().toString() : r.param("date");
    }

    /** The students of the class, and of the section when one is given. */
    private static List<JSONObject> students(Store store, StubServer.Request r) throws Exception {
        return store.where("students", s -> s.optString("organization_id").equals(r.param("organization_id"))
                && s.optString("class_id").equals(r.param("class_id"))
                && (r.param("section_id").isEmpty() || r.param("section_id").equals("0") || s.optString("section_id").equals(r.param("section_id"))));
    }

    /** 1 present, 0 absent, or JSON null when the day was not marked. */
    private static Object status(Store store, int studentId, String date) throws Exception {
        List<JSONObject> rows = store.where("attendance", a -> a.optInt("student_id") == studentId && a.optString("date").equals(date));
        return rows.isEmpty() ? JSONObject.NULL : (Object) rows.get(0).getInt("status");
    }
}
