/*
 * Builds the data for the "PreferenceReport" feature. For each entry of the
 * PreferenceReportParameter array in the com_DailyReport config, it reads the named preference
 * file and key as the named type and turns the result into one key/value signal. DailyReportTask
 * calls getEntries and converts the list into an analytics event. Invalid parameters leave null
 * placeholders, which the task skips.
 */
package datareport;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.ads.signal.SignalProvider;
import app.core.ThinkLog;
import app.remoteconfig.ConfigArray;
import app.remoteconfig.ConfigResult;
import app.remoteconfig.RemoteConfigManager;

import app.core.AppGlobals;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the configured preferences as this feature's data.
 */
public class PreferenceReportHandler implements SignalProvider {


    public static final ThinkLog LOG = new ThinkLog("PreferenceFeatureReportHandler");


    @Override
    public List<SignalEntry> getEntries(Context context) {
        // Each loop pass adds exactly one element, in array order: a SignalEntry, or null for a
        // rejected parameter.
        List<SignalEntry> configs = new ArrayList<>();

        ConfigResult config =  RemoteConfigManager.getInstance().getObject("com_DailyReport", null);
        ConfigArray paramArray = config == null ? null : config.getArray("PreferenceReportParameter");

        if(paramArray == null){
            LOG.logError("Parameter for PreferenceParameter is empty.",null);
            // Returns null, not an empty list, when the config or the array is absent;
            // DailyReportTask treats both the same, as having no data.
            return null;
        }


        // Parse the feature data to report
        int paramArrayLength = paramArray.length();

        for(int i = 0; i < paramArrayLength; i++) {

            // Parse the parameters, such as fileName,preferenceKey,keyType
            ConfigResult paramObj = paramArray.getObject(i);

            // The preference name
            String fileName = paramObj.reader.getString(paramObj.json, "file_name", null);
            // A null or empty file_name rejects the parameter. The same check follows for key and
            // then for type.
            if (TextUtils.isEmpty(fileName)) {
                LOG.logDebugMessage("FileName is empty");
                configs.add(null);
                continue;
            }

            // The preference's key
            String preferenceKey = paramObj.reader.getString(paramObj.json, "key", null);
            if(TextUtils.isEmpty(preferenceKey)){
                LOG.logDebugMessage("Key is empty");
                configs.add(null);
                continue;
            }

            // The preference value type
            String type = paramObj.reader.getString(paramObj.json, "type", null);
            if(TextUtils.isEmpty(type)){
                LOG.logDebugMessage("Type is empty");
                configs.add(null);
                continue;
            }

            // Android returns an empty store for a file name that does not exist yet, so an
            // unknown file then reports DEFAULT for its key.
            SharedPreferences sp =  context.getSharedPreferences(fileName,Context.MODE_PRIVATE);
            if(sp == null){
                LOG.logError("getSharedPreferences is null. FileName: "+fileName,null);
                configs.add(null);
                continue;
            }

            // Get current shared preference value
            String currentValue = null;

            // Check if the preference is exists
            if(!sp.contains(preferenceKey)){
                // A missing key reports the literal DEFAULT whatever its type, which keeps an
                // unset key distinct from a stored false or 0. The type is checked only when the
                // key exists, so a missing key with an unknown type still yields DEFAULT.
                currentValue = "DEFAULT";
            }else {

                try{
                    // The type must be exactly one of the four lowercase names; for example "Int"
                    // or "float" falls to the default case.
                    switch (type) {
                        case "string":
                            currentValue = sp.getString(preferenceKey,null);
                            break;
                        case "boolean":
                            boolean boolValue = sp.getBoolean(preferenceKey,false);
                            currentValue = String.valueOf(boolValue);
                            break;
                        case "int":
                            int intValue = sp.getInt(preferenceKey,0);
                            currentValue = String.valueOf(intValue);
                            break;
                        case "long":
                            long longValue = sp.getLong(preferenceKey,0);
                            currentValue = String.valueOf(longValue);
                            break;
                        default:
                            LOG.logError("Unknown type: "+type,null);
                            configs.add(null);
                            // This continue leaves the switch and the loop pass after adding null,
                            // so no entry is built for an unknown type.
                            continue;
                    }
                }catch (ClassCastException e){
                    LOG.logError(null,e);
                    // A stored value of another type, such as an int read as "long", throws
                    // ClassCastException. The entry is still added, with the exception message as
                    // its value, instead of being dropped.
                    currentValue = "Exception: "+e.getMessage();
                }

            }

            // Combine the final featureDataItemKey.
            String featureDataItemKey = fileName+"__"+preferenceKey;
            // The key joins the file and key with two underscores; for example file "settings"
            // with key "theme" gives "settings__theme". DailyReportTask uses it as the event
            // parameter name, so two parameters naming the same pair overwrite each other there.
            LOG.logDebugMessage("Preference FeatureDataItem Key:"+featureDataItemKey+"  value:"+currentValue);

            // Create SignalEntry to save to list
            SignalEntry pl = new SignalEntry(featureDataItemKey,currentValue);

            // Add to list
            configs.add(pl);
        }

        return configs;
    }
}
