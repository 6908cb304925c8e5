/* Stand-in for Google's Directions service (maps/api/directions/json), which cannot be reached from
 * here; R.string.directions_url points the customer map at this path. GET origin=lat,lng and
 * destination=lat,lng give status OK and one route of one leg with one straight step from the
 * origin to the destination (no road network is rebuilt), and the bounds of the two points. A
 * request without both points gets status INVALID_REQUEST and no routes. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class DirectionsApi {
    static void register(StandInServer server) {
        server.on("maps/api/directions/json", DirectionsApi::route);
    }

    private static JsonObject route(Request r) {
        JsonObject reply = new JsonObject();
        JsonArray routes = new JsonArray();
        reply.add("routes", routes);
        double[] from = point(r.get("origin", ""));
        double[] to = point(r.get("destination", ""));
        if (from == null || to == null) {
            reply.addProperty("status", "INVALID_REQUEST");
            return reply;
        }
        JsonObject step = new JsonObject();
        step.add("start_location", location(from[0], from[1]));
        step.add("end_location", location(to[0], to[1]));
        JsonArray steps = new JsonArray();
        steps.add(step);
        JsonObject leg = new JsonObject();
        leg.add("steps", steps);
        JsonArray legs = new JsonArray();
        legs.add(leg);
        JsonObject route = new JsonObject();
        route.add("legs", legs);
        routes.add(route);
        JsonObject bounds = new JsonObject();
        bounds.add("northeast", location(Math.max(from[0], to[0]), Math.max(from[1], to[1])));
        bounds.add("southwest", location(Math.min(from[0], to[0]), Math.min(from[1], to[1])));
        reply.add("bounds", bounds);
        reply.addProperty("status", "OK");
        return reply;
    }

    /** "lat,lng" as two numbers; null when it is not. */
    private static double[] point(String text) {
        String[] parts = text.split(",");
        try {
            return parts.length == 2 ? new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static JsonObject location(double lat, double lng) {
        JsonObject location = new JsonObject();
        location.addProperty("lat", lat);
        location.addProperty("lng", lng);
        return location;
    }
}
