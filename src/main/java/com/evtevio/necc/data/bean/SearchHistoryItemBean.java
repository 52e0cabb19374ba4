package com.evtevio.necc.data.bean;

import com.evvalio.mvp.db.DbBeanInterface;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A place that was searched and chosen, kept once per fid.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class SearchHistoryItemBean implements DbBeanInterface {
    String fid;
    String name;
    String floor;

    @Override
    public String getDb_Id() {
        return fid;
    }

    @Override
    public String getDb_Type() {
        return "search_history_item";
    }
}
