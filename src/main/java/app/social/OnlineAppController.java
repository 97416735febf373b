/*
 * Provides lists of web shortcuts built from the parallel arrays in SocialAppConstants. A lazily
 * created shared instance fills appList with every entry of the main table. getOnlineApps maps the
 * URLs stored in the shortcut info JSON back to table entries, and getEmailApps builds a fresh
 * list from the separate e-mail table on each call.
 */
package app.social;

import android.annotation.SuppressLint;
import android.content.Context;

import app.core.ThinkLog;
import app.util.AppUtils;
import model.OnlineApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineAppController {
    
    @SuppressLint("StaticFieldLeak")
    public static OnlineAppController instance;
    
    public static final ThinkLog log = new ThinkLog("OnlineAppController");
    
    public ArrayList<OnlineApp> appList = new ArrayList<>();
    
    // @formatter:off
    public OnlineAppController() {
        // The arrays are matched by index, so labels and urls must have at least as many elements
        // as iconResIds, and each position must describe the same site in all three.
        for (int i = 0; i < SocialAppConstants.iconResIds.length; i++) {
            OnlineApp onlineApp = new OnlineApp(
                SocialAppConstants.iconResIds[i],
                SocialAppConstants.labels[i],
                SocialAppConstants.urls[i]
            );
            appList.add(onlineApp);
        }
    }
    // @formatter:on
    
    public static OnlineAppController getInstance() {
        if (instance == null) {
            synchronized (OnlineAppController.class) {
                if (instance == null) {
                    instance = new OnlineAppController();
                }
            }
        }
        return instance;
    }
    
    public List<OnlineApp> getOnlineApps(Context context) {
        String shortCutInfo = AppUtils.getShortCutInfo(context);
        ArrayList<OnlineApp> list = new ArrayList<>();
        // With no stored shortcut info, the result is an empty list.
        if (shortCutInfo != null) {
            try {
                JSONArray jSONArray = new JSONArray(shortCutInfo);
                for (int i = 0; i < jSONArray.length(); i++) {
                    // Each element must be a JSON object with a url field; a missing field throws
                    // JSONException, which ends the loop and returns the entries built so far.
                    String url = ((JSONObject)jSONArray.get(i)).getString("url");
                    List listOnlineAppUrls = Arrays.asList(SocialAppConstants.urls);
                    OnlineApp onlineApp;
                    // A URL that is not in the table still adds an element, null, so the result
                    // has one element per JSON entry and callers must handle nulls.
                    if (listOnlineAppUrls.contains(url)) {
                        int index = listOnlineAppUrls.indexOf(url);
                        onlineApp = new OnlineApp();
                        onlineApp.label = SocialAppConstants.labels[index];
                        onlineApp.url = url;
                        onlineApp.iconResId = SocialAppConstants.iconResIds[index];
                    } else {
                        onlineApp = null;
                    }
                    list.add(onlineApp);
                }
            } catch (JSONException e) {
                log.logError(null, e);
            }
        }
        return list;
    }
    
    public List<OnlineApp> getEmailApps() {
        List<Integer> iconResIds = Arrays.asList(SocialAppConstants.emailIconResIds);
        List<String> urls = Arrays.asList(SocialAppConstants.emailUrls);
        List<String> labels = Arrays.asList(SocialAppConstants.emailLabels);
        ArrayList<OnlineApp> onlineApps = new ArrayList<>();
        for (int i = 0; i < iconResIds.size(); i++) {
            // @formatter:off
            OnlineApp onlineApp = new OnlineApp();
            onlineApp.iconResId = iconResIds.get(i);
            onlineApp.url = urls.get(i);
            onlineApp.label = labels.get(i);
            onlineApps.add(onlineApp);
            // @formatter:on
        }
        return onlineApps;
    }

}
