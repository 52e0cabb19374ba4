/*
 * Singleton-scoped Dagger root graph, built from GlobalModule, that hands out the view-level
 * subcomponent.
 */
package com.evtevio.necc.component

import com.evtevio.necc.module.GlobalModule
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [GlobalModule::class])
interface GlobalComponent {

    fun getViewComponent(): ViewComponent

}
