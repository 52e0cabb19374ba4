/*
 * Shows saved collection entries from the local database in four tabbed lists: all entries, booth
 * types, catering types, and entries of neither type. Each list has its own adapter and backing
 * list field. initView builds the views, the adapters and the select-all and delete controls;
 * initData then opens the database and calls openMyCollectionView. That method loads and filters
 * rows on a worker thread and refills the four lists on the UI thread. Switching tabs flips the
 * ViewFlipper, reloads from the database and clears every select-all box. Tapping a row or its
 * navigation button returns the bean to the host activity in a RESULT_OK intent and finishes the
 * activity, with argument_type telling the two taps apart.
 */
package com.evtevio.necc.view.activity.collection;

import lib.core.common.util.CollectionFilter;
import necc.app.core.util.GsonUtils;
import lib.core.common.util.AppSettings;
import app.base.common.utils.ThreadManager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.evvalio.mvp.db.DbService;
import com.evvalio.mvp.helper.SqlLiteHelper;
import com.evvalio.mvp.utils.LogUtils;
import com.naviguy.necc.R;
import com.evtevio.necc.data.CollectionBean;
import com.evtevio.necc.net.DataManager;
import com.evtevio.necc.net.res.ResUserLoginEntity;
import com.evtevio.necc.view.activity.CommonManagerActivity;
import com.evtevio.necc.view.base.SdkBaseFragment;
import com.evtevio.necc.view.common.dialog.bottom.RecycleDividerItemDecoration;
import com.evtevio.necc.view.fragment.MapFragmentHelp;
import com.evtevio.necc.weight.LoadingDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class CollectionFragment extends SdkBaseFragment {
    public static final int request_code = 9;
    /**
     * Intent extra key that holds 1 for a row tap (onClickModuleToMap) and 2 for a navigation tap
     * (onNavToMap).
     */
    public static final String argument_type = "argument_type";

    /**
     * Directional slide animations used by selectIndex: the left pair when moving to a higher tab
     * index, the right pair when moving to a lower one.
     */
    private Animation mLeftInAnimation;
    private Animation mLeftOutAnimation;
    private Animation mRightInAnimation;
    private Animation mRightOutAnimation;

    DbService dbService;
    ResUserLoginEntity userLoginEntity;
    RecyclerView idRcyAllFromCollectionFragment;
    RecyclerView idRcyZwFromCollectionFragment;
    RecyclerView idRcyCyFromCollectionFragment;
    RecyclerView idRcyOtherFromCollectionFragment;
    CheckBox idCheckBoxAllFromCollection;
    CheckBox idCheckBoxZwFromCollection;
    CheckBox idCheckBoxCyFromCollection;
    CheckBox idCheckBoxOtherFromCollection;
    /**
     * Adapters for the all, booth, catering and other tabs, each wrapping the list field of the
     * same order below. Because the adapters hold those list objects, loads refill the lists in
     * place instead of reassigning them.
     */
    AdapterCollectionFragmentAdapter typeAll;
    AdapterCollectionFragmentAdapter type1;
    AdapterCollectionFragmentAdapter type2;
    AdapterCollectionFragmentAdapter type3;
    List<CollectionBean> dataAll = new ArrayList<>();
    List<CollectionBean> data1 = new ArrayList<>();
    List<CollectionBean> data2 = new ArrayList<>();
    List<CollectionBean> data3 = new ArrayList<>();
    ViewFlipper idViewFlipperFromCollectionFragment;

    TabLayout idTabLayoutCollectionFragment;
    /**
     * Index of the tab now shown. The tab listener passes it to selectIndex as the old position
     * and only then overwrites it.
     */
    int currentPosition = 0;

    /**
     * Comma-joined type ids, checked against CollectionBean.getTypeid() with String.contains. For
     * example, a bean with typeid 170300 counts as catering. Any typeid that occurs as a substring
     * of this string also counts.
     */
    public static String typeCanYin="170100,170300,210601";
    public static String typeZhanWei="100201,100202,100203,100204,100205,100300," +
            "100101,100102,100103,100104,100105,100200," +
            "100400,190200,190300,140102,140103,140104," +
            "140105,140160,140200,140201,140202,140203";
    /**
     * Both lists joined with a comma. isOtherType keeps only beans whose typeid occurs in neither
     * list: typeid 999999 goes to the other tab, while 100201 does not.
     */
    String otherType=typeCanYin+","+typeZhanWei;

    @Override
    public int getMainLayout() {
        return R.layout.fragment_collection;
    }

    @Override
    public void initData() {
        super.initData();
        // dbService is set only here, and both the loader and removeBean use it.
        dbService = new DbService(new SqlLiteHelper(getContext()));
        userLoginEntity = DataManager.getInstance().getUser(activity);
        // typeAll is created in initView, so initView must already have run or this line throws a
        // NullPointerException.
        typeAll.notifyDataSetChanged();
        openMyCollectionView();
    }

    @Override
    public void initView() {
        super.initView();

        mLeftInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_enter);
        mLeftOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_exit);
        mRightInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.push_right_enter);
        mRightOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.push_right_exit);

        idTabLayoutCollectionFragment = rootView.findViewById(R.id.idTabLayoutCollectionFragment);
        idTabLayoutCollectionFragment.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The old position is passed before currentPosition is updated so that selectIndex
                // can choose the slide direction.
                int index = tab.getPosition();
                selectIndex(currentPosition, index);
                currentPosition = index;
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        idViewFlipperFromCollectionFragment = rootView.findViewById(R.id.idViewFlipperFromCollectionFragment);
        // These are the starting flip animations; selectIndex replaces them with a directional
        // pair on the first tab change.
        Animation toLeft = AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_in_left);
        Animation toRight = AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_out_right);
        idViewFlipperFromCollectionFragment.setInAnimation(toLeft);
        idViewFlipperFromCollectionFragment.setOutAnimation(toRight);

        idRcyAllFromCollectionFragment = rootView.findViewById(R.id.idRcyAllFromCollectionFragment);
        idRcyZwFromCollectionFragment = rootView.findViewById(R.id.idRcyZwFromCollectionFragment);
        idRcyCyFromCollectionFragment = rootView.findViewById(R.id.idRcyCyFromCollectionFragment);
        idRcyOtherFromCollectionFragment = rootView.findViewById(R.id.idRcyOtherFromCollectionFragment);
        // The four adapters get listeners with the same behaviour. onCheckBoxChange is empty in
        // each, so selection is tracked only through the beans' select flags.
        typeAll = new AdapterCollectionFragmentAdapter(getActivity(), dataAll,new AdapterCollectionFragmentAdapter.OnCollectionListener() {
            @Override
            public void onClickModule(CollectionBean entity) {

                CollectionFragment.this.onClickModuleToMap(entity);
            }

            @Override
            public void onShare(CollectionBean entity) {
                CollectionFragment.this.onSharePOI(entity);
            }

            @Override
            public void onNav(CollectionBean entity) {
                CollectionFragment.this.onNavToMap(entity);
            }

            @Override
            public void onCheckBoxChange(CollectionBean entity, int position) {

            }
        });
        type1 = new AdapterCollectionFragmentAdapter(getActivity(), data1,new AdapterCollectionFragmentAdapter.OnCollectionListener() {
            @Override
            public void onClickModule(CollectionBean entity) {
                CollectionFragment.this.onClickModuleToMap(entity);
            }

            @Override
            public void onShare(CollectionBean entity) {
                CollectionFragment.this.onSharePOI(entity);
            }

            @Override
            public void onNav(CollectionBean entity) {
                CollectionFragment.this.onNavToMap(entity);
            }

            @Override
            public void onCheckBoxChange(CollectionBean entity, int position) {

            }
        });
        type2 = new AdapterCollectionFragmentAdapter(getActivity(), data2,new AdapterCollectionFragmentAdapter.OnCollectionListener() {
            @Override
            public void onClickModule(CollectionBean entity) {
                CollectionFragment.this.onClickModuleToMap(entity);
            }

            @Override
            public void onShare(CollectionBean entity) {
                CollectionFragment.this.onSharePOI(entity);
            }

            @Override
            public void onNav(CollectionBean entity) {
                CollectionFragment.this.onNavToMap(entity);
            }

            @Override
            public void onCheckBoxChange(CollectionBean entity, int position) {

            }
        });
        type3 = new AdapterCollectionFragmentAdapter(getActivity(), data3,new AdapterCollectionFragmentAdapter.OnCollectionListener() {
            @Override
            public void onClickModule(CollectionBean entity) {
                CollectionFragment.this.onClickModuleToMap(entity);
            }

            @Override
            public void onShare(CollectionBean entity) {
                CollectionFragment.this.onSharePOI(entity);
            }

            @Override
            public void onNav(CollectionBean entity) {
                CollectionFragment.this.onNavToMap(entity);
            }

            @Override
            public void onCheckBoxChange(CollectionBean entity, int position) {

            }
        });
        idRcyAllFromCollectionFragment.setLayoutManager(new LinearLayoutManager(getActivity()));
        idRcyAllFromCollectionFragment.addItemDecoration(new RecycleDividerItemDecoration(getActivity()));
        idRcyAllFromCollectionFragment.setAdapter(typeAll);

        idRcyZwFromCollectionFragment.setLayoutManager(new LinearLayoutManager(getActivity()));
        idRcyZwFromCollectionFragment.addItemDecoration(new RecycleDividerItemDecoration(getActivity()));
        idRcyZwFromCollectionFragment.setAdapter(type1);

        idRcyCyFromCollectionFragment.setLayoutManager(new LinearLayoutManager(getActivity()));
        idRcyCyFromCollectionFragment.addItemDecoration(new RecycleDividerItemDecoration(getActivity()));
        idRcyCyFromCollectionFragment.setAdapter(type2);

        idRcyOtherFromCollectionFragment.setLayoutManager(new LinearLayoutManager(getActivity()));
        idRcyOtherFromCollectionFragment.addItemDecoration(new RecycleDividerItemDecoration(getActivity()));
        idRcyOtherFromCollectionFragment.setAdapter(type3);

        //全选
        LinearLayout idLLAllFromCollectionFragment = rootView.findViewById(R.id.idLLAllFromCollectionFragment);
        idCheckBoxAllFromCollection = rootView.findViewById(R.id.idCheckBoxAllFromCollection);
        idCheckBoxAllFromCollection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Sets the flag on every bean in this tab and redraws. Unchecking clears every
                // selection in the tab, which selectIndex relies on when it resets the box.
                dataAll.forEach(e -> e.setSelect(isChecked));
                typeAll.notifyDataSetChanged();
            }
        });
        ((TextView) rootView.findViewById(R.id.idDeleteAllFromCollection)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollectionFragment.this.delete(dataAll,typeAll);
            }
        });

        //站位
        LinearLayout idLLZwFromCollectionFragment = rootView.findViewById(R.id.idLLZwFromCollectionFragment);
        idCheckBoxZwFromCollection = rootView.findViewById(R.id.idCheckBoxZwFromCollection);
        idCheckBoxZwFromCollection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                data1.forEach(e -> e.setSelect(isChecked));
                type1.notifyDataSetChanged();
            }
        });
        ((TextView) rootView.findViewById(R.id.idDeleteZwFromCollection)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollectionFragment.this.delete(data1,type1);
            }
        });
        //餐饮
        LinearLayout idLLCyFromCollectionFragment = rootView.findViewById(R.id.idLLCyFromCollectionFragment);
        idCheckBoxCyFromCollection = rootView.findViewById(R.id.idCheckBoxCyFromCollection);
        idCheckBoxCyFromCollection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                data2.forEach(e -> e.setSelect(isChecked));
                type2.notifyDataSetChanged();
            }
        });
        ((TextView) rootView.findViewById(R.id.idDeleteCyFromCollection)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollectionFragment.this.delete(data2,type2);
            }
        });

        LinearLayout idLLOtherFromCollectionFragment = rootView.findViewById(R.id.idLLOtherFromCollectionFragment);
        idCheckBoxOtherFromCollection = rootView.findViewById(R.id.idCheckBoxOtherFromCollection);
        idCheckBoxOtherFromCollection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                data3.forEach(e -> e.setSelect(isChecked));
                type3.notifyDataSetChanged();
            }
        });
        ((TextView) rootView.findViewById(R.id.idDeleteOtherFromCollection)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollectionFragment.this.delete(data3,type3);
            }
        });
    }

    /**
     * Removes one bean from the shown list, deletes its database row by getDb_Id, and redraws the
     * whole list. It runs once per selected bean, so deleting three beans means three database
     * deletes and three full redraws.
     */
    private void removeBean(List data, AdapterCollectionFragmentAdapter type, CollectionBean bean){
        data.remove(bean);
        dbService.deleteById(bean.getDb_Id(),CollectionBean.class);
        type.notifyDataSetChanged();
    }

    /**
     * The selected beans are gathered into a separate list first, so removeBean can remove them
     * from data while that separate list is walked. An empty list or a tab with nothing selected
     * does nothing. The all list and the category lists hold the same bean objects, so a bean
     * deleted in one tab stays in the other list until the next reload.
     */
    private void delete(List<CollectionBean> data,AdapterCollectionFragmentAdapter type) {
        if (data.size() > 0) {
            List<CollectionBean> collect = data.stream().filter(CollectionBean::isSelect).collect(Collectors.toList());
            if (collect.size() < 1) {
                return;
            }
            collect.forEach(e ->{
                removeBean(data,type,e);
            });
        }
    }

    /**
     * Returns the tapped bean under CommonManagerActivity.ARGUMENTS with argument_type 1, then
     * finishes the host activity. Whoever started the activity acts on the result.
     */
    public void onClickModuleToMap(CollectionBean entity) {
        Intent data = new Intent();
        data.putExtra(argument_type,1);
        data.putExtra(CommonManagerActivity.ARGUMENTS,entity);
        getActivity().setResult(Activity.RESULT_OK,data);
        getActivity().finish();
    }

    public void onSharePOI(CollectionBean entity) {
        // Beans without a fid are not shared; the rest go to MapFragmentHelp.onShareWx.
        if(entity.getFid()==null) return;
        MapFragmentHelp.onShareWx(getActivity(),entity);
    }

    /**
     * Gives the same result as onClickModuleToMap but with argument_type 2, so the receiver can
     * tell navigation from a plain row tap.
     */
    private void onNavToMap(CollectionBean entity) {
        Intent data = new Intent();
        data.putExtra(CommonManagerActivity.ARGUMENTS,entity);
        data.putExtra(argument_type,2);
        getActivity().setResult(Activity.RESULT_OK,data);
        getActivity().finish();
    }

    /**
     * Puts the given value into the fragment arguments under ARGUMENTS before the fragment is
     * attached.
     */
    public static CollectionFragment newInstance(Serializable entity) {
        CollectionFragment myCollectionFragment = new CollectionFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARGUMENTS, entity);
        myCollectionFragment.setArguments(args);
        return myCollectionFragment;
    }

    public void openMyCollectionView() {
        // The activity is captured here because the worker runnable and the UI runnable both use
        // it after this method returns.
        Activity host = getActivity();
        // The loading dialog stays up until the UI runnable below dismisses it.
        LoadingDialog.show(host, getString(R.string.search_loading), true);
        ThreadManager.getInstance().execute(new Runnable() {//加载本地数据
            @Override
            public void run() {
                // Runs on the ThreadManager worker. It reads every collection_type row, then
                // applies CollectionFilter with the app settings before splitting the result.
                List<CollectionBean> collectionBeans = dbService.queryByType("collection_type", CollectionBean.class);
                // A null query result ends the worker here, and no UI update is posted.
                if (collectionBeans == null) return;
                LogUtils.e("数据1",GsonUtils.toJson(collectionBeans));
                collectionBeans = CollectionFilter.filter(collectionBeans, AppSettings.getSettings(host));
                LogUtils.e("数据3",GsonUtils.toJson(collectionBeans));
                // Each bean is tested against the three predicates on its own. A null typeid fails
                // all three, so such beans appear only in the all list.
                List<CollectionBean> s1 = collectionBeans.stream().filter(this::isCanYinType).collect(Collectors.toList());
                List<CollectionBean> s2 = collectionBeans.stream().filter(this::isZhanWeiType).collect(Collectors.toList());
                List<CollectionBean> s3 = collectionBeans.stream().filter(this::isOtherType).collect(Collectors.toList());
                List<CollectionBean> all = collectionBeans;

                // The lists that the adapters show change only on the UI thread, just before the
                // adapter notifications.
                host.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // onDestroyView nulls the adapters, so a load that finishes after the view
                        // is gone only dismisses the dialog.
                        if (typeAll == null) {
                            LoadingDialog.dismiss(host);
                            return;
                        }
                        // The field lists are refilled in place here, not reassigned. These are the same
                        // objects that initView passed to the adapters.
                        dataAll.clear();
                        dataAll.addAll(all);
                        // data1 takes the isZhanWeiType matches and data2 the isCanYinType matches. They
                        // back type1 (booth tab) and type2 (catering tab) respectively.
                        data1.clear();
                        data1.addAll(s2);
                        data2.clear();
                        data2.addAll(s1);
                        data3.clear();
                        data3.addAll(s3);
                        typeAll.notifyDataSetChanged();
                        type1.notifyDataSetChanged();
                        type2.notifyDataSetChanged();
                        type3.notifyDataSetChanged();
                        LoadingDialog.dismiss(host);
                    }
                });
            }

            private boolean isCanYinType(CollectionBean bean) {
                if(bean.getTypeid() == null) return false;
                return typeCanYin.contains(bean.getTypeid());
            }

            private boolean isZhanWeiType(CollectionBean bean) {
                if(bean.getTypeid() == null) return false;
                return typeZhanWei.contains(bean.getTypeid());
            }

            // This negates a containment test, so it returns true for every non-null typeid found
            // in neither joined list.
            private boolean isOtherType(CollectionBean bean) {
                if(bean.getTypeid() == null) return false;
                return !otherType.contains(bean.getTypeid());
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The UI runnable in openMyCollectionView checks for these nulls to skip updating a
        // destroyed view. dataAll gets a fresh list, while data1 to data3 keep their contents.
        typeAll=null;
        type1=null;
        type2=null;
        type3=null;
        dataAll=new ArrayList<>();
        super.onDestroyView();
    }


    /**
     * The parameter currentPosition shadows the field and holds the previous tab. The same index
     * returns early with no reload. setDisplayedChild uses the tab index directly, so the
     * flipper's children must be in tab order.
     */
    private void selectIndex(int currentPosition, int index) {
        if (currentPosition == index) {
            return;
        }
        if (currentPosition > index) {
            idViewFlipperFromCollectionFragment.setInAnimation(mRightInAnimation);
            idViewFlipperFromCollectionFragment.setOutAnimation(mRightOutAnimation);
        } else {
            idViewFlipperFromCollectionFragment.setInAnimation(mLeftInAnimation);
            idViewFlipperFromCollectionFragment.setOutAnimation(mLeftOutAnimation);
        }

        idViewFlipperFromCollectionFragment.setDisplayedChild(index);
        // The reload runs on another thread, so the checkbox resets below act on the current lists
        // before new data arrives. setChecked(false) fires a box's listener only if the box was
        // checked, and that listener then clears the tab's selection flags.
        openMyCollectionView();
        idCheckBoxAllFromCollection.setChecked(false);
        idCheckBoxZwFromCollection.setChecked(false);
        idCheckBoxCyFromCollection.setChecked(false);
        idCheckBoxOtherFromCollection.setChecked(false);
    }
}
