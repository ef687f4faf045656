/*
 * Shows the user's watch faces as a paged three-column grid. The refresh listener set in
 * onUserVisible asks the presenter for a page, keyed by a firmware code built from stored firmware
 * info. Results come back through showMyWatchFaces or showMyWatchFacesEmpty, which update the
 * shared paging state (pageIndex, hasMore, isRefreshing). A pull restarts at page 1 and replaces
 * the list, while a load-more appends the next pageSize items. Tapping a cell opens
 * DialNewUpgradeActivity for that face.
 */
package com.belvinor.www.LookfitPlatform.device.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.adapter.MyDialAdapter;
import com.belvinor.www.LookfitPlatform.adapter.SpaceItemDecoration;
import com.belvinor.www.LookfitPlatform.base.BaseMvpFragment;
import com.belvinor.www.LookfitPlatform.http.bean.MyWatchFacesResponse;
import com.belvinor.www.LookfitPlatform.mvp.contract.MyWatchFacesView;
import com.belvinor.www.LookfitPlatform.presenter.MyWatchFacesPresenter;
import com.belvinor.www.LookfitPlatform.util.SharedPrefsHelper;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.DialNewUpgradeActivity;
import com.belvinor.www.LookfitPlatform.widgets.LoadingMoreView;
import com.belvinor.www.LookfitPlatform.widgets.ProgressButton;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MyDialFragment extends BaseMvpFragment<MyWatchFacesPresenter> implements MyDialAdapter.MyDialItemClickListener, MyWatchFacesView {

    private MyDialAdapter dialAdapter;
    /**
     * Replaced with a fresh list in initArgs before it is passed to the adapter; the response
     * callbacks then clear and append on that list before notifying the adapter.
     */
    private List<MyWatchFacesResponse.WatchFace> dialList = new ArrayList<>(); //所有数据的集合

    private TextView payDialText; //付费表盘

    private int downloadProgress; //下载进度

    /**
     * One-based page number. It is raised before each load-more request and lowered again if that
     * page comes back empty.
     */
    private int pageIndex = 1;
    private int pageSize = 15;
    private boolean hasMore = true;
    /**
     * Set by whichever gesture started the request, so the response knows whether to replace the
     * list or append to it.
     */
    private boolean isRefreshing;

    private ProgressButton progressButton;

    private RecyclerView dialRecyclerView;
    private TwinklingRefreshLayout refreshLayout;
    private TextView emptyView;
    private TextView customTitleText;
    private ImageView customDialIcon;

    public static MyDialFragment newInstance(){
        MyDialFragment fragment = new MyDialFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    public void onUserVisible() {
        // The request code is 10000 plus the stored firmware number: a stored 123 gives 10123, and
        // a missing value gives 10000.
        int firmwareVersion = (int) SharedPrefsHelper.getPreferenceInFile(context, "FIRMWARE_INFO", "FIRMWARE_NUMBER", 0);
        final int firmwareCode = 10000 + firmwareVersion;
        // The bottom view and listener are set again on each visibility, so the firmwareCode
        // captured by the listener reflects the firmware number stored at that time.
        refreshLayout.setBottomView(new LoadingMoreView(context));
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            // 加载更多
            @Override
            public void a(TwinklingRefreshLayout refreshLayout) {
                isRefreshing = false;
                if (hasMore) {
                    // Moves to the next page before requesting it. If the result is empty,
                    // showMyWatchFacesEmpty steps pageIndex back so the same page is asked for
                    // next time.
                    pageIndex++;
                    presenter.loadWatchFaces(firmwareCode, pageIndex, pageSize);
                } else {
                    MyDialFragment.this.refreshLayout.a();
                }
            }

            // 下拉刷新
            @Override
            public void b(TwinklingRefreshLayout refreshLayout) {
                // A pull always restarts at page 1. The isRefreshing flag makes the response clear
                // the old items instead of appending to them.
                pageIndex = 1;
                isRefreshing = true;
                presenter.loadWatchFaces(firmwareCode, pageIndex, pageSize);
            }
        });
        refreshLayout.c();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_dial;
    }

    @Override
    protected void initArgs(Bundle bundle) {
        customTitleText = (TextView) rootView.findViewById(R.id.tv_custom_title);
        customDialIcon = (ImageView) rootView.findViewById(R.id.iv_custom_dial);
        payDialText = (TextView) rootView.findViewById(R.id.tv_my_pay_dial);
        refreshLayout = (TwinklingRefreshLayout) rootView.findViewById(R.id.twinkling_refresh_layout);
        emptyView = (TextView) rootView.findViewById(R.id.tv_no_data);
        dialRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_my_dial);
        // Three columns, with 4f spacing passed to the decoration on every side.
        dialRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        dialRecyclerView.addItemDecoration(new SpaceItemDecoration(4f, 4f, 4f, 4f));
        dialList = new ArrayList<>();
        //显示表盘信息
        dialAdapter = new MyDialAdapter(context, dialList);
        dialAdapter.setOnChildItemClickListener(this);
        dialRecyclerView.setAdapter(dialAdapter);

        // The custom title, the custom dial icon and the pay-dial label are hidden for this
        // screen.
        customTitleText.setVisibility(View.GONE);
        customDialIcon.setVisibility(View.GONE);
        payDialText.setVisibility(View.GONE);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected MyWatchFacesPresenter createPresenter() {
        return new MyWatchFacesPresenter(this);
    }

    @Override
    public void showMyWatchFacesEmpty() {
        if (isRefreshing) refreshLayout.b();
        if (!isRefreshing) refreshLayout.a();
        if (dialList == null || dialList.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        }
        // Undoes the page increment made for this request. For example, page 3 comes back empty,
        // pageIndex returns to 2, and the next load-more requests 3 again. After an empty pull, 1
        // becomes 0, and the next load-more requests 1.
        pageIndex--;
    }

    @Override
    public void showMyWatchFaces(List<MyWatchFacesResponse.WatchFace> watchFaces) {
        if (isRefreshing) refreshLayout.b();
        if (!isRefreshing) refreshLayout.a();
        // A full page means more may exist: 15 items gives true and 9 gives false. The result also
        // turns load-more on or off for the next scroll.
        hasMore = watchFaces.size() == pageSize;
        refreshLayout.setEnableLoadmore(hasMore);
        // Only a pull clears the list, and it does so after hasMore has been computed from this
        // page. Load-more results are appended after the existing items.
        if (isRefreshing) {
            dialList.clear();
        }
        dialList.addAll(watchFaces);
        emptyView.setVisibility(View.GONE);
        dialAdapter.notifyDataSetChanged();
    }

    //下载进度条加载
    public MyDialFragment() {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (downloadProgress < 100) {
                    sendEmptyMessageDelayed(1, 100L);
                    progressButton.setTextColor(getResources().getColor(R.color.color_858585));
                    progressButton.setProgress(downloadProgress += 5);
                    progressButton.setText(downloadProgress + "%");
                } else {
                    progressButton.setText("已下载");
                    progressButton.setTextColor(getResources().getColor(R.color.color_FFA11D));
                }
            }
        };
    }

    @Override
    public void onItemClick(List<MyWatchFacesResponse.WatchFace> data, int position, View view) {
        // position is used to index dialList, the list backing the adapter, rather than the data
        // argument.
        DialNewUpgradeActivity.startWatchFace(context, dialList.get(position));
    }
}
