/*
 * Part of the stub backend server (see StubServer): channels to follow and their messages, which a
 * teacher of the channel's organization writes, edits and deletes (channel/*).
 */
package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Comparator;
import java.util.List;

public class ChannelApi {

    static void register(StubServer server) {
        Store store = server.store;
        server.route("channel/my-channels", r -> {
            JSONObject user = store.userByToken(r.authorization);
            return StubServer.ok("ok", items(store, user, c -> follows(store, user, c)));
        });
        server.route("channel/random", r -> {
            JSONObject user = store.userByToken(r.authorization);
            return StubServer.ok("ok", items(store, user, c -> !follows(store, user, c)));
        });
        server.route("channel/search", r -> {
            JSONObject user = store.userByToken(r.authorization);
            String query = r.param("search").toLowerCase();
            return StubServer.ok("ok", items(store, user, c -> c.optString("name").toLowerCase().contains(query)));
        });
        server.route("channel/follow", r -> {
            JSONObject user = store.userByToken(r.authorization);
            JSONObject channel = store.find("channels", "id", r.param("channel_id"));
            if (user == null || channel == null) return StubServer.fail("Channel not found");
            List<JSONObject> follow = store.where("channel_follows", f -> f.optInt("user_id") == user.optInt("id") && f.optInt("channel_id") == channel.optInt("id"));
            if (follow.isEmpty()) {
                store.table("channel_follows").put(new JSONObject().put("user_id", user.getInt("id")).put("channel_id", channel.getInt("id")));
                return StubServer.ok("Followed", null);
            }
            store.remove("channel_follows", follow.get(0));
            return StubServer.ok("Unfollowed", null);
        });
        server.route("channel/details", r -> {
            JSONObject channel = store.find("channels", "id", r.param("channel_id"));
            if (channel == null) return StubServer.fail("Channel not found");
            JSONObject org = store.find("organizations", "id", channel.getInt("organization_id"));
            JSONObject data = item(store, store.userByToken(r.authorization), channel);
            return StubServer.ok("ok", data.put("description", channel.getString("description")).put("organization_name", org.getString("name")));
        });
        server.route("channel/messages", r -> {
            List<JSONObject> messages = messages(store, r.intParam("channel_id", 0));
            int limit = Math.max(1, r.intParam("limit", 10));
            int page = Math.max(1, r.intParam("page", 1));
            JSONArray rows = new JSONArray();
            for (int i = (page - 1) * limit; i < Math.min(messages.size(), page * limit); i++) rows.put(message(messages.get(i)));
            JSONObject data = new JSONObject().put("total_page", Math.max(1, (messages.size() + limit - 1) / limit)).put("page", page).put("messages", rows);
            return StubServer.ok("ok", data);
        });
        server.route("channel/send-message", r -> {
            JSONObject channel = store.find("channels", "id", r.param("channel_id"));
            JSONObject teacher = store.find("staff", "id", r.param("teacher_id"));
            if (channel == null || teacher == null || teacher.optInt("organization_id") != channel.optInt("organization_id")) {
                return StubServer.fail("Only teachers of this channel's organization can post here");
            }
            String image = "";
            if (r.files.containsKey("image")) {
                image = store.baseUrl + "/files/" + Files.upload(r.fileNames.get("image"), r.files.get("image"));
            }
            if (r.param("message").trim().isEmpty() && image.isEmpty()) return StubServer.fail("Cannot send empty message");
            JSONObject message = new JSONObject().put("id", store.nextId("channel_messages", "id")).put("channel_id", channel.getInt("id"))
                    .put("teacher_id", teacher.getInt("id")).put("sender", teacher.getString("name")).put("message", r.param("message"))
                    .put("image", image).put("timestamp", AuthApi.now());
            store.table("channel_messages").put(message);
            return StubServer.ok("Message sent", message(message).put("organization_id", channel.getInt("organization_id")));
        });
        server.route("channel/edit-message", r -> {
            JSONObject message = ownMessage(store, r);
            if (message == null) return StubServer.fail("You can only edit your own messages");
            message.put("message", r.param("message"));
            return StubServer.ok("Message updated", message(message));
        });
        server.route("channel/delete-message", r -> {
            JSONObject message = ownMessage(store, r);
            if (message == null) return StubServer.fail("You can only delete your own messages");
            store.remove("channel_messages", message);
            return StubServer.ok("Message deleted", null);
        });
    }

    interface ChannelTest {
        boolean test(JSONObject channel) throws Exception;
    }

    private static boolean follows(Store store, JSONObject user, JSONObject channel) throws Exception {
        return user != null && !store.where("channel_follows", f -> f.optInt("user_id") == user.optInt("id")
                && f.optInt("channel_id") == channel.optInt("id")).isEmpty();
    }

    private static JSONArray items(Store store, JSONObject user, ChannelTest test) throws Exception {
        JSONArray items = new JSONArray();
        JSONArray channels = store.table("channels");
        for (int i = 0; i < channels.length(); i++) {
            if (test.test(channels.getJSONObject(i))) items.put(item(store, user, channels.getJSONObject(i)));
        }
        return items;
    }

    /** A channel as the lists show it: its newest message, message count, followers. */
    private static JSONObject item(Store store, JSONObject user, JSONObject channel) throws Exception {
        List<JSONObject> messages = messages(store, channel.getInt("id"));
        JSONObject last = messages.isEmpty() ? null : messages.get(0);
        int followers = store.where("channel_follows", f -> f.optInt("channel_id") == channel.optInt("id")).size();
        return new JSONObject().put("id", channel.getInt("id")).put("name", channel.getString("name"))
                .put("organization_id", channel.getInt("organization_id")).put("image", channel.getString("image"))
                .put("last_message", last == null ? JSONObject.NULL : last.getString("message"))
                .put("last_message_date", last == null ? JSONObject.NULL : last.getString("timestamp"))
                .put("message_count", String.valueOf(messages.size()))
                .put("is_follow", follows(store, user, channel) ? "1" : "0").put("followers", String.valueOf(followers));
    }

    /** The channel's messages, newest first. */
    private static List<JSONObject> messages(Store store, int channelId) throws Exception {
        List<JSONObject> messages = store.where("channel_messages", m -> m.optInt("channel_id") == channelId);
        messages.sort(Comparator.comparingInt((JSONObject m) -> m.optInt("id")).reversed());
        return messages;
    }

    private static JSONObject message(JSONObject m) throws Exception {
        return new JSONObject().put("id", m.getInt("id")).put("message", m.getString("message")).put("image", m.getString("image"))
                .put("timestamp", m.getString("timestamp")).put("sender", m.getString("sender"));
    }

    private static JSONObject ownMessage(Store store, StubServer.Request r) throws Exception {
        JSONObject message = store.find("channel_messages", "id", r.param("id"));
        return message != null && message.optString("teacher_id").equals(r.param("teacher_id")) ? message : null;
    }
}
