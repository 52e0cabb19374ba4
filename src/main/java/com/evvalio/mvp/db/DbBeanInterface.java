package com.evvalio.mvp.db;

/**
 * A bean that DbService stores: one row per id, found again by its type.
 */
public interface DbBeanInterface {

    String getDb_Id();

    String getDb_Type();
}
