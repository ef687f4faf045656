/*
 * Shows a paged three-column grid of watch faces for the watch's firmware type and lets the user
 * download free faces or pay for priced ones. The pull-to-refresh layout calls refreshFirstPage
 * and loadNextPage, which ask the presenter for one page; results come back through
 * showWatchFaces, while hideProgress shows the empty view when nothing is loaded and steps the
 * page counter back. Payment runs in order: showPayDialog calls preparePay, showPrepareResult
 * stores the order id and starts the WeChat payment, and an IndexedLabel event reports the
 * outcome. A zero index starts polling queryOrderStatus every three seconds until showOrderStatus
 * sees success and reloads page one. The handler and the EventBus registration are torn down in
 * onDetach.
 */
package com.belvinor.www.LookfitPlatform.device.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.adapter.DialAdapter;
import com.belvinor.www.LookfitPlatform.adapter.SpaceItemDecoration;
import com.belvinor.www.LookfitPlatform.base.BaseMvpFragment;
import com.belvinor.www.LookfitPlatform.record.IndexedLabel;
import com.belvinor.www.LookfitPlatform.http.bean.BaseResponse;
import com.belvinor.www.LookfitPlatform.http.bean.PreparePayResponse;
import com.belvinor.www.LookfitPlatform.http.bean.WatchFacesResponse;
import com.belvinor.www.LookfitPlatform.mvp.contract.WatchFaceListView;
import com.belvinor.www.LookfitPlatform.presenter.WatchFacePayPresenter;
import com.belvinor.www.LookfitPlatform.util.LogUtils;
import com.belvinor.www.LookfitPlatform.util.SharedPrefsHelper;
import com.belvinor.www.LookfitPlatform.util.WeChatPayHelper;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.DialNewUpgradeActivity;
import com.belvinor.www.LookfitPlatform.widgets.LoadingMoreView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllDialFragment extends BaseMvpFragment<WatchFacePayPresenter> implements WatchFaceListView, DialAdapter.DialItemClickListener {
    private RecyclerView recyclerView;
    private TwinklingRefreshLayout refreshLayout;
    /**
     * The adapter is built on this same list, so it is only cleared and appended to, never
     * reassigned, or the grid would stop seeing new data.
     */
    private List<WatchFacesResponse.WatchFace> dialList = new ArrayList<>();
    private DialAdapter adapter;
    /**
     * One-based page number, advanced before each next-page request.
     */
    private int page = 1;
    private int typeId;
    private boolean hasMore = true;
    /**
     * Tells showWatchFaces and hideProgress whether the last request replaces the list and
     * finishes the refresh spinner, or appends and finishes the load-more footer.
     */
    private boolean isRefresh;
    private View emptyView;
    /**
     * A page with fewer items than this is taken as the last one.
     */
    private int pageSize = 24;
    private WeChatPayHelper payHelper;
    /**
     * Set by showPrepareResult and read by every later order-status query.
     */
    private String orderId;
    private ProgressDialog progressDialog;
    /**
     * Runs the delayed order-status polls; onDetach clears its pending callbacks.
     */
    private Handler handler = new Handler();


    public static AllDialFragment newInstance() {
        AllDialFragment fragment = new AllDialFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Instead of showing a spinner, schedules another order-status query three seconds later.
     */
    @Override
    public void showProgress() {
        // 3秒后再次查询订单状态
        handler.postDelayed(() -> {
            presenter.queryOrderStatus(orderId);
        }, 3 * 1000);
    }


    @Override
    protected void initView() {
        // Registers for the IndexedLabel payment events handled in onPayEvent; onDetach
        // unregisters.
        EventBus.getDefault().register(this);
        //显示固件的表盘列表
        typeId = ((Integer) SharedPrefsHelper.get(context, "FIRMWARE_INFO", "FIRMWARE_NUMBER", 0)) + 10_000;
        payHelper = new WeChatPayHelper(context);
        LoadingMoreView loadingMoreView = new LoadingMoreView(context);
        refreshLayout.setBottomView(loadingMoreView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                loadNextPage();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                refreshFirstPage();
            }
        });
        // Starting the refresh triggers onRefresh, which makes the first page request, since
        // initData loads nothing.
        refreshLayout.startRefresh();

    }

    /**
     * Resets to page 1 and marks a refresh, so the reply replaces the list instead of adding to
     * it.
     */
    private void refreshFirstPage() {
        page = 1;
        isRefresh = true;
        presenter.loadWatchFaces(typeId, page, pageSize);
    }

    /**
     * When hasMore is false, no request is made and only the footer spinner is stopped.
     */
    public void loadNextPage() {
        isRefresh = false;
        if (hasMore) {
            page++;
            presenter.loadWatchFaces(typeId, page, pageSize);
        } else {
            refreshLayout.finishLoadmore();
        }
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void showWatchFaces(List<WatchFacesResponse.WatchFace> faces) {
        if (isRefresh) refreshLayout.finishRefreshing();
        if (!isRefresh) refreshLayout.finishLoadmore();
        int rsCount = faces.size();
        // With pageSize 24, a reply of 24 items keeps load-more enabled, while 10 items disables
        // it.
        hasMore = rsCount == pageSize;
        refreshLayout.setEnableLoadmore(hasMore);
        // The old items are cleared only after the new page arrives, so the grid is not blank
        // while loading.
        if (isRefresh) dialList.clear();
        emptyView.setVisibility(View.GONE);
        dialList.addAll(faces);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void hideProgress() {
        if (dialList == null || dialList.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        }
        if (isRefresh) refreshLayout.finishRefreshing();
        if (!isRefresh) refreshLayout.finishLoadmore();
        // Undoes the increment from loadNextPage: if page went from 2 to 3, it returns to 2, so
        // the next attempt asks for page 3 again.
        page--;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Drops pending order-status polls so none reach the presenter after the fragment is
        // detached.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(IndexedLabel indexedLabel) {
        // A non-zero index shows the event label in an alert. A zero index shows a non-dismissable
        // spinner and starts polling for the order stored by showPrepareResult.
        if (indexedLabel.index != 0) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.wechat_pay);
            builder.setMessage(indexedLabel.label);
            builder.setOnDismissListener(dialog -> {

            });
            builder.show();
        } else {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle(getString(R.string.during_shoppint));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMax(100);
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            //查询支付状态
            presenter.queryOrderStatus(orderId);

        }
        LogUtils.logInfo("++++++++支付成功事件回调++++++++");
    }

    @Override
    protected WatchFacePayPresenter createPresenter() {
        return new WatchFacePayPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_all_dial;
    }

    @Override
    protected void initArgs(Bundle bundle) {
        // initView uses refreshLayout, so these views and the adapter must be bound before it
        // runs.
        refreshLayout = rootView.findViewById(R.id.twinkling_refresh_layout);
        emptyView = rootView.findViewById(R.id.tv_no_data);
        recyclerView = rootView.findViewById(R.id.rv_all_dial);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.addItemDecoration(new SpaceItemDecoration(4.0F, 4.0F, 4.0F, 4.0F));
        adapter = new DialAdapter(context, dialList, com.gyf.immersionbar.ImmersionBar.getStatusBarHeight(this));
        adapter.setOnChildItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showOrderStatus(BaseResponse response) {
        // Success needs both code 200 and a message equal to the localized pay_success string. Any
        // other reply re-queries after three seconds, and this repeats until success or until
        // onDetach clears the handler.
        if (response.getCode() == 200 && getString(R.string.pay_success).equals(response.getMsg())) {
            //支付成功，刷新数据
            refreshFirstPage();
            //关闭对话框
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } else {
            handler.postDelayed(() -> {
                presenter.queryOrderStatus(orderId);
            }, 3 * 1000);

        }
    }

    @Override
    public void onItemClick(List<WatchFacesResponse.WatchFace> datas, int position, View view) {
        // position indexes the list the adapter passes in, which is dialList.
        showPayDialog(datas.get(position));
    }

    private void showPayDialog(WatchFacesResponse.WatchFace watchFace) {
        // Only the exact string "0.00" counts as free and opens the download screen directly. Any
        // other price goes on to the checks below.
        if ("0.00".equals(watchFace.getSellingPrice())) {
            //免费直接下载
            DialNewUpgradeActivity.startFreeWatchFace(context, watchFace);
            return;
        }

        // Faces whose flag is "1" get no pay dialog.
        if ("1".equals(watchFace.getFlag())) {
            return;
        }

        BottomSheetDialog payDialog = new BottomSheetDialog(getActivity());
        payDialog.setContentView(R.layout.dialog_pay);
        payDialog.show();

        RadioButton wechatRb = payDialog.findViewById(R.id.rb_pay_wechat);
        RadioButton alipayRb = payDialog.findViewById(R.id.rb_pay_alipay);

        TextView wechatTv = payDialog.findViewById(R.id.tv_pay_wechat);
        TextView alipayTv = payDialog.findViewById(R.id.tv_pay_alipay);
        // Tapping a payment method's label checks its radio button.
        wechatTv.setOnClickListener(v -> {
            wechatRb.setChecked(true);
        });
        alipayTv.setOnClickListener(v -> {
            alipayRb.setChecked(true);
        });

        TextView titleTv = payDialog.findViewById(R.id.tv_goods_name);
        TextView priceTv = payDialog.findViewById(R.id.tv_goods_price);
        titleTv.setText(watchFace.getDialName());
        priceTv.setText("￥" + watchFace.getSellingPrice());

        TextView payBtn = payDialog.findViewById(R.id.btn_pay_submit);
        payBtn.setText(String.format(getString(R.string.pay_fmt), watchFace.getSellingPrice()));
        // The sheet is closed before the order is prepared. The presenter's reply comes back in
        // showPrepareResult.
        payBtn.setOnClickListener(v -> {
            payDialog.dismiss();
            presenter.preparePay(watchFace);
        });
    }

    @Override
    public void showPrepareResult(PreparePayResponse response) {
        // The order id is stored before the payment starts, so the later payment event and the
        // status polls query this order.
        orderId = response.getData().getOrderId();
        payHelper.pay(context, response);
        LogUtils.logInfo("+++++++++支付订单Id=" + orderId);
    }

    @Override
    public void showError() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onUserInvisible() {

    }
}
