package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the help desk that takes the feedback tickets (com.welvelix.common.FreshdeskApi:
 * POST https://<domain>.freshdesk.com/api/v2/tickets, multipart form with basic auth, the API key as
 * user). A ticket needs a subject, a description and an e-mail address or phone; each one kept is a
 * line of the tickets file beside the stand-in's hosts file (subject, description, e-mail, tags and
 * its attachments' names and sizes), its attachments are saved in tickets/<id>/, and it is printed;
 * the answer is 201 with the ticket. A refused ticket gets 400 with {"errors": [{"field", "code"}]},
 * the form FreshdeskApi reads.
 */
public class FreshdeskServer implements HttpHandler {

    /** One line per ticket kept, a JSON object each. */
    public static File tickets() {
        return StandInServers.file("tickets.txt");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            // Takes any Basic credentials; Freshdesk itself checks the API key and answers 401
            // invalid_credentials when it is wrong.
            if (!"POST".equals(exchange.getRequestMethod()) || auth == null || !auth.startsWith("Basic ")) {
                StandInServers.json(exchange, 401, new JSONObject().put("code", "invalid_credentials"));
                return;
            }
            // Only multipart bodies pass, though Freshdesk also takes tickets sent as JSON.
            if (!type.startsWith("multipart/form-data") || !type.contains("boundary=")) {
                StandInServers.json(exchange, 400, errors("Content-Type", "invalid_value"));
                return;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(body);
            JSONObject ticket = new JSONObject();
            JSONArray tags = new JSONArray();
            List<String[]> files = new ArrayList<>();
            // Bytes as ISO-8859-1 characters, one for one, so a file part's bytes come back unchanged.
            String text = body.toString(StandardCharsets.ISO_8859_1);
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            for (String part : text.split(Pattern.quote(boundary))) {
                int end = part.indexOf("\r\n\r\n");
                if (end < 0) {
                    continue;
                }
                String headers = part.substring(0, end);
                String value = part.substring(end + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                String name = field(headers, "name");
                String fileName = field(headers, "filename");
                if (fileName != null) {
                    files.add(new String[]{fileName, value});
                } else if ("tags[]".equals(name)) {
                    tags.put(utf8(value));
                } else if (name != null) {
                    ticket.put(name, utf8(value));
                }
            }
            String email = ticket.optString("email");
            if (ticket.optString("subject").isEmpty() || ticket.optString("description").isEmpty()) {
                StandInServers.json(exchange, 400, errors(ticket.optString("subject").isEmpty() ? "subject" : "description", "missing_field"));
                return;
            }
            if (email.isEmpty() && ticket.optString("phone").isEmpty()) {
                StandInServers.json(exchange, 400, errors("requester_id", "missing_field"));
                return;
            }
            if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                StandInServers.json(exchange, 400, errors("email", "invalid_value"));
                return;
            }
            JSONArray attachments = new JSONArray();
            synchronized (FreshdeskServer.class) {
                File kept = tickets();
                int id = kept.isFile() ? Files.readAllLines(kept.toPath()).size() + 1 : 1;
                File folder = new File(kept.getParentFile(), "tickets/" + id);
                for (String[] file : files) {
                    byte[] bytes = file[1].getBytes(StandardCharsets.ISO_8859_1);
                    folder.mkdirs();
                    Files.write(new File(folder, new File(file[0]).getName()).toPath(), bytes);
                    attachments.put(new JSONObject().put("name", file[0]).put("size", bytes.length));
                }
                // The answer holds the sent fields plus id, tags and attachments, not the full
                // ticket record Freshdesk returns with status, priority and timestamps.
                ticket.put("id", id).put("tags", tags).put("attachments", attachments);
                kept.getParentFile().mkdirs();
                Files.write(kept.toPath(), (ticket + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
            System.out.println("Help desk stand-in: ticket " + ticket);
            StandInServers.json(exchange, 201, ticket);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** A header's quoted parameter, e.g. name in form-data; name="subject". */
    private static String field(String headers, String name) {
        Matcher matcher = Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
        return matcher.find() ? utf8(matcher.group(1)) : null;
    }

    private static String utf8(String latin1) {
        return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    /**
     * Each error has a field and code only; Freshdesk's error entries also carry a message.
     */
    private static JSONObject errors(String field, String code) throws JSONException {
        return new JSONObject().put("description", "Validation failed")
                .put("errors", new JSONArray().put(new JSONObject().put("field", field).put("code", code)));
    }
}
