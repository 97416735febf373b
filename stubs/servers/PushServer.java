/*
 * Parses the body as JSON and answers 400 unless instance_info has a non-empty fcm_token and the
 * request a non-empty sign. A register path then gets a fresh random UUID, and an update path
 * keeps the sent uid only if INSTALLATIONS already holds it. The info is stored under that uid,
 * replacing any earlier info.
 */
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the maker's push server (pushapi host, /api/v1/installation/register and /update,
 * as com.welvelix.common.push.data.remote.PushRequestController sends and parses them): keeps each
 * installation's instance_info under a uid it makes, and answers {"code": 200000, "data": {"uid"}};
 * an update names a kept uid. Anything else is answered with another code and a "msg".
 */
public class PushServer implements HttpHandler {

    static final Map<String, JSONObject> INSTALLATIONS = new ConcurrentHashMap<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        JSONObject request;
        try {
            request = new JSONObject(StandInServers.body(exchange));
        } catch (JSONException e) {
            StandInServers.json(exchange, 400, refusal(400001, "body is not JSON"));
            return;
        }
        JSONObject info = request.optJSONObject("instance_info");
        if (info == null || info.optString("fcm_token").isEmpty() || request.optString("sign").isEmpty()) {
            StandInServers.json(exchange, 400, refusal(400002, "instance_info with fcm_token and sign wanted"));
            return;
        }
        String uid;
        if (exchange.getRequestURI().getPath().endsWith("/register")) {
            uid = UUID.randomUUID().toString();
        } else if (exchange.getRequestURI().getPath().endsWith("/update") && INSTALLATIONS.containsKey(request.optString("uid"))) {
            uid = request.optString("uid");
        } else {
            StandInServers.json(exchange, 404, refusal(404001, "no such installation"));
            return;
        }
        INSTALLATIONS.put(uid, info);
        System.out.println("Push stand-in: installation " + uid + " of " + info.optString("package_name"));
        try {
            StandInServers.json(exchange, 200, new JSONObject().put("code", 200000).put("msg", "success")
                    .put("data", new JSONObject().put("uid", uid)));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    static JSONObject refusal(int code, String message) {
        try {
            return new JSONObject().put("code", code).put("msg", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
