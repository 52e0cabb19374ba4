package com.ht.map_display;

/**
 * 导航模块
 */
public interface NavService extends BaseModuleService {

    void navinit();
}
