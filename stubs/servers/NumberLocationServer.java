package servers;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberToCarrierMapper;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.google.i18n.phonenumbers.geocoding.PhoneNumberOfflineGeocoder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the messenger API's number lookups (msg-api host, as
 * xyz.fenvaria.messenger.shared.common.network.RequestCenter sends them):
 * /api/lookup/number-location computes where a number is from with libphonenumber and its
 * geocoder and carrier data ({"code": 200, "data": {"is_valid", "country", "region", "operator",
 * "international_number"}}, read by ParseNumberLocationAsyncTask). RequestCenter's
 * /api/user-phone/* and /api/media/file calls have no caller, so they are not stood in for.
 */
public class NumberLocationServer implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.equals("/api/lookup/number-location")) {
                StandInServers.json(exchange, 200, ok(locate(StandInServers.query(exchange))));
            } else {
                StandInServers.json(exchange, 404, new JSONObject().put("code", 404).put("message", "not found"));
            }
        } catch (JSONException e) {
            StandInServers.json(exchange, 400, "{\"code\":400,\"message\":\"bad request\"}");
        }
    }

    /**
     * The number is "area_code" (a "+" calling code) and "phone_number" when an area code is sent,
     * else "phone_number" read in the phone's region ("country_code"); names in "language".
     */
    static JSONObject locate(Map<String, String> query) throws JSONException {
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        String areaCode = query.get("area_code");
        String number = query.getOrDefault("phone_number", "");
        Locale locale = new Locale(query.getOrDefault("language", "en"));
        JSONObject data = new JSONObject().put("is_valid", false);
        try {
            Phonenumber.PhoneNumber parsed = areaCode != null && !areaCode.replace("+", "").isEmpty() && !number.startsWith("+")
                    ? util.parse(areaCode + number, null)
                    : util.parse(number, query.getOrDefault("country_code", "").toUpperCase(Locale.ROOT));
            if (util.isValidNumber(parsed)) {
                String regionCode = util.getRegionCodeForNumber(parsed);
                data.put("is_valid", true)
                        .put("country", new Locale("", regionCode).getDisplayCountry(locale))
                        .put("region", PhoneNumberOfflineGeocoder.getInstance().getDescriptionForNumber(parsed, locale))
                        .put("operator", PhoneNumberToCarrierMapper.getInstance().getNameForNumber(parsed, locale))
                        .put("international_number", util.format(parsed, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL));
            }
        } catch (NumberParseException e) {
            data.put("reason", e.getErrorType().name());
        }
        return data;
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        return new JSONObject().put("code", 200).put("message", "success").put("data", data);
    }
}
