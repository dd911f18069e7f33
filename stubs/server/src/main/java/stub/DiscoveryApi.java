/*
 * Part of the stub backend server (see StubServer): banners, colleges and coaching centres near a
 * place or at a pincode, an organization's details and a teacher's profile (slider/*, college/*,
 * coaching/*).
 */
package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class DiscoveryApi {

    static void register(StubServer server) {
        Store store = server.store;
        server.route("slider/search", r -> {
            JSONArray record = new JSONArray();
            for (JSONObject slider : store.where("sliders", s -> s.optString("slider_type").equals(r.param("slider_type")))) {
                record.put(new JSONObject().put("image", slider.getString("image")).put("url", slider.getString("url")));
            }
            return StubServer.ok("ok", new JSONObject().put("record", record));
        });
        for (String kind : new String[]{"college", "coaching"}) {
            server.route(kind + "/near-by-" + kind, r -> nearBy(store, r, kind));
            server.route(kind + "/search", r -> search(store, r, kind));
        }
        server.route("college/details", r -> {
            JSONObject org = store.find("organizations", "id", r.param("id"));
            if (org == null) return StubServer.fail("Organization not found");
            JSONObject user = store.userByToken(r.authorization);
            JSONObject data = new JSONObject(org.toString());
            JSONArray classes = new JSONArray();
            for (JSONObject c : store.where("org_classes", c -> c.optInt("organization_id") == org.optInt("id"))) {
                classes.put(new JSONObject().put("id", c.getInt("id")).put("name", c.getString("name")));
            }
            JSONArray courses = new JSONArray();
            for (JSONObject course : store.where("courses", c -> c.optInt("organization_id") == org.optInt("id"))) {
                courses.put(CourseApi.listItem(store, course, user));
            }
            JSONArray gallery = new JSONArray();
            for (JSONObject g : store.where("gallery", g -> g.optInt("organization_id") == org.optInt("id"))) gallery.put(g);
            JSONArray teachers = new JSONArray();
            for (JSONObject s : store.where("staff", s -> s.optInt("organization_id") == org.optInt("id"))) {
                // The app puts its media host in front of this path.
                teachers.put(new JSONObject().put("id", s.getInt("id")).put("name", s.getString("name")).put("email", s.getString("email"))
                        .put("image", s.getString("image").replaceFirst("^.*/files/", "files/")).put("type_name", s.getString("type")));
            }
            return StubServer.ok("ok", data.put("classes", classes).put("courses", courses).put("gallery", gallery).put("teachers", teachers));
        });
        server.route("college/teacher/details", r -> {
            JSONObject staff = store.find("staff", "id", r.param("id"));
            if (staff == null) return StubServer.fail("Teacher not found");
            JSONObject data = new JSONObject(staff.toString());
            data.remove("social_links");
            return StubServer.ok("ok", data.put("socialLinks", staff.getJSONArray("social_links")));
        });
    }

    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The list item of an organization, with its distance from the given place when there is one. */
    private static JSONObject item(JSONObject org, StubServer.Request r) throws Exception {
        JSONObject item = new JSONObject();
        for (String key : new String[]{"id", "name", "location", "landmark", "image_url", "latitude", "longitude"}) item.put(key, org.get(key));
        Double km = distance(org, r);
        return item.put("distance", km == null ? JSONObject.NULL : String.format(Locale.US, "%.1f km", km));
    }

    private static Double distance(JSONObject org, StubServer.Request r) throws Exception {
        try {
            return distanceKm(Double.parseDouble(r.param("latitude")), Double.parseDouble(r.param("longitude")),
                    org.getDouble("latitude"), org.getDouble("longitude"));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Organizations of the kind within the radius of the given place, nearest first; without a
     * place, those in the signed-in user's district.
     */
    private static JSONObject nearBy(Store store, StubServer.Request r, String kind) throws Exception {
        JSONObject user = store.userByToken(r.authorization);
        double radius = r.param("radius").isEmpty() ? 10 : Double.parseDouble(r.param("radius"));
        List<JSONObject> orgs = store.where("organizations", o -> {
            try {
                if (!o.getString("kind").equals(kind)) return false;
                Double km = distance(o, r);
                if (km != null) return km <= radius;
                return user == null || o.getString("district_name").equals(user.optString("district"));
            } catch (Exception e) {
                return false;
            }
        });
        orgs.sort(Comparator.comparingDouble(o -> {
            try {
                Double km = distance(o, r);
                return km == null ? 0 : km;
            } catch (Exception e) {
                return 0;
            }
        }));
        JSONArray data = new JSONArray();
        for (JSONObject org : orgs) data.put(item(org, r));
        return StubServer.ok("ok", data);
    }

    /** A page of organizations of the kind at a pincode or within a radius of a place. */
    private static JSONObject search(Store store, StubServer.Request r, String kind) throws Exception {
        boolean byPincode = !r.param("pincode").isEmpty();
        double radius = r.param("radius").isEmpty() ? 10 : Double.parseDouble(r.param("radius"));
        List<JSONObject> orgs = store.where("organizations", o -> {
            try {
                if (!o.getString("kind").equals(kind)) return false;
                if (byPincode) return o.getString("pincode").equals(r.param("pincode"));
                Double km = distance(o, r);
                return km != null && km <= radius;
            } catch (Exception e) {
                return false;
            }
        });
        int limit = Math.max(1, r.intParam("limit", 10));
        int page = Math.max(1, r.intParam("page", 1));
        JSONArray records = new JSONArray();
        for (int i = (page - 1) * limit; i < Math.min(orgs.size(), page * limit); i++) records.put(item(orgs.get(i), r));
        JSONObject data = new JSONObject().put("total_page", (orgs.size() + limit - 1) / limit).put("total_data", orgs.size()).put("records", records);
        return StubServer.ok("ok", data);
    }
}
