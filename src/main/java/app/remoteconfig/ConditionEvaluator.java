/*
 * Decides which conditional remote-config value applies to this device and install. A ConfigStore
 * supplies, per key, a JSON array of items, each holding a Condition object and a Value.
 * getValueByConditions walks the items in order and returns the extracted Value of the first item
 * whose every condition entry hits. Each entry is checked by matchesString for text, inRange for
 * bracketed ranges or matchesVersion for numeric comparisons, against device, locale, install or
 * time facts. resolveConditionKey finds the key under which such an array is stored, and
 * configStore must be assigned before either method is called.
 */
package app.remoteconfig;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import com.welvelix.common.remoteconfig.AppRemoteConfigHost;

import app.core.AppGlobals;
import app.core.ThinkLog;
import app.core.Singleton;
import app.service.AppUtils;
import app.service.LocaleUtils;
import config.ConfigKey;
import jallatro.EmuiRom;
import jallatro.GenericRom;
import jallatro.EmptyRom;
import jallatro.OppoRom;
import jallatro.RomProvider;
import jallatro.SmartisanRom;
import jallatro.VivoRom;

public class ConditionEvaluator {
    public final ThinkLog logger = new ThinkLog("RemoteConfigConditionProcessor");

    /**
     * Supplies the region, random number, fresh-install time and fresh-install version code that
     * several conditions are matched against.
     */
    public final ConfigSettings config;
    /**
     * Fixed at construction: true only when the installer package reported by PackageManager is
     * com.android.vending, false also when that lookup throws.
     */
    public final boolean installedFromPlay;

    public interface ConfigStore {
        JSONArray getConditions(String key);

        boolean hasKey(String key);
    }

    /**
     * Reads the app's version code and install source once, so later condition checks do not query
     * PackageManager again. If the version lookup returns null, versionCode keeps its default of
     * 0.
     */
    public ConditionEvaluator(ConfigSettings config) {
        this.config = config;

        final Context context = AppGlobals.application;

        final AppUtils.VersionInfo versionInfo = AppUtils.getPackageVersion(context, context.getPackageName());
        if (versionInfo != null) {
            versionCode = versionInfo.versionCode;
        }

        boolean installedFromPlay;
        try {
            final PackageManager packageManager = context.getPackageManager();
            final String installerPackageName = packageManager.getInstallerPackageName(context.getPackageName());
            installedFromPlay = "com.android.vending".equalsIgnoreCase(installerPackageName);
        } catch (final Exception e) {
            AppUtils.LOG.logError(null, e);
            Objects.requireNonNull(Singleton.getInstance());
            installedFromPlay = false;
        }
        this.installedFromPlay = installedFromPlay;
    }

    /**
     * Compared by the VersionCode condition; stays 0 when the package version could not be read.
     */
    public int versionCode;

    /**
     * A description wrapped in slashes is a case-sensitive regex that must match the whole value,
     * e.g. /en|fr/ hits fr but not french. A leading != negates a case-insensitive comparison, so
     * !=CN misses cn. Anything else is a case-insensitive equality check. Any exception, including
     * a null description or an invalid regex, counts as a miss.
     */
    public final boolean matchesString(final String desc, final String actual) {
        try {
            if (desc.startsWith("/")) {
                final Pattern pattern;
                if (desc.endsWith("/")) {
                    pattern = Pattern.compile(desc.substring(1, desc.length() - 1));
                } else if (desc.endsWith("")) {
                    pattern = Pattern.compile(desc.substring(1, desc.length() - 2), Pattern.CASE_INSENSITIVE);
                } else {
                    logger.logError("Invalid regex string", null);
                    return false;
                }
                return pattern.matcher(actual).matches();
            }

            if (desc.startsWith("!=")) {
                return !desc.substring(2).equalsIgnoreCase(actual);
            }

            return desc.equalsIgnoreCase(actual);
        } catch (final Exception e) {
            logger.logError(null, e);
            Objects.requireNonNull(Singleton.getInstance());
            return false;
        }
    }

    /**
     * Accepts only the inclusive form [start,end]; e.g. [0,49] hits for 0 through 49 and misses
     * 50. Any other shape returns false, as does a range without exactly two numbers or with a
     * non-integer bound.
     */
    public final boolean inRange(final String desc, final int actual) {
        boolean result = false;
        try {
            if (desc.startsWith("[") && desc.endsWith("]")) {
                final String range = desc.substring(1, desc.length() - 1);
                final String[] rangeArray = range.trim().split(",");
                if (rangeArray.length != 2) {
                    logger.logError("Cannot get range from " + range, null);
                    return false;
                }
                final int start = Integer.parseInt(rangeArray[0].trim());
                final int end = Integer.parseInt(rangeArray[1].trim());
                result = actual >= start && actual <= end;
            }
        } catch (final Exception e) {
            logger.logError(null, e);
            Objects.requireNonNull(Singleton.getInstance());
            return false;
        }

        return result;
    }

