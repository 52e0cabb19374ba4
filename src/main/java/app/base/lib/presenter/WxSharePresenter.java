package app.base.lib.presenter;

import com.evtevio.necc.data.HbShareBean;
import com.evvalio.mvp.db.DbService;
import com.evvalio.mvp.framework.imp.BasePresenter;
import com.evvalio.mvp.net.RetrofitServiceFactory;

import javax.inject.Inject;

/**
 * Keeps the shares made from the WeChat share screen.
 */
public class WxSharePresenter extends BasePresenter {

    private final DbService dbService;

    @Inject
    public WxSharePresenter(DbService dbService, RetrofitServiceFactory serviceFactory) {
        this.dbService = dbService;
    }

    /**
     * Stores the share; returns the number of rows stored (1), or 0.
     */
    public int saveShare(HbShareBean bean) {
        return dbService.insert(bean);
    }
}
