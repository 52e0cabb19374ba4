package com.tencent.translator.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An important word of a message, its dictionary entry id and the word lists (levels) it is in.
 */
public class WordGroupInfo implements Serializable {
    public String mWord;
    public String mDetailId;
    public List<GroupInfo> mGroupInfoArrays = new ArrayList<>();

    public class GroupInfo implements Serializable {
        public int mLevel;
        public String mLevelName;
    }
}
