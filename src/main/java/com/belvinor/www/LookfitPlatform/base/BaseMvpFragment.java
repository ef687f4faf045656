/*
 * Fragment base for MVP screens. onCreateView inflates the layout, creates a loading dialog,
 * creates and attaches the presenter, passes the arguments to initArgs and can register with
 * EventBus; onDestroyView undoes these steps. initData runs each time the activity is created.
 * initView is lazy: it runs only once the view exists and the user-visible hint is true, then not
 * again until the view is rebuilt. onResume re-applies the visible hint, which is what triggers
 * the lazy load for a fragment that was already visible before its view existed.
 */
package com.belvinor.www.LookfitPlatform.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.belvinor.www.LookfitPlatform.widgets.LoadingDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.components.SimpleImmersionFragment;

import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseMvpFragment<P extends Presenter> extends SimpleImmersionFragment implements View2, View.OnClickListener {
    protected Context context;
    protected P presenter;
    protected View rootView;
    private CompositeDisposable disposables;
    private LoadingDialog loadingDialog;
    /**
     * True means the lazy initView is still pending. It turns false after initView runs and goes
     * back to true in onDestroyView, so a recreated view loads again.
     */
    private boolean dataLoaded = true;
    /**
     * Set in onActivityCreated and cleared in onDestroyView.
     */
    private boolean viewCreated = false;
    /**
     * Mirrors the last hint passed to setUserVisibleHint.
     */
    private boolean visibleToUser = false;

    @Override
    public void initImmersionBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.keyboardEnable(true);
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();
    }

    /**
     * Subclasses return true to be registered with the default EventBus in onCreateView and
     * unregistered in onDestroyView.
     */
    public boolean isEventBusEnabled() {
        return false;
    }

    protected abstract P createPresenter();

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initArgs(Bundle extras);

    /**
     * All three flags must hold. Trace: the hint arrives true before the view exists, so
     * viewCreated is false and nothing happens; onActivityCreated sets viewCreated; onResume
     * re-applies the hint, initView runs and dataLoaded becomes false, so later hints skip it.
     */
    protected void tryLazyLoad() {
        if (viewCreated && visibleToUser && dataLoaded) {
            initView();
            dataLoaded = false;
        }
    }

    public void onUserVisible() {

    }

    protected abstract void onUserInvisible();

    @Override
    public Context getHostContext() {
        return getContext();
    }

    /**
     * Shows the loading dialog, as BaseActivity does under the same name.
     */
    @Override
    public void hideLoading() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Dismisses the loading dialog.
     */
    @Override
    public void attachView() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initData is called here on every view creation, whatever the visibility, while initView
        // waits for tryLazyLoad.
        super.onActivityCreated(savedInstanceState);
        viewCreated = true;
        initData();
    }

    @Override
    public void onClick(View v) {
        onViewClicked(v);
    }

    public void onViewClicked(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        loadingDialog = new LoadingDialog(getContext());
        // The presenter is created and attached before initArgs runs, so argument handling can
        // already use it.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView();
        }
        // The fragment arguments are passed to initArgs.
        initArgs(getArguments());
        if (isEventBusEnabled()) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is detached and then set to null, so it must not be used until the next
        // onCreateView creates a new one.
        if (presenter != null) {
            presenter.detachView();
        }
        if (isEventBusEnabled() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        presenter = null;
        viewCreated = false;
        // Resetting these flags lets the lazy load run again if the view is created once more.
        dataLoaded = true;
        if (disposables != null) {
            disposables.clear();
            disposables.dispose();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applying a true hint routes through setUserVisibleHint, so tryLazyLoad gets another
        // chance now that the view may exist.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    /**
     * Posts the toast to the UI thread, so it can be called from any thread. It does nothing once
     * the fragment has no activity, and it uses the context captured in onCreate.
     */
    public void showToast(final String msg) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The framework's stored hint is read back rather than the argument. tryLazyLoad runs
        // before onUserVisible, so when the view exists, initView has already run by the time the
        // visible callback fires.
        if (getUserVisibleHint()) {
            visibleToUser = true;
            tryLazyLoad();
            onUserVisible();
        } else {
            visibleToUser = false;
            onUserInvisible();
        }
    }
}
