/*
 * Shared base for screens: it wraps every screen in a common toolbar shell, wires an optional
 * presenter and EventBus registration, and reacts to app-wide events when it is the top screen.
 * onCreate sets the shell layout, attaches the presenter, registers for events and builds the
 * loading dialog. It then inflates the subclass layout into the content frame and runs the
 * subclass hooks, initData, the immersion bar and keyboard hiding in that order. hideLoading shows
 * the loading dialog with a 15-second timeout and attachView dismisses it; onDestroy releases what
 * onCreate set up.
 */
package com.belvinor.www.LookfitPlatform.base;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.manager.KeyValue;
import com.belvinor.www.LookfitPlatform.manager.ReleaseManager;
import com.belvinor.www.LookfitPlatform.connection.DeviceConnectionManager;
import com.belvinor.www.LookfitPlatform.dialog.CustomAlertDialog;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.CameraActivity;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.FindPhoneActivity;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.OnePixelActivity;
import com.belvinor.www.LookfitPlatform.widgets.LoadingDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity<P extends Presenter> extends FragmentActivity implements View2, View.OnClickListener {

    protected FrameLayout contentLayout;
    protected ConstraintLayout toolbar;
    protected ImageView backButton;
    protected TextView toolbarRight;
    protected ImageView shareButton;
    protected TextView toolbarTitle;
    protected TextView toolbarCenterTitle;
    protected CompositeDisposable disposables;
    public Context context;
    protected P presenter;
    protected ImmersionBar immersionBar;
    private LoadingDialog loadingDialog;
    private InputMethodManager inputMethodManager;
    private CustomAlertDialog customAlertDialog;

    private Handler handler = new Handler();
    /**
     * Posted by hideLoading as a timeout; when it fires it calls attachView, which dismisses the
     * dialog if it is still showing.
     */
    private Runnable hideRunnable = this::attachView;

    protected abstract P createPresenter();

    private void setupToolbar() {
        toolbar = (ConstraintLayout) findViewById(R.id.toolbar);
        contentLayout = (FrameLayout) findViewById(R.id.content);
        backButton = (ImageView) findViewById(R.id.back);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        shareButton = (ImageView) findViewById(R.id.toolbar_share);
        toolbarRight = (TextView) findViewById(R.id.toolbar_right);
        toolbarCenterTitle = (TextView) findViewById(R.id.toolbar_center_title);

        // GONE drops the toolbar from the layout entirely, while the share button uses INVISIBLE
        // and so keeps its space in the toolbar.
        toolbar.setVisibility(isToolbarEnabled() ? View.VISIBLE : View.GONE);
        shareButton.setVisibility(isShareEnabled() ? View.VISIBLE : View.INVISIBLE);

        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        // attachToRoot true adds the subclass layout as a child of the content frame below the
        // toolbar; the frame must exist in activity_base or this call has no parent to inflate
        // into.
        LayoutInflater.from(this).inflate(getLayoutId(), contentLayout, true);
        // handleIntent, initViews and initView run after inflation, so subclasses can look up
        // their own views in them; all run before initData.
        handleIntent(getIntent());
        initViews();
        initView();
    }

    public boolean isToolbarEnabled() {
        return true;
    }

    public boolean isShareEnabled() {
        return false;
    }

    protected abstract int getLayoutId();

    protected void handleIntent(Intent intent) {
    }

    protected void initViews() {
    }

    protected void initView() {
    }

    public boolean isSwipeBackEnabled() {
        return true;
    }

    public boolean isEventBusEnabled() {
        return true;
    }

    // Pins the font scale so system font size settings do not affect the layout
    private static Context withFixedFontScale(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        configuration.fontScale = 1.0f;
        // The returned context carries the modified configuration; attachBaseContext hands it to
        // the platform, so every subclass gets the fixed scale before onCreate runs.
        return context.createConfigurationContext(configuration);
    }

    public void hideKeyboard() {
        View focusedView = getCurrentFocus();
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // Nothing is hidden when no view has focus; HIDE_NOT_ALWAYS leaves a keyboard that was
        // shown with SHOW_FORCED on screen.
        if (focusedView != null && inputMethodManager != null)
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    protected void initImmersionBar() {
        // Subclasses returning false from isSwipeBackEnabled get no immersion bar setup and
        // immersionBar stays null; the title-bar handling and dark status-bar icons apply only
        // when the toolbar is shown.
        if (isSwipeBackEnabled()) {
            this.immersionBar = ImmersionBar.with(this);
            if (isToolbarEnabled()) {
                immersionBar.titleBar(toolbar);
                immersionBar.statusBarDarkFont(true);
            }
            immersionBar.init();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(withFixedFontScale(newBase));
    }

    @Override
    public void attachView() {
        // Does nothing once the activity is finishing; onDestroy later clears every pending
        // callback anyway.
        if (!this.isFinishing()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            handler.removeCallbacks(hideRunnable);
        }
    }

    @Override
    public Context getHostContext() {
        return this;
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
            // Only a dialog that was not already showing starts a new 15000 ms (15 s) timeout, so
            // repeated calls do not stack timeouts.
            handler.postDelayed(hideRunnable,15000);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back and share buttons are registered here; any other view a subclass wires to
        // this listener falls through to onClickView.
        if (view.getId() == R.id.back) finish();
        else if (view.getId() == R.id.toolbar_share) onShareClicked();
        else onClickView(view);
    }

    public void onClickView(View view) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        context = this;

        presenter = createPresenter();
        if (presenter != null) presenter.attachView();

        // The isRegistered check matters because EventBus throws if the same subscriber registers
        // twice.
        if (isEventBusEnabled() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Built before setupToolbar so the subclass hooks run from it can already use the dialog.
        loadingDialog = new LoadingDialog(this);

        setupToolbar();
        initData(savedInstanceState);
        initImmersionBar();
        hideKeyboard();
    }

    protected abstract void initData(Bundle savedInstanceState);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the loading dialog only if the activity is not finishing; the presenter,
        // EventBus registration, disposables and dialogs are released after it.
        attachView();
        if (presenter != null) presenter.detachView();
        if (isEventBusEnabled() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        presenter = null;
        if (disposables != null) {
            disposables.clear();
            disposables.dispose();
        }
        if (customAlertDialog != null) {
            customAlertDialog.dismiss();
            customAlertDialog = null;
        }
        ReleaseManager.getInstance().release();
        // A null token removes every pending callback and message, including a loading timeout
        // that is still queued.
        handler.removeCallbacksAndMessages(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyValue keyValue) {
        if (keyValue == null)
            return;

        // Every live BaseActivity receives each event, so only the activity on top of
        // ActivityStack acts on it and the action is not repeated per screen; this needs
        // ActivityStack to hold at least one activity.
        if (!ActivityStack.getInstance().getTopActivity().equals(this))
            return;

        String key = keyValue.getKey();
        if (key.equals("receive_find_phone")) {
            FindPhoneActivity.start(context);
        } else if (key.equals("open_camera_no_permission")) {
            // request emits a single true only when both camera and storage permissions are
            // granted; a denial or an error shows the same permission toast.
            new RxPermissions(this)
                    .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Boolean aBoolean) {
                    if (aBoolean) {
                        // Connection state 2 is the only one that opens the camera; the watch's
                        // open-camera command (4, 0x46, value 1) is sent right after it starts.
                        if (DeviceConnectionManager.getInstance().getConnectionState() == 2) {
                            CameraActivity.start(context);
                            DeviceConnectionManager.getInstance().getStateHelper().openCamera();
                        } else {
                            showToast(getString(R.string.bluetooth_is_not_connect));
                        }
                    } else {
                        showToast(getString(R.string.string_please_open_the_permission));
                    }
                }

                @Override
                public void onError(Throwable e) {
                    showToast(getString(R.string.string_please_open_the_permission));
                }

                @Override
                public void onComplete() {

                }
            });
        } else if (key.equals("open_camera")) {
            // Unlike the permission path, open_camera starts the camera screen with no permission
            // or connection check.
            CameraActivity.start(this);
        } else if (key.equals("open_onePixel")) {
            OnePixelActivity.start(this);
        }
    }

    protected void setToolbarTitle(String title) {
        // toolbarTitle is only set by setupToolbar, so this must not run before onCreate has
        // reached it.
        toolbarTitle.setText(title);
    }

    protected void setTitleText(String title) {
        setToolbarTitle(title);
    }

    /**
     * Screens that call the platform's setTitle show it in the shared toolbar too.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // toolbarTitle stays null until setupToolbar runs in onCreate, so calls made before that
        // only set the platform title.
        if (toolbarTitle != null) toolbarTitle.setText(title);
    }

    protected void onShareClicked() {
    }

    public void showToast(String msg) {
        // Posting to the UI thread lets callers on any thread show toasts; context is the field
        // set in onCreate.
        BaseActivity.this.runOnUiThread(() ->  Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
    }
}
