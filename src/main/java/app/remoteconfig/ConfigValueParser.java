/*
 * Interprets raw config strings. It substitutes placeholders and chooses among "|"-separated
 * options, either by matching a fixed per-user random number against "[min,max]" ranges or by a
 * fresh weighted random pick. It then converts the result to a boolean, string, string array or
 * time. fixedRandomNumber is set at construction, so range choices repeat for the same number,
 * while weighted picks draw anew on every call. The boolean, string and time getters return the
 * default for a null or emptyValue input, then pass the text through resolveOptions before
 * converting.
 */
package app.remoteconfig;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

import app.core.ThinkLog;
import app.util.TreeTableMapper;

public class ConfigValueParser {
    public static final ThinkLog LOGGER = new ThinkLog(ThinkLog.createTag(""));
    /**
     * Maps literal tokens to replacement text; getString substitutes them only when the raw string
     * contains "${".
     */
    public Map<String, String> placeholders;
    /**
     * Compared with the "[min,max]" bounds inclusively; a negative value makes ranged option lists
     * resolve to null.
     */
    public int fixedRandomNumber;
    /**
     * Sentinel that isEmptyValue treats like null, so callers get their default for it.
     */
    public String emptyValue = "";

    public ConfigValueParser(int mFixedRandomNumber) {
        this.fixedRandomNumber = mFixedRandomNumber;
    }

    public final boolean isEmptyValue(String rawString) {
        return rawString == null || TextUtils.equals(rawString, emptyValue);
    }

    public boolean getBoolean(String rawString, boolean defaultValue) {
        if (isEmptyValue(rawString)) {
            return defaultValue;
        }
        String resultString = rawString.trim();
        resultString = resolveOptions(resultString);
        // Matching ignores case, so "yes" and "TRUE" give true; an unrecognised word such as "1"
        // is logged and yields the default.
        if ("YES".equalsIgnoreCase(resultString) || "true".equalsIgnoreCase(resultString)) {
            return true;
        } else if ("".equalsIgnoreCase(resultString) || "false".equalsIgnoreCase(resultString)) {
            return false;
        } else {
            LOGGER.logError("Boolean string " + resultString + ", return default value", null);
            return defaultValue;
        }
    }

    public String getString(String rawString, String defaultValue) {
        if (isEmptyValue(rawString)) {
            return defaultValue;
        }
        String replacedString = null;
        // Each key found in the string is replaced at every occurrence. Keys are checked against
        // the already-replaced text in the map's iteration order.
        if (placeholders != null && placeholders.size() > 0 && rawString.contains("${")) {
            if (placeholders == null) {
                replacedString = rawString;
            } else {
                replacedString = rawString;
                String placeHolderKey;
                for (Iterator i = placeholders.keySet().iterator(); i.hasNext(); ) {
                    placeHolderKey = (String) i.next();
                    if (replacedString.contains(placeHolderKey)) {
                        String defaultPlaceHolderValue = placeholders.get(placeHolderKey);
                        if (defaultPlaceHolderValue != null) {
                            replacedString = replacedString.replace(placeHolderKey, defaultPlaceHolderValue);
                        }
                    }
                }
            }

            TreeTableMapper.joinAndSend("Replace place holder. RawString: ", rawString, ", ReplaceString:", replacedString, LOGGER);
        }
        if (replacedString == null) {
            // Only the unsubstituted path trims; a string that went through placeholder
            // replacement keeps its surrounding whitespace.
            replacedString = rawString.trim();
        }
        replacedString = resolveOptions(replacedString);
        // resolveOptions returns null when no ranged option matches, and the default is returned
        // then.
        return replacedString != null ? replacedString : defaultValue;
    }

    public String[] getStringArray(JSONArray jArray, String[] defaultValue) {
        if (jArray == null) {
            return defaultValue;
        }
        String[] result;
        List<WeightedItem> listWeight = null;
        try {
            List<String> list = null;
            for (int i = 0; i < jArray.length(); i++) {
                String itemString = jArray.getString(i);
                WeightedItem weightedItem = parseItem(itemString);
                if (weightedItem != null) {
                    // An item with weight -1 is unweighted and kept as is, or dropped if its value
                    // resolved to null; any other weight joins the weighted pool.
                    if (weightedItem.weight == -1) {
                        if (weightedItem.value != null) {
                            if (list == null) {
                                list = new ArrayList<String>();
                            }
                            list.add(weightedItem.value);
                        }
                    } else {
                        if (listWeight == null) {
                            listWeight = new ArrayList<WeightedItem>();
                        }
                        listWeight.add(weightedItem);
                    }
                }
            }

            // Unweighted items win: if at least one exists, all of them are returned and the
            // weighted ones are ignored. For example, ["a", "b{2}", "c{1}"] gives ["a"], while
            // ["b{2}", "c{1}"] gives ["b"] two times in three and ["c"] otherwise.
            if (list != null) {
                result = list.toArray(new String[0]);
            } else if (listWeight != null) {
                result = new String[]{pickWeighted(listWeight)};
            } else {
                result = defaultValue;
            }
        } catch (JSONException e) {
            LOGGER.logError(null, e);
            result = defaultValue;
        }
        return result;
    }

