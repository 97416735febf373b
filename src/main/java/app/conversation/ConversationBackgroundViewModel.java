/*
 * Builds the background picker list on the calling thread. An add-image entry comes first. Next
 * comes the saved custom background, but only when the preference holds a non-empty path. Last
 * come the entries parsed from the bundled JSON raw resource. The custom entry is created with
 * true as the first flag, and the bundled ones with false.
 */
package app.conversation;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.welvelix.message.common.model.ConversationBackgroundImageInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import app.background.ConversationBgImageAdapter.AddImageItem;
import app.background.ConversationBgImageAdapter.BgImageItem;
import app.background.ConversationBgImageAdapter.BgImageItemImpl;

import app.common2.AppPrefs;

import xyz.fenvaria.messenger.R;

public class ConversationBackgroundViewModel extends ViewModel {
    /**
     * One Gson instance is reused for every load.
     */
    public final Gson gson = new Gson();

    public List<BgImageItem> loadBackgrounds(Context context) {
        List<BgImageItem> list = new ArrayList<>();
        list.add(new AddImageItem());

        // query custom
        String conversationBgFilePath = AppPrefs.getConversationBgFilePath(context);
        if (conversationBgFilePath != null && !conversationBgFilePath.isEmpty()) {
            // The custom path is paired with the "saved_media" tag.
            list.add(new BgImageItemImpl(new ConversationBackgroundImageInfo(conversationBgFilePath, "saved_media"), true, false));
        }

        // query from raw resources
        {
            String strings;
            // Try-with-resources closes both readers even when a read fails.
            try (InputStreamReader inputStreamReader = new InputStreamReader(context.getResources().openRawResource(R.raw.conversation_bgs));
                 BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {
                StringBuilder builder = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    // Lines are joined without separators; JSON treats the dropped newlines as
                    // whitespace, so parsing is unaffected.
                    builder.append(line);
                }
                strings = builder.toString();
            } catch (IOException e) {
                Log.e("JsonParseUtils", "transformRawToString ===> " + e.getMessage());
                // Gson.fromJson returns null for null or empty input, so a read failure ends up
                // with no bundled entries instead of an exception.
                strings = null;
            }
            List<ConversationBackgroundImageInfo> conversationBackgroundImageInfoList = new ArrayList<>();
            final List<ConversationBackgroundImageInfo> conversationBackgroundImageInfos = gson.fromJson(strings, new ConversationBackgroundListType(this).getType());
            if (conversationBackgroundImageInfos != null) {
                conversationBackgroundImageInfoList.addAll(conversationBackgroundImageInfos);
            }
            // Bundled entries keep the order of the JSON array.
            for (ConversationBackgroundImageInfo info : conversationBackgroundImageInfoList) {
                list.add(new BgImageItemImpl(info, false, false));
            }
        }
        return list;
    }
}
