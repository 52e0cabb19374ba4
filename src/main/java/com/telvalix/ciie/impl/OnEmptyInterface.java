/*
 * Supplies the text that an empty page shows in place of content.
 */
package com.telvalix.ciie.impl;

/**
 * 空页面的提示文字
 */
public interface OnEmptyInterface {
    String getEmptyContent();
}
