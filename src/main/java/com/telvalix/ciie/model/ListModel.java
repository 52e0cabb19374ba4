/*
 * Holds the bottom menu entries; the getter returns the list itself, not a copy.
 */
package com.telvalix.ciie.model;

import java.util.List;

/**
 * 底部菜单列表
 */
public class ListModel {

    private List<FootMenuModel> footMenu;

    public List<FootMenuModel> getFootMenu() {
        return footMenu;
    }
}
