/*
 * Process-wide holder of the expert list, created lazily by getInstance with double-checked
 * locking. Callers read and replace the public experts list directly.
 */
package app.expert;

import com.welvelix.chatai.ui.bean.ExpertInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The expert list last loaded by the expert tab, kept for the chat screen.
 */
public class ExpertCache {
    /**
     * volatile makes the instance written inside the lock visible to threads that pass the
     * unlocked first check.
     */
    private static volatile ExpertCache instance;
    public List<ExpertInfo> experts = new ArrayList<>();

    public static ExpertCache getInstance() {
        if (instance == null) {
            synchronized (ExpertCache.class) {
                if (instance == null) {
                    instance = new ExpertCache();
                }
            }
        }
        return instance;
    }
}
