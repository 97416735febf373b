/*
 * Static, read-only table built once at class load: three categories keyed by name, each holding
 * ordered pairs of a reported key and a string resource. Nothing here picks a category from a star
 * count; callers look one up by name.
 */
package com.welvelix.ui.utils;

import android.util.Pair;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xyz.fenvaria.messenger.R;

/**
 * The feedback categories the rating dialog offers, by name: the reasons a user can pick for a low
 * (1-2 stars), medium (3 stars) or high (4-5 stars) rating. Each reason is its key, which is what
 * gets reported, and the string that shows it.
 */
public final class FeedbackHelper {

    /**
     * A lookup with any name other than LowRate, MediumRate or HighRate returns null.
     */
    public static final Map<String, FeedbackCategory> feedbackCategories;

    static {
        Map<String, FeedbackCategory> categories = new HashMap<>();
        // Each list keeps its declared order with Others last, and keys shared across categories,
        // such as TooManyAds, use the same string everywhere.
        categories.put("LowRate", new FeedbackCategory("LowRate", Arrays.asList(
                new Pair<>("TooManyAds", R.string.rate_issue_too_many_ads),
                new Pair<>("CrashOrBug", R.string.rate_issue_crash_or_bug),
                new Pair<>("MessagesNotReceived", R.string.rate_issue_messages_not_received),
                new Pair<>("HardToUse", R.string.rate_issue_hard_to_use),
                new Pair<>("Others", R.string.rate_issue_others))));
        categories.put("MediumRate", new FeedbackCategory("MediumRate", Arrays.asList(
                new Pair<>("TooManyAds", R.string.rate_issue_too_many_ads),
                new Pair<>("MissingFeatures", R.string.rate_issue_missing_features),
                new Pair<>("Design", R.string.rate_issue_design),
                new Pair<>("Others", R.string.rate_issue_others))));
        categories.put("HighRate", new FeedbackCategory("HighRate", Arrays.asList(
                new Pair<>("EasyToUse", R.string.rate_issue_easy_to_use),
                new Pair<>("NiceDesign", R.string.rate_issue_nice_design),
                new Pair<>("UsefulFeatures", R.string.rate_issue_useful_features),
                new Pair<>("Others", R.string.rate_issue_others))));
        // Wrapped as read-only after it is filled, so callers cannot add or remove categories.
        feedbackCategories = Collections.unmodifiableMap(categories);
    }

    /**
     * Private constructor, because the class only offers its static table.
     */
    private FeedbackHelper() {
    }

    public static final class FeedbackCategory {
        public final String name;
        public final List<Pair<String, Integer>> issuePairList;

        public FeedbackCategory(String name, List<Pair<String, Integer>> issuePairList) {
            this.name = name;
            // Read-only view over the given list, so pairs cannot be added, removed or replaced
            // through it.
            this.issuePairList = Collections.unmodifiableList(issuePairList);
        }
    }
}
