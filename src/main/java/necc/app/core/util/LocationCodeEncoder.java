package necc.app.core.util;

import android.app.Activity;
import android.content.Context;

import com.evtevio.necc.net.res.ResPOIEncodeDataEntity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Location codes of 7 characters: the floor digit, then x and y in whole metres from the code's
 * origin, three base-36 characters each. A place (fid) has its own code in the venue's POI table,
 * which is kept per map under its key.
 */
public class LocationCodeEncoder {

    /** One axis spans 36^3 metres, centred on the venue's default map centre. */
    private static final int SPAN = 36 * 36 * 36;
    private static final double ORIGIN_X = 13502767.954 - SPAN / 2;
    private static final double ORIGIN_Y = 3657680.8009 - SPAN / 2;
    private static final String PREFS = "poi_encode";

    public static String encode(String x, String y, String groupId) {
        return groupId + axis(Double.parseDouble(x) - ORIGIN_X) + axis(Double.parseDouble(y) - ORIGIN_Y);
    }

    public static Parsed parseCode(String code) {
        return new Parsed(String.valueOf(Integer.parseInt(code.substring(1, 4), 36) + ORIGIN_X),
                String.valueOf(Integer.parseInt(code.substring(4, 7), 36) + ORIGIN_Y),
                code.substring(0, 1));
    }

    /**
     * The fid whose POI code is this code on the map mapKey, or null.
     */
    public static String decodeFid(String code, Activity activity, String mapKey) {
        String json = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(mapKey, null);
        if (json == null) {
            return null;
        }
        List<ResPOIEncodeDataEntity> table = GsonUtils.fromJson(json, new TypeToken<List<ResPOIEncodeDataEntity>>() {
        }.getType());
        for (ResPOIEncodeDataEntity entity : table) {
            if (code.equals(entity.getEncode())) {
                return entity.getFid();
            }
        }
        return null;
    }

    /**
     * Keeps the venue's POI table of the map mapKey for decodeFid.
     */
    public static void saveTable(Context context, String mapKey, List<ResPOIEncodeDataEntity> table) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(mapKey, GsonUtils.toJson(table)).apply();
    }

    private static String axis(double metres) {
        long value = Math.max(0, Math.min(SPAN - 1, Math.round(metres)));
        String text = Long.toString(value, 36);
        return "000".substring(text.length()) + text;
    }

    public static class Parsed {
        private final String x;
        private final String y;
        private final String groupId;

        Parsed(String x, String y, String groupId) {
            this.x = x;
            this.y = y;
            this.groupId = groupId;
        }

        public String getX() {
            return x;
        }

        public String getY() {
            return y;
        }

        public String getGroupId() {
            return groupId;
        }
    }
}
