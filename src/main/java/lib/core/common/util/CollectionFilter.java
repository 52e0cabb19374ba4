package lib.core.common.util;

import android.text.TextUtils;

import com.evtevio.necc.data.CollectionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored collections to show: those still collected ("1"), of the logged-in user when one is
 * logged in.
 */
public class CollectionFilter {

    public static List<CollectionBean> filter(List<CollectionBean> beans, AppSettings settings) {
        List<CollectionBean> shown = new ArrayList<>();
        for (CollectionBean bean : beans) {
            if ("1".equals(bean.getIsCollection())
                    && (TextUtils.isEmpty(settings.getUnid()) || settings.getUnid().equals(bean.getUnid()))) {
                shown.add(bean);
            }
        }
        return shown;
    }
}
