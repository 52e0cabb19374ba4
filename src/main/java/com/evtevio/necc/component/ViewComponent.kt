/*
 * Dagger subcomponent, obtained through GlobalComponent, whose methods fill injected fields of a
 * map fragment and a share activity.
 */
package com.evtevio.necc.component

import com.evtevio.necc.view.activity.WxShareActivity
import com.evtevio.necc.view.fragment.MapFragment
import dagger.Subcomponent

@Subcomponent
interface ViewComponent {

    /**
     * MapFragment
     */
    fun injectMapFragment(fragment: MapFragment)

    /**
     * 微信
     */
    fun injectWxShareActivity(activity: WxShareActivity)


}
