/*
 * ChatFragment attaches this listener to its RecommendLoadTask; the result replaces the grid's
 * contents instead of being appended.
 */
package chat.ui;

import android.annotation.SuppressLint;

import java.util.List;

import app.content.loader.RecommendLoadTask;
import app.recommend.RecommendItem;

/**
 * Hands the loaded recommendations to the chat tab's recommend grid.
 */
public class LoaderStartListener implements RecommendLoadTask.RecommendLoadListener {

    public final ChatFragment fragment;

    public LoaderStartListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onRecommendsLoaded(List<RecommendItem> items) {
        // The adapter takes the loaded list by reference, replacing whatever list it held before.
        fragment.recommendAdapter.items = items;
        // A full refresh is needed because the entire item list has been replaced.
        fragment.recommendAdapter.notifyDataSetChanged();
    }
}
