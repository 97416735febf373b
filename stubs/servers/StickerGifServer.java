/*
 * Each request rereads catalogue.json from the working directory's stubs/servers/catalogue, so
 * edits show without a restart. Packs become groups whose priority is the pack's position in the
 * catalogue, whose icon, thumb and banner all use the first sticker's file, and whose item guids
 * join the pack guid and the file name without its extension. Searches compare the lowercased
 * search_content against names and tags, and an empty keyword returns no items. A file path that
 * contains ".." gets 404, and anything not ending in .gif is served as PNG. Pack zips are built in
 * memory with their files in sorted name order.
 */
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the messenger API's stickers and GIFs (msg-api host, as
 * xyz.fenvaria.messenger.shared.business.network.OkHttpClientManager and DownloadManager ask for
 * them), answering from the small catalogue in stubs/servers/catalogue (catalogue.json and its
 * placeholder images): /api/sticker/list (every pack), /api/sticker/get/{guid} (one pack),
 * /api/sticker/search and /api/gif/search (items whose name or tags hold "search_content"),
 * /api/gif/tag/list (the tags the GIFs carry), and /files/ (the images, and a pack's zip of its
 * images, made when asked).
 */
public class StickerGifServer implements HttpHandler {

    static final String BASE_URL = "https://msg-api.example/files/";

    static File catalogueDir() {
        return new File(System.getProperty("user.dir"), "stubs/servers/catalogue");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String keyword = StandInServers.query(exchange).getOrDefault("search_content", "").trim().toLowerCase(Locale.ROOT);
        try {
            JSONObject catalogue = new JSONObject(new String(Files.readAllBytes(new File(catalogueDir(), "catalogue.json").toPath()), StandardCharsets.UTF_8));
            JSONArray packs = catalogue.getJSONArray("stickers");
            JSONArray gifs = catalogue.getJSONArray("gifs");
            if (path.equals("/api/sticker/list")) {
                JSONArray groups = new JSONArray();
                for (int i = 0; i < packs.length(); i++) {
                    groups.put(group(packs.getJSONObject(i), i));
                }
                StandInServers.json(exchange, 200, new JSONObject().put("base_url", BASE_URL).put("version", 1).put("groups", groups));
            } else if (path.startsWith("/api/sticker/get/")) {
                String guid = path.substring("/api/sticker/get/".length());
                for (int i = 0; i < packs.length(); i++) {
                    if (packs.getJSONObject(i).getString("guid").equals(guid)) {
                        StandInServers.json(exchange, 200, new JSONObject().put("base_url", BASE_URL).put("version", 1)
                                .put("groups", new JSONArray().put(group(packs.getJSONObject(i), i))));
                        return;
                    }
                }
                StandInServers.json(exchange, 404, new JSONObject().put("message", "no sticker pack " + guid));
            } else if (path.equals("/api/sticker/search")) {
                JSONArray items = new JSONArray();
                for (int i = 0; i < packs.length(); i++) {
                    JSONArray stickers = group(packs.getJSONObject(i), i).getJSONArray("items");
                    for (int j = 0; j < stickers.length(); j++) {
                        if (matches(stickers.getJSONObject(j), keyword)) {
                            items.put(stickers.getJSONObject(j));
                        }
                    }
                }
                StandInServers.json(exchange, 200, new JSONObject().put("base_url", BASE_URL).put("items", items));
            } else if (path.equals("/api/gif/search")) {
                JSONArray items = new JSONArray();
                for (int i = 0; i < gifs.length(); i++) {
                    JSONObject gif = gifs.getJSONObject(i);
                    if (matches(gif, keyword)) {
                        items.put(new JSONObject().put("url", "gifs/" + gif.getString("file")).put("name", gif.getString("name"))
                                .put("tags", gif.getJSONArray("tags")).put("is_pro", gif.optBoolean("is_pro")));
                    }
                }
                StandInServers.json(exchange, 200, new JSONObject().put("base_url", BASE_URL).put("items", items));
            } else if (path.equals("/api/gif/tag/list")) {
                Map<String, JSONObject> tags = new LinkedHashMap<>();
                for (int i = 0; i < gifs.length(); i++) {
                    JSONArray gifTags = gifs.getJSONObject(i).getJSONArray("tags");
                    for (int j = 0; j < gifTags.length(); j++) {
                        String tag = gifTags.getString(j);
                        tags.putIfAbsent(tag, new JSONObject().put("key", tag)
                                .put("name", tag.substring(0, 1).toUpperCase(Locale.ROOT) + tag.substring(1)));
                    }
                }
                StandInServers.json(exchange, 200, new JSONObject().put("tags", new JSONArray(tags.values())));
            } else if (path.matches("/files/stickers/[^/]+\\.zip")) {
                String guid = path.substring("/files/stickers/".length(), path.length() - ".zip".length());
                File dir = new File(catalogueDir(), "stickers/" + guid);
                if (!dir.isDirectory()) {
                    StandInServers.reply(exchange, 404, "text/plain", new byte[0]);
                    return;
                }
                StandInServers.reply(exchange, 200, "application/zip", zip(dir));
            } else {
                File file = new File(catalogueDir(), path.substring("/files/".length()));
                if (path.contains("..") || !file.isFile()) {
                    StandInServers.reply(exchange, 404, "text/plain", new byte[0]);
                    return;
                }
                StandInServers.reply(exchange, 200, path.endsWith(".gif") ? "image/gif" : "image/png", Files.readAllBytes(file.toPath()));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** A pack as the app reads it (StickerGroupInfo), with URLs under BASE_URL. */
    private static JSONObject group(JSONObject pack, int order) throws JSONException {
        String guid = pack.getString("guid");
        JSONArray stickers = pack.getJSONArray("stickers");
        JSONArray items = new JSONArray();
        for (int j = 0; j < stickers.length(); j++) {
            JSONObject sticker = stickers.getJSONObject(j);
            String file = sticker.getString("file");
            items.put(new JSONObject().put("guid", guid + "-" + file.replaceFirst("\\.\\w+$", "")).put("group_guid", guid)
                    .put("name", sticker.getString("name")).put("url", "stickers/" + guid + "/" + file).put("path", file)
                    .put("tags", sticker.getJSONArray("tags")));
        }
        String icon = "stickers/" + guid + "/" + stickers.getJSONObject(0).getString("file");
        return new JSONObject().put("guid", guid).put("name", pack.getString("name")).put("icon_url", icon)
                .put("thumb_url", icon).put("banner_url", icon).put("zip_url", "stickers/" + guid + ".zip")
                .put("is_publish", true).put("is_pro", pack.optBoolean("is_pro")).put("priority", order).put("items", items);
    }

    /** Whether the item's name or one of its tags holds the keyword (ignoring case); an empty one matches none. */
    private static boolean matches(JSONObject item, String keyword) throws JSONException {
        if (keyword.isEmpty()) {
            return false;
        }
        if (item.getString("name").toLowerCase(Locale.ROOT).contains(keyword)) {
            return true;
        }
        JSONArray tags = item.getJSONArray("tags");
        for (int i = 0; i < tags.length(); i++) {
            if (tags.getString(i).toLowerCase(Locale.ROOT).contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /** The pack's images at the zip's root, as the app unpacks them into the pack's folder. */
    private static byte[] zip(File dir) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            File[] files = dir.listFiles();
            Arrays.sort(files);
            for (File file : files) {
                zip.putNextEntry(new ZipEntry(file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }
}
