package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the store API's e-mail verification (StoreApi's base URL + /captcha/email and
 * /captcha/email/verify, as app.account.EmailCaptchaClient sends and parses them): the first call
 * makes a six-digit code for the address and delivers it to a mailbox file (there is no mail
 * server; the run prints where it is), answering {"message": "success"}; the second call answers
 * "success" for that address's code and refuses any other with {"code", "message"}.
 */
public class EmailCaptchaServer implements HttpHandler {

    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** The mailbox: one line per message sent, beside the stand-in's hosts file. */
    public static File mailbox() {
        return StandInServers.file("mailbox.txt");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            if (exchange.getRequestURI().getPath().endsWith("/verify")) {
                JSONObject request = new JSONObject(StandInServers.body(exchange));
                String email = request.optString("email").trim().toLowerCase();
                String code = CODES.get(email);
                if (code != null && code.equals(request.optString("code").trim())) {
                    CODES.remove(email);
                    StandInServers.json(exchange, 200, new JSONObject().put("message", "success"));
                } else {
                    StandInServers.json(exchange, 400, new JSONObject().put("code", 400102).put("message", "verification code mismatch"));
                }
                return;
            }
            String email = StandInServers.form(exchange).getOrDefault("email", "").trim().toLowerCase();
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                StandInServers.json(exchange, 400, new JSONObject().put("code", 400101).put("message", "invalid email"));
                return;
            }
            String code = String.format("%06d", RANDOM.nextInt(1_000_000));
            CODES.put(email, code);
            String mail = "To: " + email + " | Subject: verification code | Your verification code is " + code + "\n";
            mailbox().getParentFile().mkdirs();
            Files.write(mailbox().toPath(), mail.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            System.out.println("Mail stand-in: " + mail.trim());
            StandInServers.json(exchange, 200, new JSONObject().put("message", "success"));
        } catch (JSONException e) {
            StandInServers.json(exchange, 400, "{\"code\":400100,\"message\":\"bad request\"}");
        }
    }
}
