/*
 * Takes a snapshot of the logged-in user's uuid when getSettings is called; later logins or
 * logouts do not change an existing instance.
 */
package lib.core.common.util;

import android.content.Context;

import com.evtevio.necc.net.DataManager;
import com.evtevio.necc.net.res.ResUserLoginEntity;

/**
 * The settings the collections are shown under: whose they are.
 */
public class AppSettings {

    private final String unid;

    private AppSettings(String unid) {
        this.unid = unid;
    }

    public static AppSettings getSettings(Context context) {
        ResUserLoginEntity user = DataManager.getInstance().getUser(context);
        // unid is null when no user is stored.
        return new AppSettings(user == null ? null : user.getUserUuid());
    }

    public String getUnid() {
        return unid;
    }
}