    // An item is either "value[min,max]" (kept only if the fixed random number is in range),
    // "value{weight}" (weighted choice) or a plain value.
    public final WeightedItem parseItem(String str) {
        WeightedItem resultItem;
        String trimmed = str.trim();
        if (TextUtils.isEmpty(trimmed)) {
            resultItem = null;
        } else if (trimmed.contains("|")) {
            // A "|" option list takes precedence over the range and weight forms and is resolved
            // to a single choice, which may be null.
            String tmpString = resolveOptions(trimmed);
            resultItem = new WeightedItem(tmpString, -1);
        } else if (trimmed.contains("[")) {
            try {
                int startIndex = trimmed.indexOf("[");
                // If "]" is missing or comes before "[", substring throws and the catch below
                // drops the item.
                int endIndex = trimmed.indexOf("]");
                String weightStr = trimmed.substring(startIndex + 1, endIndex);
                String[] parts = weightStr.trim().split(",");
                if (parts.length != 2) {
                    LOGGER.logError("Cannot get range from " + weightStr, null);
                    return null;
                }
                int range_bottom = Integer.parseInt(parts[0].trim());
                int range_top = Integer.parseInt(parts[1].trim());

                // Both bounds are inclusive: with fixedRandomNumber 50, "x[0,50]" keeps "x" and
                // "x[51,99]" drops it.
                if (range_bottom <= this.fixedRandomNumber && range_top >= this.fixedRandomNumber) {
                    trimmed = trimmed.substring(0, trimmed.indexOf("["));
                    resultItem = new WeightedItem(trimmed, -1);
                } else {
                    LOGGER.logDebugMessage("User random number doesn't hit. FixedRandomNumber: " + this.fixedRandomNumber + ", Range: " + weightStr);
                    return null;
                }
            } catch (Exception e) {
                LOGGER.logError(null, e);
                return null;
            }
        } else if (trimmed.contains("{")) {
            try {
                int startIndex = trimmed.indexOf("{");
                int endIndex = trimmed.indexOf("}");
                String weightStr = trimmed.substring(startIndex + 1, endIndex);
                int weight = Integer.parseInt(weightStr);
                trimmed = trimmed.substring(0, trimmed.indexOf("{"));
                resultItem = new WeightedItem(trimmed, weight);
            } catch (Exception e) {
                LOGGER.logError(null, e);
                // An unparsable weight keeps the whole text, braces included, as an unweighted
                // item.
                resultItem = new WeightedItem(trimmed, -1);
            }
        } else {
            resultItem = new WeightedItem(trimmed, -1);
        }
        return resultItem;
    }

    public final String pickWeighted(List<WeightedItem> list) {
        // The weights must sum to a positive number, since Random.nextInt rejects a non-positive
        // bound. A new Random per call means repeated calls may pick differently.
        int weightTotal = 0;
        for (WeightedItem weightedItem : list) {
            weightTotal = weightedItem.weight + weightTotal;
        }
        LOGGER.logDebugMessage("Total weight: " + weightTotal);
        int randomNumber = new Random().nextInt(weightTotal);
        LOGGER.logDebugMessage("randomNumber: " + randomNumber);

        // Walks cumulative sums: weights 3 and 1 give a total of 4, so draws 0 to 2 pick the first
        // item and 3 picks the second.
        int weightIterator = 0;
        for (final WeightedItem weightedItem : list) {
            weightIterator = weightIterator + weightedItem.weight;
            if (randomNumber < weightIterator) {
                LOGGER.logDebugMessage("DataWithWeightChosen: " + weightedItem.value);
                return weightedItem.value;
            }
        }
        return null;
    }

