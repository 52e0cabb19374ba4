/*
 * Gives every repository an executor field, set from AppExecutors.getInstance() before the
 * subclass constructor body runs.
 */
package com.evtevio.necc.net.repository;

import com.evtevio.necc.net.utils.AppExecutors;

public class BaseRepository{
    protected AppExecutors executor = AppExecutors.getInstance();
}
