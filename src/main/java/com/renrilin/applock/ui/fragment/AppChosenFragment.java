/*
 * Shows the user's stored apps as a three-column grid with each app's icon, name and lock state,
 * and hands navigation to the hosting SettingActivity. init wires the search box and title bar to
 * this fragment. initAppList then reads the app list from UserInfo and turns it into four
 * index-aligned lists for SettingAdapter. When the view is destroyed, SystemController is asked to
 * rebuild its buffered app info.
 */
package com.renrilin.applock.ui.fragment;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrilin.applock.R;
import com.renrilin.applock.adapter.SettingAdapter;
import com.renrilin.applock.constant.Contact;
import com.renrilin.applock.core.SystemController;
import com.renrilin.applock.core.UserInfo;
import com.renrilin.applock.interfaces.SettingAdapterListener;
import com.renrilin.applock.interfaces.TitleBarListener;
import com.renrilin.applock.models.AppInfo;
import com.renrilin.applock.ui.activity.SettingActivity;
import com.renrilin.applock.utils.AppUtils;
import com.renrilin.applock.widget.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面app编辑列表
 */
public class AppChosenFragment extends BaseFragment
        implements SearchView.OnQueryTextListener,
        TitleBarListener, SettingAdapterListener {

    public RecyclerView recyclerView;
    public SettingAdapter homeAdapter;
    public List<AppInfo> appInfoList;
    
    public TitleBarView titleBarView;
    public SearchView searchView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void init(View mContentView) {
        recyclerView = mContentView.findViewById(R.id.home_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        searchView = mContentView.findViewById(R.id.home_search);
        searchView.setOnQueryTextListener(this);
        titleBarView = mContentView.findViewById(R.id.home_tbv);
        titleBarView.setTitleBarListener(this);
        
        initAppList();
    }

    /**
     * The four lists are filled in one pass, so position i in each list describes the same app,
     * and the adapter relies on that alignment. Icons use the activity field, which
     * BaseFragment.onCreateView sets before init runs. Names use getContext(), which BaseFragment
     * overrides to return the same activity.
     */
    private void initAppList() {
        appInfoList = UserInfo.get().getApps();

        ArrayList<Drawable> iconList = new ArrayList<>();
        ArrayList<Integer> lockStatusList = new ArrayList<>();
        ArrayList<String> appinfoList = new ArrayList<>();
        ArrayList<String> bundleIdList = new ArrayList<>();
        for (AppInfo app : appInfoList) {
            iconList.add(AppUtils.getDrawable(activity, app.getBundle_id()));
            // Only STATUS_LOCKED maps to the green lock icon; every other status value shows the
            // red unlock icon.
            lockStatusList.add(app.getLock_status()==Contact.STATUS_LOCKED ?
                    R.drawable.lock_green : R.drawable.unlock_red);
            appinfoList.add(AppUtils.getAppName(getContext(), app.getBundle_id()));
            bundleIdList.add(app.getBundle_id());
        }
        homeAdapter = new SettingAdapter(getActivity(),
                iconList, lockStatusList, appinfoList, bundleIdList);
        homeAdapter.setHomeAdapterListener(this);
        recyclerView.setAdapter(homeAdapter);
    }

    @Override
    public void onDestroyView() {
        // super runs first so BaseFragment can detach a presenter, but initPresenter here never
        // assigns one, so that step finds null and skips.
        super.onDestroyView();
        SystemController.get().reCreateBufferedAppInfo();
    }

    /**
     * Both query callbacks return false and act on nothing, which leaves the SearchView's default
     * behaviour in place.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    @Override
    public void onTitleBarClickLeft() {
        
    }

    /**
     * A right title-bar tap swaps the host's content to the options screen, and the cast means
     * this fragment must live inside SettingActivity.
     */
    @Override
    public void onTitleBarClickRight() {
        ((SettingActivity) getActivity()).switchContent(
                "OptionsFragment", false);
    }

    @Override
    public void onSettingAdapterClick(int position) {

    }

}