    /**
     * A plain integer must equal appVer exactly, so 29 hits only on 29. Other values go through a
     * pattern match for an operator and a number; unmatched input and exceptions are misses.
     */
    public final boolean matchesVersion(final String condValue, final int appVer) {
        try {
            try {
                int condVer = Integer.parseInt(condValue);
                if (condVer != appVer) {
                    return false;
                }
                return true;
            } catch (NumberFormatException ignored) {
                // Not a plain number; try the "<operator><number>" form below
            }
            final Matcher matcher = Pattern.compile("").matcher(condValue);
            final boolean matches = matcher.matches();
            if (matches) {
                final String symbolStr = matcher.group(1);
                final String condVerMatches = matcher.group(2);
                if (symbolStr != null
                        && condVerMatches != null
                        && !TextUtils.isEmpty(symbolStr)
                        && !TextUtils.isEmpty(condVerMatches)) {
                    int condVer = Integer.parseInt(condVerMatches);
                    // Group 1 holds the operator and group 2 the number; an operator outside these
                    // six cases falls through to false.
                    switch (symbolStr) {
                        case "=":
                            return appVer == condVer;
                        case "!=":
                            return appVer != condVer;
                        case ">":
                            return appVer > condVer;
                        case ">=":
                            return appVer >= condVer;
                        case "<":
                            return appVer < condVer;
                        case "<=":
                            return appVer <= condVer;
                    }
                }
            }
            return false;
        } catch (final Exception e) {
            logger.logError(null, e);
            Objects.requireNonNull(Singleton.getInstance());
            return false;
        }
    }

    /**
     * Returns null when the com_ConditionEnabled flag is off, so conditions are ignored entirely.
     * A key with fullKey set maps directly to fullKey_Condition, which is returned only if the
     * store has it.
     */
    public String resolveConditionKey(final ConfigKey key) {
        if (!RemoteConfigManager.getInstance().isFlagEnabled("com_ConditionEnabled")) {
            return null;
        }

        if (!TextUtils.isEmpty((String) key.fullKey)) {
            final String conditionKey = (String) key.fullKey + "_" + "Condition";
            if (configStore.hasKey(conditionKey)) {
                return conditionKey;
            }
            return null;
        }

        // Otherwise the key gets Condition as its only postfix and is resolved strictly, so only
        // the full-length joined name ending in _Condition, or its test_ variant in test mode, is
        // accepted, never a shorter fallback.
        final ConfigKey conditionConfigKey = new ConfigKey(key);
        conditionConfigKey.postfixes = new String[]{"Condition"};
        final String conditionKey = KeyResolver.resolveKey(conditionConfigKey, new KeyResolver.KeyChecker() {
            @Override
            public boolean exists(final String key) {
                return configStore.hasKey(key);
            }
        }, true, AppRemoteConfigHost.isTestEnabled(AppGlobals.application));
        return conditionKey;
    }

    public interface ValueExtractor<T> {
        T extract(JSONObject condition, String valueKey);
    }

    /**
     * Must be set before resolveConditionKey or getValueByConditions runs, since both dereference
     * it.
     */
    public ConfigStore configStore;

    /**
     * Optional map of placeholder text to replacement text, applied to condition values before
     * matching.
     */
    public Map<String, String> customVariables;

