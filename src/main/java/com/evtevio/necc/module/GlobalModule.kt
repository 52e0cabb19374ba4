/*
 * Dagger module that supplies app-wide singletons from the Application given to its constructor:
 * the application, its context, a database service over an SQLite helper, and a Retrofit service
 * factory. Each provider is marked singleton, so the graph calls it at most once. The factory
 * receives a client built from the one builder configured in this class.
 */
package com.evtevio.necc.module

import android.app.Application
import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.evvalio.mvp.db.DbService
import com.evvalio.mvp.helper.SqlLiteHelper
import com.evvalio.mvp.net.RetrofitServiceFactory
import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.OkHttpClient

@Module
class GlobalModule (application: Application){
    private val mApplication: Application = application
    private val builder: OkHttpClient.Builder = OkHttpClient.Builder()
    /**
     * Sets 30-second connect, read and write timeouts before any client is built from the builder.
     */
    init {
        builder.connectTimeout(30000, TimeUnit.MILLISECONDS)
            .readTimeout(30000, TimeUnit.MILLISECONDS)
            .writeTimeout(30000, TimeUnit.MILLISECONDS)
    }

    @Singleton
    @Provides
    fun provideApplication(): Application {
        return mApplication
    }

    @Provides
    @Singleton
    fun provideContext(): Context {
        return mApplication.applicationContext
    }

    @Singleton
    @Provides
    fun provideDbService(): DbService {
        return DbService(SqlLiteHelper(mApplication.applicationContext))
    }


    @Provides
    @Singleton
    fun provideRetrofitService(): RetrofitServiceFactory {
        // Gson reads and writes dates in the year-month-day hour:minute:second pattern.
        var gson: Gson = GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()
        return RetrofitServiceFactory(gson, builder.build())
    }


}
