/*
 * Holds a fixed, unmodifiable list of forty-two package names, plus a static instance field that
 * other code sets and reads.
 */
package app.social;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The installed apps that the social screen takes in by itself: when AppListLoader first sees one
 * of these packages it gives it an entrance (entranceType 1) and starts tracking its usage. They
 * are the apps of the social sites that SocialAppConstants lists.
 */
public class WhitelistController {

    /**
     * Not created here, so it stays null until some code assigns it.
     */
    public static WhitelistController instance;

    /**
     * The unmodifiable wrapper makes add or remove throw UnsupportedOperationException, so
     * changing the set means editing this literal. Android package names are case-sensitive, so
     * entries such as com.Slack must keep their exact casing.
     */
    public final List<String> packageNames = Collections.unmodifiableList(Arrays.asList(
            "com.facebook.katana",
            "com.facebook.orca",
            "com.instagram.android",
            "com.twitter.android",
            "com.google.android.gm",
            "com.snapchat.android",
            "com.pinterest",
            "com.vkontakte.android",
            "com.dailymotion.dailymotion",
            "com.microsoft.office.outlook",
            "com.quora.android",
            "com.yahoo.mobile.client.android.mail",
            "com.aol.mobile.aolapp",
            "ru.yandex.mail",
            "com.badoo.mobile",
            "com.flickr.android",
            "com.ninegag.android.app",
            "com.zoosk.zoosk",
            "com.vimeo.android.videoapp",
            "com.linkedin.android",
            "flipboard.app",
            "com.topface.topface",
            "com.myspace.android",
            "com.mocospace.android",
            "com.tumblr",
            "com.reddit.frontpage",
            "ru.mail.mailapp",
            "com.pof.android",
            "com.buzzfeed.android",
            "com.weheartit",
            "com.yelp.android",
            "com.soundcloud.android",
            "com.fandango",
            "com.meetme.android",
            "fm.last.android",
            "com.twoo",
            "com.box.android",
            "ru.ok.android",
            "com.Slack",
            "com.netflix.mediaclient",
            "com.medium.reader",
            "com.meetup"));
}
