/*
 * Keeps a game catalogue in a preference store and turns it into the groups shown on the games
 * home screen. saveGames writes fetched game and category arrays under the "Games" and
 * "Categories" keys. loadSections reads them back, parses each entry, groups games by category,
 * and prepends played and hot groups. Played history is read as a comma-separated id list under
 * "PlayedGames". One shared instance is created lazily from the application context.
 */
package app.h5game;

import android.content.Context;
import android.text.TextUtils;

import app.core.ThinkLog;
import app.core.PrefStore;

import com.welvelix.message.R;

import model.H5Game;
import model.H5GameCategory;
import model.H5GameGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class H5GameManager {
    public static final ThinkLog logger = new ThinkLog("H5GameController");

    /**
     * Created once by getInstance with double-checked locking. The application context is kept so
     * no activity is held.
     */
    public static H5GameManager instance;
    public Context context;
    public PrefStore cache;

    public H5GameManager(Context ctx) {
        context = ctx;
        cache = new PrefStore("H5Games");
    }
    public static H5GameManager getInstance (Context context) {
        if (instance == null) {
            synchronized (H5GameManager.class) {
                if (instance == null) {
                    instance = new H5GameManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }
    public List<H5GameGroup> loadSections() {
        List<H5Game> games = new ArrayList<>();
        // A missing key yields an empty array. An entry that parseGame rejects is skipped; a
        // malformed array keeps the games read before the failure and drops the rest.
        String gameConfig = cache.getString(context, "Games", "[]");
        try {
            JSONArray jsonArray = new JSONArray(gameConfig);
            for (int i = 0; i < jsonArray.length(); i++) {
                H5Game game = parseGame(jsonArray.getJSONObject(i));
                if (game != null) {
                    games.add(game);
                }
            }
        } catch (JSONException ex) {
            logger.logError("JSONException", ex);
        }
        List<H5GameCategory> categories = new ArrayList<>();
        String categoryConfig = cache.getString(context, "Categories", "[]");
        try {
            JSONArray jsonArray = new JSONArray(categoryConfig);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject categoryJson = jsonArray.getJSONObject(i);
                H5GameCategory category;
                // A category lacking category_id or category_title is logged and skipped; it does
                // not stop the rest.
                try {
                    category = new H5GameCategory();
                    category.id = categoryJson.getString("category_id");
                    category.title = categoryJson.getString("category_title");
                } catch (JSONException ex) {
                    logger.logError("JSONException", ex);
                    category = null;
                }
                if (category != null) {
                    categories.add(category);
                }
            }
        } catch (JSONException ex) {
            logger.logError("JSONException", ex);
        }
        Map<String, H5GameCategory> categoryMap = new HashMap<>();
        for (H5GameCategory category : categories) {
            if (category != null) {
                categoryMap.put(category.id, category);
            }
        }
        Map<String, H5GameGroup> sectionMap = new HashMap<>();
        Map<String, H5Game> gameMap = new HashMap<>();
        List<H5Game> hotGames = new ArrayList<>();
        int giSize = games.size();
        for (int gi = 0; gi < giSize; gi++) {
            H5Game game = games.get(gi);
            String catId = game.categoryId;
            H5GameGroup gameSection;
            if (sectionMap.containsKey(catId) && sectionMap.get(catId) != null) {
                gameSection = sectionMap.get(catId);
            } else {
                // new group for this category, titled by the category when it is known
                H5GameCategory category;
                if (categoryMap.containsKey(catId)) {
                    category = categoryMap.get(catId);
                } else {
                    category = null;
                }
                // A category id with no matching category still gets a group, titled with the raw
                // id. Only categories in the category list are emitted below, so such games appear
                // only in the played or hot groups.
                String catName = category == null ? catId : category.title;
                gameSection = new H5GameGroup(catId, catName, new ArrayList<H5Game>());
                sectionMap.put(catId, gameSection);
            }
            if(gameSection.games != null) {
                gameSection.games.add(game);
            }
            // Keyed by id for the history lookup; a repeated game id maps to the last game parsed
            // with it.
            gameMap.put(game.id, game);
            if (game.hot) {
                hotGames.add(game);
            }
        }
        // load history
        List<String> gameIdList = getPlayedGameIds();
        List<H5Game> playedGames = new ArrayList<>();

        int gidLen = gameIdList.size();
        // History order is kept, ids no longer in the catalogue are dropped, and the played group
        // is not capped.
        for (int gidIndex = 0; gidIndex < gidLen; gidIndex++) {
            String gameId = gameIdList.get(gidIndex);
            if (gameMap.containsKey(gameId)) {
                playedGames.add(gameMap.get(gameId));
            }
        }
        // Result order is played games if any, then hot games capped at 18, then one group per
        // category in category-list order, each capped at 18. For example, 25 hot games give a hot
        // group of the first 18.
        List<H5GameGroup> homeSections = new ArrayList<>();
        if (playedGames.size() > 0) {
            homeSections.add(new H5GameGroup("SYS_PLAYED", context.getString(R.string.text_played_games), playedGames));
        }
        int hgSize = hotGames.size();
        if (hgSize > 0) {
            homeSections.add(
                    new H5GameGroup("SYS_HOT_GAMES", context.getString(R.string.text_hot_games), limitGames(hotGames, 18))
            );
        }
        int catSize = categories.size();
        for (int catIndex = 0; catIndex < catSize; catIndex++) {
            H5GameCategory category = categories.get(catIndex);
            String catId = category.id;
            if (sectionMap.containsKey(catId) && sectionMap.get(catId) != null) {
                H5GameGroup section = sectionMap.get(catId);
                if (section != null) {
                    // Replaces the group's list with its first 18 games; the full list is not kept
                    // on the group.
                    section.games = limitGames(section.games, 18);
                    homeSections.add(section);
                }
            }
        }
        return homeSections;
    }

    /**
     * Splits the stored string on commas, trims each piece and drops empty ones, so " g3, ,g9"
     * gives [g3, g9]. A missing or empty value gives an empty list.
     */
    public final List<String> getPlayedGameIds() {
        String gameIds = cache.getString(context, "PlayedGames", "");
        List<String> gameIdList = new ArrayList<>();
        if (TextUtils.isEmpty(gameIds)) return gameIdList;
        String[] tmp = gameIds.split(",");
        for (String item : tmp) {
            item = item.trim();
            if (!TextUtils.isEmpty(item)) {
                gameIdList.add(item);
            }
        }
        return gameIdList;
    }


    /**
     * Returns a new list holding the first min(size, limit) items, so the caller's list is not
     * changed. A null input gives null, and a limit of zero or less gives an empty list.
     */
    public final List<H5Game> limitGames(List<H5Game> gameList, int limit) {
        if (gameList == null) return null;
        List<H5Game> result = new ArrayList<>();
        int ggLen = gameList.size();
        for (int i = 0; i < ggLen; i++) {
            if (i < limit) {
                result.add(gameList.get(i));
            }
        }
        return result;
    }
    /**
     * The keys id, name, category_id, promotion_text, icon_url, cover_url and launch_url are all
     * required, since getString throws when one is missing, though only some are stored. is_hot
     * defaults to false. Any missing required key makes the method log and return null.
     */
    public final H5Game parseGame(JSONObject json) {
        try {
            H5Game game = new H5Game();
            game.id = json.getString("id");
            game.name = json.getString("name");
            game.categoryId = json.getString("category_id");
            json.getString("promotion_text");
            json.getString("icon_url");
            game.thumbUrl = json.getString("cover_url");
            game.url = json.getString("launch_url");
            json.optString("provider");
            game.hot = json.optBoolean("is_hot", false);
            return game;
        } catch (JSONException ex) {
            logger.logError("JSONException", ex);
        }
        return null;
    }

    /**
     * Caches a fetched catalogue ({"games": [...], "categories": [...]}) under "Games" and
     * "Categories" and returns its sections; they are marked visible when the catalogue differs
     * from the one cached before. A body that is not a JSON object leaves the cache as it was.
     */
    public GameSection saveGames(String body) {
        GameSection section = new GameSection();
        try {
            JSONObject data = new JSONObject(body);
            JSONArray games = data.optJSONArray("games");
            JSONArray categories = data.optJSONArray("categories");
            String gamesJson = games == null ? "[]" : games.toString();
            String categoriesJson = categories == null ? "[]" : categories.toString();
            // Compares the re-serialized arrays as text with what is cached, treating a missing
            // cache entry as "[]". visible is true when either array differs. An absent array is
            // stored as "[]", replacing what was there.
            section.visible = !gamesJson.equals(cache.getString(context, "Games", "[]"))
                    || !categoriesJson.equals(cache.getString(context, "Categories", "[]"));
            cache.putString(context, "Games", gamesJson);
            cache.putString(context, "Categories", categoriesJson);
        } catch (JSONException ex) {
            logger.logError("JSONException", ex);
        }
        // Runs even after a parse failure, in which case visible stays false and the groups come
        // from the cache as it was.
        section.games = loadSections();
        return section;
    }

    public static class GameSection {
        public boolean visible;
        public List<H5GameGroup> games;
    }

    public static class EmptyHolder {
    }

}
