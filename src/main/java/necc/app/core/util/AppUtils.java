package necc.app.core.util;

import android.content.Context;
import android.os.Build;

import com.evtevio.necc.net.DataManager;
import com.evtevio.necc.net.res.ResUserLoginEntity;
import com.evtevio.necc.net.utils.ApplicationUtils;
import com.evtevio.necc.net.utils.ReflectUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Language, text and device helpers of the venue screens.
 */
public class AppUtils {

    /**
     * True when the app's configured locale is Chinese.
     */
    public static boolean isChinese(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return "zh".equals(locale.getLanguage());
    }

    /**
     * Map names carry line breaks for the map labels; shown as text they become spaces.
     */
    public static String formatText(String text) {
        return text == null ? "" : text.replaceAll("\\s*(\\\\n|\\n|\\r)+\\s*", " ").trim();
    }

    /**
     * The logged-in user's uuid, or "" when nobody is logged in.
     */
    public static String getUnid() {
        try {
            ResUserLoginEntity user = DataManager.getInstance().getUser(ApplicationUtils.getApplication());
            return user == null || user.getUserUuid() == null ? "" : user.getUserUuid();
        } catch (ReflectUtils.ReflectException e) {
            return "";
        }
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
