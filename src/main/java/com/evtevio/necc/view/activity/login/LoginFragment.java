/*
 * Signs a user in with a phone number and password, and opens registration or password reset by
 * pushing those fragments. On a successful login, the returned user is saved through DataManager.
 * The user's collections are then fetched on the network executor, flagged and written to the
 * local database through dbService, and the fragment backs out. dbService is created in initView,
 * where the login button is also wired, so it exists before any collection data arrives.
 */
package com.evtevio.necc.view.activity.login;

import com.evtevio.necc.net.utils.AppExecutors;
import necc.app.core.util.ToastUtils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evvalio.mvp.db.DbService;
import com.evvalio.mvp.helper.SqlLiteHelper;
import com.evvalio.mvp.utils.LogUtils;
import com.naviguy.necc.R;
import com.evtevio.necc.data.CollectionBean;
import com.evtevio.necc.net.AbsObserver;
import com.evtevio.necc.net.DataManager;
import com.evtevio.necc.net.model.MainViewModel;
import com.evtevio.necc.net.req.ReqUserLoginEntity;
import com.evtevio.necc.net.res.BaseResponse;
import com.evtevio.necc.net.res.ResPageEntity;
import com.evtevio.necc.net.res.ResUserLoginEntity;
import com.evtevio.necc.view.base.SdkBaseFragment;
import com.evtevio.necc.view.common.view.LibViewRoundView;

import java.io.Serializable;
import java.util.List;

/**
 * 用户登录
 */
public class LoginFragment extends SdkBaseFragment {

    /*外部传递的参数*/
    Serializable serializable;
    /**
     * These are plain EditTexts read with getText, unlike the LibInputItemLayout inputs in the
     * sibling fragments.
     */
    EditText idPhoneFromLogin;
    EditText idPwdFromLogin;

    /**
     * A SQLite-backed store that is rebuilt on each initView call; only the collection callback
     * uses it.
     */
    DbService dbService;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param serializable
     *
     * @return A new instance of fragment LoginFragment.
     */
    public static LoginFragment newInstance(Serializable serializable) {
        LoginFragment demoFragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARGUMENTS, serializable);
        demoFragment.setArguments(args);

        return demoFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This copies the value that newInstance stored under ARGUMENTS; with no arguments,
        // serializable stays null.
        if (getArguments() != null) {
            serializable = getArguments().getSerializable(ARGUMENTS);
        }
    }


    @Override
    public int getMainLayout() {
        return R.layout.fragment_login;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView() {
        super.initView();
        // This is created here and not in a field initializer, because getContext returns a value
        // only once the fragment is attached.
        dbService = new DbService(new SqlLiteHelper(getContext()));

        TextView idRegisterFromLogin = rootView.findViewById(R.id.idRegisterFromLogin);
        idRegisterFromLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both links pass an empty string, which the target fragment's newInstance stores
                // under ARGUMENTS.
                pushFragment(RegisterInfoFragment.newInstance(""));
            }
        });

        TextView idForgetFromLogin = rootView.findViewById(R.id.idForgetFromLogin);
        idForgetFromLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pushFragment(ForgetPwdFragment.newInstance(""));
            }
        });


        idPhoneFromLogin = rootView.findViewById(R.id.idPhoneFromLogin);
        idPwdFromLogin = rootView.findViewById(R.id.idPwdFromLogin);
        LibViewRoundView idLoginFromLogin = rootView.findViewById(R.id.idLoginFromLogin);
        idLoginFromLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }



    /**
     * 登录
     */
    private void login() {
        // Both inputs are trimmed, so an entry made only of spaces counts as empty in the check
        // below.
        String account = idPhoneFromLogin.getText().toString().trim();
        String pwd = idPwdFromLogin.getText().toString().trim();
        ReqUserLoginEntity loginEntity = new ReqUserLoginEntity(account, pwd);
        if (TextUtils.isEmpty(loginEntity.getMobilePhone()) || TextUtils.isEmpty(loginEntity.getPassword())) {
            ToastUtils.showToast(getContext(), getString(R.string.strCantEmpty));
            return;
        }
        MainViewModel.getInstence(this).postLogin(loginEntity).observe(this, new AbsObserver<BaseResponse<ResUserLoginEntity>>() {
            @Override
            public void onSuccess(BaseResponse<ResUserLoginEntity> entity) {
                // The response data must be present: its userUuid keys the collection fetch.
                // getCollectionData only queues work, so onBaseBarBack runs at once without
                // waiting for the sync.
                ResUserLoginEntity data = entity.getData();
                DataManager.getInstance().saveCurrentUser(data, getActivity());
                String unid = data.getUserUuid();
                getCollectionData(unid);
                onBaseBarBack();
            }
        });

    }

    /**
     * 拉取符合用户的集合数据
     *
     * @param unid
     */
    private void getCollectionData(String unid) {


        // The fetch starts on the networkIO executor thread. It calls getInstence with no owner
        // and passes the observer straight to postGetUserCollectionsByOpenidAndPage, unlike the
        // observe(this, ...) calls elsewhere.
        AppExecutors.getInstance().networkIO().execute(new Runnable() {
            @Override
            public void run() {
                MainViewModel.getInstence().postGetUserCollectionsByOpenidAndPage(unid, new AbsObserver<BaseResponse<ResPageEntity<CollectionBean>>>() {
                    @Override
                    public void onSuccess(BaseResponse<ResPageEntity<CollectionBean>> entity) {
                        List<CollectionBean> records = entity.getData().getRecords();

                        //同步数据
                        records.forEach(it -> markUploadedCollection(it));
                        // Every record is flagged by the first pass and then inserted one at a
                        // time, so a page of 3 records gives 3 inserts; nothing here removes rows
                        // that are already stored.
                        records.forEach(this::saveCollection);
                        // 插入数据库
                        LogUtils.e("数据 插入成功", "insert");
                    }

                    /**
                     * 保存到数据库
                     * @param it
                     */
                    private void saveCollection(CollectionBean it) {
                        dbService.insert(it);
                    }

                    // This sets both the upload and the collection flag to "1" on each server
                    // record before it is stored.
                    private void markUploadedCollection(CollectionBean it) {
                        it.setUpload("1");
                        it.setIsCollection("1");
                    }


                });
            }
        });

    }
}
