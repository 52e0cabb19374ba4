/*
 * Keeps one process-wide store for the logged-in user's ResUserLoginEntity, backed by a DbService
 * over SqlLiteHelper and the application context. The user row is always read and deleted under
 * the id "user_id". saveHeadImage reads that row, changes its avatar URL and writes it back.
 */
package com.evtevio.necc.net;

import android.content.Context;

import com.evvalio.mvp.db.DbService;
import com.evvalio.mvp.helper.SqlLiteHelper;
import com.evtevio.necc.net.res.ResUserLoginEntity;
import com.evtevio.necc.net.utils.ApplicationUtils;
import com.evtevio.necc.net.utils.ReflectUtils;

public class DataManager {

    private static DataManager instance;
    private final String TAG = "DataManager";

    DbService dbService;

    private DataManager() {
        initDbService();
    }

    public static DataManager getInstance() {
        return Help.instance;
    }

    public void clearUser(Context context) {
        dbService.deleteById("user_id", ResUserLoginEntity.class);
    }

    public ResUserLoginEntity getUser(Context context) {
        ResUserLoginEntity resUserEntity = dbService.queryById("user_id", ResUserLoginEntity.class);
        return resUserEntity;
    }

    public void initDbService() {
        try {
            // If the application can't be reached (ReflectException), dbService stays null, and
            // every later call that uses it throws NullPointerException.
            dbService = new DbService(new SqlLiteHelper(ApplicationUtils.getApplication()));
        } catch (ReflectUtils.ReflectException e) {
            e.printStackTrace();
        }
    }

    public void saveCurrentUser(ResUserLoginEntity resUserEntity, Context context) {
        dbService.insert(resUserEntity);
    }


    public static class Help {
        /**
         * The JVM builds this only when the Help class is first initialised, which happens on the
         * first getInstance call, and builds it only once.
         */
        static DataManager instance = new DataManager();
    }

    public void saveHeadImage(Context context, String url) {
        ResUserLoginEntity user = getUser(context);
        user.setAvatarUrl(url);
        dbService.updata(user);

    }
}