    /**
     * Items are tried in array order and the first full hit wins, so more specific items belong
     * earlier. Within an item every entry must hit: an empty value or an unknown condition key is
     * a miss, and the first miss stops that item. Items lacking a Condition object are skipped.
     * Returns null when nothing hits or when the array is missing or empty.
     */
    public final <T> T getValueByConditions(final String key, final ValueExtractor<T> extractor) {
        String infoStr = "Get value from key: " + key;
        logger.logDebugMessage(infoStr);

        final JSONArray conditions = configStore.getConditions(key);
        if (conditions != null && conditions.length() > 0) {
            for (int index = 0; index < conditions.length(); index++) {
                final JSONObject item = conditions.optJSONObject(index);
                final JSONObject condition = item.optJSONObject("Condition");
                if (condition != null) {
                    boolean hit = true;
                    for (final Iterator<String> i = condition.keys(); i.hasNext(); ) {
                        final String conditionKey = i.next();
                        final String conditionValue = condition.optString(conditionKey);
                        if (TextUtils.isEmpty(conditionValue)) {
                            hit = false;
                            break;
                        }

                        // Trimmed so that surrounding spaces in the JSON do not break comparisons.
                        String actual = conditionValue.trim();

                        // Replace custom variables referenced in the condition value
                        if (customVariables != null
                                && customVariables.size() > 0
                                && actual.contains("${")) {
                            if (customVariables != null) {
                                // Each map key found anywhere in the value is replaced by its
                                // mapped value, and entries mapped to null are left in place.
                                // Substitution only runs when the value contains ${, e.g. with
                                // ${tier} mapped to 3, [${tier},9] becomes [3,9].
                                for (final String variable : customVariables.keySet()) {
                                    if (actual.contains(variable)) {
                                        final String variableValue = customVariables.get(variable);
                                        if (variableValue != null) {
                                            actual = actual.replace(variable, variableValue);
                                        }
                                    }
                                }
                            }
                        }

                        switch (conditionKey) {
                            case "OSVersionCode": {
                                // Compared with the Android API level, so 29 hits on API 29 only.
                                hit = matchesVersion(actual, Build.VERSION.SDK_INT);
                                break;
                            }
                            case "InstallSource": {
                                // The install source comes from the host app and is matched as
                                // text or regex.
                                final String source = AppRemoteConfigHost.getInstallSource(AppGlobals.application);
                                hit = matchesString(actual, source);
                                break;
                            }
                            case "Region": {
                                // Uses the region from the settings, which may differ from the
                                // locale's country.
                                hit = matchesString(actual, config.region);
                                break;
                            }
                            case "Language": {
                                final String lan = LocaleUtils.getLocale().getLanguage();
                                hit = matchesString(actual, lan);
                                break;
                            }
                            case "RandomNumber": {
                                // The stored random number is tested against a bracketed range
                                // such as [0,9], so a given install keeps the same outcome while
                                // that number is unchanged.
                                hit = inRange(actual, config.randomNumber);
                                break;
                            }
                            case "IntervalSinceFreshInstall":
                            case "InIntervalSinceFreshInstall":
                            case "OutIntervalSinceFreshInstall": {
                                // Without a recorded fresh-install time none of the three interval
                                // conditions can hit.
                                if (config.freshInstallTime <= 0) {
                                    hit = false;
                                    break;
                                }
                                // The parsed duration is compared directly with elapsed
                                // milliseconds; a negative result marks a value that could not be
                                // parsed.
                                final long conditionDuration = ConfigValueParser.parseTime(actual);
                                if (conditionDuration < 0) {
                                    logger.logDebugMessage("Target IntervalSinceFreshInstall is in wrong format");
                                    hit = false;
                                    break;
                                }
                                final long duration = System.currentTimeMillis() - config.freshInstallTime;
                                // InIntervalSinceFreshInstall hits while the install is younger
                                // than the duration; the other two names hit once it is at least
                                // that old. E.g. installed 2 hours ago against a one-day duration:
                                // In hits, Out misses.
                                if (conditionKey.equals("InIntervalSinceFreshInstall")) {
                                    hit = duration < conditionDuration;
                                } else {
                                    hit = duration >= conditionDuration;
                                }
                                break;
                            }
                            case "FirstOpenChannel":
                                // Compared with the constant Global, so this condition hits only
                                // for values matching Global.
                                hit = matchesString(actual, "Global");
                                break;
                            case "Manufacturer":
                                hit = matchesString(actual, Build.MANUFACTURER);
                                break;
                            case "RomVersionName": {
                                final RomProvider.RomVersionSource romInfo;
                                // Detect the ROM once and cache it
                                synchronized (RomProvider.class) {
                                    // The lock lets detection run once across threads, and the
                                    // result stays in the static RomProvider.source for later
                                    // checks. Detection tries EMUI, Vivo, the manufacturer
                                    // property, the Smartisan property, the Oppo property and
                                    // GenericRom in that order, with a default version source
                                    // last.
                                    if (RomProvider.source == null) {
                                        if (EmuiRom.isEmui()) {
                                            // Double-checked creation of the shared instance,
                                            // repeated for each ROM type below.
                                            if (EmuiRom.instance == null) {
                                                synchronized (EmuiRom.class) {
                                                    if (EmuiRom.instance == null) {
                                                        EmuiRom.instance = new EmuiRom();
                                                    }
                                                }
                                            }
                                            RomProvider.source = EmuiRom.instance;
                                        } else if (VivoRom.isVivo()) {
                                            if (VivoRom.instance == null) {
                                                synchronized (VivoRom.class) {
                                                    if (VivoRom.instance == null) {
                                                        VivoRom.instance = new VivoRom();
                                                    }
                                                }
                                            }
                                            RomProvider.source = VivoRom.instance;
                                        } else {
                                            final String manufacturer =
                                                    AppUtils.getSystemProperty("ro.product.manufacturer");
                                            if (manufacturer != null && manufacturer.equalsIgnoreCase("")) {
                                                if (EmptyRom.instance == null) {
                                                    synchronized (EmptyRom.class) {
                                                        if (EmptyRom.instance == null) {
                                                            EmptyRom.instance = new EmptyRom();
                                                        }
                                                    }
                                                }
                                                RomProvider.source = EmptyRom.instance;
                                            } else if (!TextUtils.isEmpty(
                                                    AppUtils.getSystemProperty("ro.smartisan.version"))) {
                                                RomProvider.source = SmartisanRom.getInstance();
                                            } else if (!TextUtils.isEmpty(
                                                    AppUtils.getSystemProperty("ro.build.version.opporom"))) {
                                                RomProvider.source = OppoRom.getInstance();
                                            } else if (GenericRom.isAvailable()) {
                                                RomProvider.source = GenericRom.getInstance();
                                            } else {
                                                RomProvider.source = new RomProvider.DefaultRomVersion();
                                            }
                                        }
                                    }
                                    romInfo = RomProvider.source;
                                }
                                // The detected ROM's version string is then matched like any other
                                // text condition.
                                final String romVerion = romInfo.getVersion();
                                hit = matchesString(actual, romVerion);
                                break;
                            }
                            case "GPInstall": {
                                final String cond = actual;
                                // YES or true in any case means the item wants a Play install, and
                                // any other value means it wants a non-Play install; it hits when
                                // that expectation equals installedFromPlay. E.g. no on a Play
                                // install misses.
                                hit = (cond != null
                                        && (cond.equalsIgnoreCase("YES") || cond.equalsIgnoreCase("true")))
                                        == installedFromPlay;
                                break;
                            }
                            case "ScreenHeightInDp": {
                                final Context context = AppGlobals.application;
                                final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                                final Display display = wm.getDefaultDisplay();
                                final Point point = new Point();
                                display.getSize(point);
                                final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                                // Pixel height is divided by density and truncated, e.g. 2400 px
                                // at density 3.0 gives 800 dp, then compared numerically through
                                // matchesVersion.
                                final int screenHeight = (int) (point.y / metrics.density);
                                hit = matchesVersion(actual, screenHeight);
                                break;
                            }
                            case "VersionCode": {
                                // Compared with the app version code read in the constructor.
                                hit = matchesVersion(actual, versionCode);
                                break;
                            }
                            case "BuildChannel": {
                                // Same constant comparison as FirstOpenChannel.
                                hit = matchesString(actual, "Global");
                                break;
                            }
                            case "FreshInstallVersionCode": {
                                // Uses the version code recorded at fresh install, taken from the
                                // settings.
                                hit = matchesVersion(actual, config.freshInstallVersionCode);
                                break;
                            }
                            case "HourOfDay": {
                                Calendar cal = Calendar.getInstance();
                                // Local hour from 0 to 23, tested with inRange, so [9,17] hits
                                // from 09:00 through 17:59.
                                final int day = cal.get(Calendar.HOUR_OF_DAY);
                                hit = inRange(actual, day);
                                break;
                            }
                            // Unknown condition keys never hit, so an item using one is never
                            // chosen.
                            default: {
                                hit = false;
                                break;
                            }
                        }
                        // The first miss ends checking for this item, and its remaining entries
                        // are not evaluated.
                        if (!hit) {
                            logger.logDebugMessage("Failed to hit condition. Key:"
                                    + conditionKey + ", value: " + actual);
                            break;
                        }
                    }
                    if (hit) {
                        logger.logDebugMessage("HitCondition Pass: " + condition);
                        // The whole item is passed along with the name Value, leaving the
                        // extractor to read the value in its own type.
                        return extractor.extract(item, "Value");
                    } else {
                        logger.logDebugMessage("HitCondition Fail: " + condition);
                    }
                }
            }
        } else {
            // A missing or empty array is logged as an error and yields null.
            logger.logError("Failed to get JSONArray from key. Key: " + key, null);
        }
        return null;
    }
}
