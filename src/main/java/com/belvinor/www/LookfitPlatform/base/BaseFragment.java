/*
 * Gives fragments a lifecycle that inflates a layout, owns an optional presenter and may subscribe
 * to EventBus. onCreateView inflates getLayoutId, creates and attaches the presenter, calls
 * initViews, and registers with EventBus when isEventBusEnabled is true. onDestroyView detaches
 * the presenter, unregisters the instance and drops the presenter. onActivityCreated marks the
 * view ready and calls initViewData. initLazyData runs once, the first time the view is ready and
 * setUserVisibleHint reports the fragment as visible.
 */
package com.belvinor.www.LookfitPlatform.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.belvinor.www.LookfitPlatform.widgets.LoadingDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.components.SimpleImmersionFragment;

import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment<P extends BasePresenter> extends SimpleImmersionFragment implements BaseView, View.OnClickListener {

    protected Context activityContext;
    protected View rootView;

    protected P presenter;
    private CompositeDisposable disposables;
    private boolean visibleToUser;
    private boolean viewCreated;
    /**
     * This starts true and is cleared after the first lazy load. Nothing sets it back to true, so
     * initLazyData runs at most once per fragment instance, even if the view is recreated.
     */
    private boolean dataLoaded = true;

    @Override
    public void initImmersionBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.c(true);
        immersionBar.d(true);
        immersionBar.i();

    }

    /**
     * 懒加载
     */
    protected void tryLazyLoad() {
        // All three conditions must hold. The view flag is set in onActivityCreated and the
        // visibility flag in setUserVisibleHint, and these can happen in either order.
        if (viewCreated && visibleToUser && dataLoaded) {
            initLazyData();
            dataLoaded = false;
        }
    }

    @Override
    public Context getHostContext() {
        return this.getContext();
    }

    public void showToast(final String str) {
        if (getActivity() != null) {
            // Posting to the UI thread lets callers show a toast from any thread. With no attached
            // activity, the message is dropped.
            getActivity().runOnUiThread(() -> Toast.makeText(activityContext, str, Toast.LENGTH_SHORT).show());
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewCreated = true;
        initViewData();
    }

    @Override
    public void onClick(View view) {
        onViewClicked(view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = getActivity();
    }

    protected abstract void onFragmentInvisible();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        new LoadingDialog(getContext());
        presenter = createPresenter();
        if (presenter != null) {
            // The presenter is attached before initViews runs, so view setup can already call into
            // it.
            presenter.attach();
        }

        initViews(savedInstanceState);

        if (this.isEventBusEnabled()) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    protected abstract P createPresenter();


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.detach();
        }
        if (isEventBusEnabled()) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
        // Clearing the field means a recreated view gets a fresh presenter from createPresenter.
        presenter = null;
        if (this.disposables != null) {
            this.disposables.clear();
            this.disposables.dispose();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-sending a true hint on resume covers a hint that arrived before onActivityCreated,
        // when tryLazyLoad found the view not yet created and skipped the load.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            this.visibleToUser = true;
            tryLazyLoad();
            onFragmentVisible();
        } else {
            this.visibleToUser = false;
            onFragmentInvisible();
        }
    }

    public void onFragmentVisible() {
    }

    protected abstract void initViews(@Nullable Bundle savedInstanceState);

    protected abstract void initViewData();

    protected abstract void initLazyData();

    public boolean isEventBusEnabled() {
        return false;
    }

    public void onViewClicked(View view) {
    }

    protected abstract int getLayoutId();
}