    // Options are separated by "|": with "[min,max]" ranges the option hit by the fixed
    // random number is chosen, otherwise one is picked by its "{weight}" (default 1).
    public final String resolveOptions(String sourceString) {
        String result = null;
        // Ranges take priority: if any "[" appears in a "|" list, every option is treated as
        // ranged and weights are ignored.
        if (sourceString.contains("|") && sourceString.contains("[")) {
            String[] optionArray = sourceString.split("\\|");
            List<RangedItem> itemList = new ArrayList<RangedItem>();
            for (String option : optionArray) {
                option = option.trim();
                // Options without a range keep bounds 0 and 0, so they are chosen only when
                // fixedRandomNumber is exactly 0.
                int bottom = 0;
                int top = 0;
                if (option.contains("[")) {
                    try {
                        int startIndex = option.indexOf("[");
                        int endIndex = option.indexOf("]");
                        String range = option.substring(startIndex + 1, endIndex);
                        String[] numArray = range.trim().split(",");
                        if (numArray.length != 2) {
                            LOGGER.logError("Cannot get range from " + range, null);
                            continue;
                        }
                        bottom = Integer.parseInt(numArray[0].trim());
                        top = Integer.parseInt(numArray[1].trim());
                        option = option.substring(0, option.indexOf("["));
                    } catch (Exception e) {
                        LOGGER.logError(null, e);
                        continue;
                    }
                }
                itemList.add(new app.remoteconfig.ConfigValueParser.RangedItem(option, bottom, top));
            }
            if (this.fixedRandomNumber >= 0) {
                LOGGER.logDebugMessage("mFixedRandomNumber: " + this.fixedRandomNumber);
                // The first option whose inclusive range contains the number wins, e.g.
                // "A[0,49]|B[50,99]" with 62 gives "B"; if none matches, the result stays null.
                for (RangedItem item : itemList) {
                    if (this.fixedRandomNumber >= item.min
                            && this.fixedRandomNumber <= item.max) {
                        LOGGER.logDebugMessage("Choose " + item.value);
                        result = item.value;
                        break;
                    }
                }
            } else {
                LOGGER.logError("mFixedRandomNumber not initialized", null);
            }
        } else if (!sourceString.contains("|")) {
            result = sourceString;
        } else {
            String[] optionArray = sourceString.split("\\|");
            List<WeightedItem> itemList = new ArrayList<WeightedItem>();
            for (String option : optionArray) {
                // Options default to weight 1, so "A{3}|B" picks A three times in four; an option
                // with a malformed weight is left out of the draw.
                int weight = 1;
                option = option.trim();
                if (option.contains("{")) {
                    try {
                        int startIndex = option.indexOf("{");
                        int endIndex = option.indexOf("}");
                        weight = Integer.parseInt(option.substring(startIndex + 1, endIndex));
                        option = option.substring(0, option.indexOf("{"));
                    } catch (Exception e) {
                        LOGGER.logError(null, e);
                        continue;
                    }
                }
                itemList.add(new WeightedItem(option, weight));
            }
            result = pickWeighted(itemList);
        }

        // This check runs after option resolution, so for the exact text $$EMPTY$$ the computed
        // result is discarded and an empty string is returned.
        if ("$$EMPTY$$".equals(sourceString)) {
            return "";
        }

        return result;
    }

    public long getTime(String rawString, long defaultValue) {
        if (isEmptyValue(rawString)) {
            return defaultValue;
        }
        rawString = rawString.trim();
        String result = resolveOptions(rawString);
        long value = parseTime(result);
        // parseTime signals failure with -1, so any negative result, including a negative
        // configured number, falls back to the default.
        if (value >= 0L) {
            return value;
        }
        LOGGER.logError("Time string is in wrong format: " + result + ", return default value", null);
        return defaultValue;
    }

    // A number followed by a one-character unit suffix.
    public static long parseTime(String timeStr) {
        // Null, a single character, or a non-numeric prefix (everything but the last character)
        // each return -1.
        if (timeStr == null) {
            LOGGER.logError("TimeStr is null", null);
            return -1L;
        } else if (timeStr.length() < 2) {
            LOGGER.logError("Wrong format. TimeStr: " + timeStr, null);
            return -1L;
        } else {
            long numberPart;
            try {
                String numberStr = timeStr.substring(0, timeStr.length() - 1);
                numberPart = Long.parseLong(numberStr);
            } catch (NumberFormatException e) {
                return -1L;
            }
            long multiplier;
            if (timeStr.endsWith("")) {
                return (long) numberPart;
            } else if (timeStr.endsWith("")) {
                multiplier = 1000L;
            } else if (timeStr.endsWith("")) {
                multiplier = 60000L;
            } else if (timeStr.endsWith("")) {
                multiplier = 3600000L;
            } else if (timeStr.endsWith("")) {
                multiplier = 86400000L;
            } else {
                LOGGER.logError("Unexpected timeStr:" + timeStr, null);
                return -1L;
            }

            return numberPart * multiplier;
        }
    }

    /**
     * An option value with its draw weight; -1 marks an item that is not part of a weighted draw.
     */
    public static class WeightedItem {
        public String value;
        public int weight;

        public WeightedItem(String value, int weight) {
            this.value = value;
            this.weight = weight;
        }
    }

    /**
     * An option value with the inclusive range of fixedRandomNumber values that select it.
     */
    public static class RangedItem {
        public String value;
        public int min;
        public int max;

        public RangedItem(String value, int min, int max) {
            this.value = value;
            this.min = min;
            this.max = max;
        }
    }
}
