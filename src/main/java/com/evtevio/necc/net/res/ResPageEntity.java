package com.evtevio.necc.net.res;

import java.util.List;

import lombok.Data;

/**
 * One page of records.
 */
@Data
public class ResPageEntity<T> {
    List<T> records;
}
