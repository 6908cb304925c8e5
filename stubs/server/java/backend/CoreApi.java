/* Back-end stand-in, start path: login, the material list and the dashboard (MainJson2). */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.UUID;

public class CoreApi {
    static final String SESSION_ENDED = "Sesi anda telah berakhir. Silakan login kembali.";

    static void register(StandInServer server) {
        Tables t = server.tables;
        server.on("wsdl_batik/client/Login/index.php", r -> login(t, r));
        server.on("wsdl_batik/client/index.php/material/list", r -> {
            JsonObject user = r.user();
            JsonObject reply = new JsonObject();
            reply.add("sessionData", sessionData(user, r.token));
            if (user != null) {
                String search = r.get("search", "").toLowerCase();
                JsonArray found = new JsonArray();
                for (JsonObject m : t.rows("materials")) {
                    if (m.get("item_code").getAsString().toLowerCase().contains(search)
                            || m.get("description").getAsString().toLowerCase().contains(search)) {
                        found.add(m.deepCopy());
                    }
                }
                reply.add("material", found);
            }
            return reply;
        });
        server.on("wsdl_batik/client/MainDashboard/index.php", r -> dashboard(t, r));
    }

    private static JsonObject login(Tables t, Request r) {
        JsonObject reply = new JsonObject();
        JsonObject user = t.find("users", "username", r.get("user"));
        if (user == null || !user.get("password").getAsString().equals(r.get("pass"))) {
            reply.addProperty("loginStatus", false);
            reply.addProperty("message", "Username atau password salah");
            return reply;
        }
        JsonObject session = new JsonObject();
        session.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        session.addProperty("user_id", user.get("user_id").getAsString());
        t.add("sessions", session);
        return sessionData(user, session.get("token").getAsString());
    }

    /** The "sessionData" (ModelLogin) of a reply: the user's login, or loginStatus false when the token is unknown. */
    public static JsonObject sessionData(JsonObject user, String token) {
        JsonObject data = new JsonObject();
        if (user == null) {
            data.addProperty("loginStatus", false);
            data.addProperty("message", SESSION_ENDED);
            return data;
        }
        data.addProperty("loginStatus", true);
        data.addProperty("token", token);
        data.addProperty("message", "");
        for (String field : new String[]{"name", "user_id", "position", "role_id", "sales_id"}) {
            data.add(field, user.get(field));
        }
        return data;
    }

    /** An empty reply that carries the caller's "sessionData". */
    static JsonObject reply(Request r) {
        JsonObject reply = new JsonObject();
        reply.add("sessionData", sessionData(r.user(), r.token));
        return reply;
    }

    /** MainModel: the company, the session and the modules (with their reports) the user's role sees. */
    private static JsonObject dashboard(Tables t, Request r) {
        JsonObject user = r.user();
        JsonObject reply = new JsonObject();
        JsonObject company = t.rows("company").get(0);
        reply.add("namaPerusahaan", company.get("namaPerusahaan"));
        reply.add("sessionData", sessionData(user, r.token));
        if (user == null) {
            return reply;
        }
        String role = user.get("role_id").getAsString();
        JsonArray roles = new JsonArray();
        JsonArray modules = new JsonArray();
        for (JsonObject module : t.rows("modules")) {
            if (!module.getAsJsonArray("roles").contains(new JsonPrimitive(role))) {
                continue;
            }
            JsonObject m = module.deepCopy();
            m.remove("roles");
            JsonArray reports = new JsonArray();
            for (JsonObject report : t.where("reports", "moduleId", m.get("moduleId").getAsString())) {
                reports.add(report.deepCopy());
            }
            m.add("reports", reports);
            modules.add(m);
            roles.add(m.get("name"));
        }
        reply.add("rolematric", roles);
        reply.add("modules", modules);
        return reply;
    }
}
