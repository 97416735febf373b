package chat.ui;

import app.content.loader.RecommendLoadTask;

/**
 * Only keeps a reference to the fragment and overrides no listener callback.
 */
public class LoaderStartListener implements RecommendLoadTask.RecommendLoadListener {

    public final ChatFragment fragment;

    public LoaderStartListener(ChatFragment fragment) {
        this.fragment = fragment;
    }
}
