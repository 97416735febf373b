/*
 * Removes a footer shortcut when the remove item of its popup menu is picked. It deletes the
 * matching entry from the stored shortcut JSON, reloads the online app list from
 * OnlineAppController, installs that list on the host's footer adapter and redraws it. The
 * position, captured at long-press time, is checked again against the current item count.
 */
package app.usage;

import android.content.Context;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.welvelix.message.R;

import java.util.List;

import app.social.OnlineAppController;
import app.social.ui.SocialFooterListener;
import app.util.AppUtils;

import model.OnlineApp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoveFooterItemListener implements PopupMenu.OnMenuItemClickListener {

    public final FooterAdapter adapter;
    public final int position;

    public RemoveFooterItemListener(FooterAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_remove) {
            if (adapter.listener != null && position >= 0 && position < adapter.getItemCount()) {
                SocialFooterListener footerListener = (SocialFooterListener) adapter.listener;
                // The new list goes to the host's footerAdapter, which is reached through the
                // listener rather than through this adapter field.
                footerListener.host.footerAdapter.items = setFooterItems(footerListener.host.context, position);
                footerListener.host.footerAdapter.notifyDataSetChanged();
            }
        }
        return true;
    }

    /**
     * Deletes only the first JSON entry whose "url" equals the url of the item at position, then
     * saves the array; if no entry matches, nothing is saved. A parse error is only logged, and
     * the list is reloaded either way.
     */
    private List<OnlineApp> setFooterItems(Context context, int position) {
        String currentUrl = adapter.items.get(position).url;
        String shortCutInfo = AppUtils.getShortCutInfo(context);
        if (currentUrl != null && shortCutInfo != null) {
            try {
                JSONArray jsonArray = new JSONArray(shortCutInfo);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = (JSONObject) jsonArray.get(i);
                    String url = object.getString("url");
                    if (url.equals(currentUrl)) {
                        jsonArray.remove(i);
                        AppUtils.saveShortCutInfo(context, jsonArray.toString());
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        List<OnlineApp> list = OnlineAppController.getInstance().getOnlineApps(context);
        // When the controller returns no apps, its appList field is used instead.
        if (list.size() <= 0) {
            list = OnlineAppController.getInstance().appList;
        }
        return list;
    }
}
