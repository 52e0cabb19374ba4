package com.ht.map_display;

/**
 * 地图功能模块，由 MapService.getModuleService 提供
 */
public interface BaseModuleService {
}
