/*
 * Process-wide singleton whose construction builds the Dagger graph, initialises the map SDK with
 * its resource directory and sets the logging switches by build type. Later calls to getInstance
 * return the same object and ignore their argument.
 */
package com.evtevio.necc.proxy

import android.app.Application
import android.content.Context
import com.norbetor.android.FMMapSDK
import com.ht.map_display.imp.fenmap.util.FileMapUtils
import com.evvalio.mvp.utils.LogUtils
import com.evtevio.necc.BuildConfig
import com.evtevio.necc.bdasr.util.AsrMyLogger
import com.evtevio.necc.component.DaggerGlobalComponent
import com.evtevio.necc.component.GlobalComponent
import com.evtevio.necc.module.GlobalModule

class TrackProxy private constructor(application: Application) {
    val context: Context
    val application: Application
    private val mComponent: GlobalComponent

    val globalComponent: GlobalComponent
        get() = mComponent

    val version: String
        get() = "T" + ((if (BuildConfig.BUILD_TYPE == "release") "D" else "R") + "18")

    companion object {
        @Volatile
        var instance: TrackProxy? = null

        // Double-checked locking: the volatile field and the second null check inside the lock
        // keep two threads from each constructing an instance.
        fun getInstance(application: Application): TrackProxy {
            if (instance == null) {
                //创建TrackProxy全局实例对象
                synchronized(TrackProxy::class) {
                    if (instance == null) {
                        instance = TrackProxy(application)
                    }
                }
            }
            return instance!!
        }

    }


    init {
        this.application = application
        //配置依赖注入
        mComponent = DaggerGlobalComponent.builder().globalModule(GlobalModule(
            this.application
        )).build()
        context = this.application.applicationContext

        //初始化SDK所需要的资源路径
        FMMapSDK.init(this.application, FileMapUtils.getFMMapBaseResourceDirectory(this.application.baseContext))
        //开启Log 调试时为true
        LogUtils.getConfig().setLogSwitch(BuildConfig.BUILD_TYPE == "debug")
        // Speech-recognition logging, like general logging, is on only for debug builds.
        AsrMyLogger.ENABLE = BuildConfig.BUILD_TYPE == "debug"
    }


}
