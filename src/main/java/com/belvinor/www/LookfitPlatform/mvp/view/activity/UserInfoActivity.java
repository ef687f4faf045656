/*
 * Shows and edits the current user's profile (nickname, sex, birth date, height, weight and
 * avatar) and offers logout and account deletion. Every editor branches on whether UserManager
 * returned a user object in initViews. With one, edits change only that object in memory and go to
 * the presenter when the toolbar save button is tapped. Without one, each edit is written straight
 * to SharedPrefsHelper, and name or avatar changes also post a KeyValue event. An avatar goes from
 * the camera (101) or the document picker (103) into a crop activity (102) that writes photoFile,
 * which is decoded and handed to setIcon; several presenter callbacks reset the stored user or
 * post an EventBus record and then finish the activity.
 */
package com.belvinor.www.LookfitPlatform.mvp.view.activity;

import app.actionsheet.ActionSheetDialog;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import c.c.a.k.c_2;
import c.i.a.d_2;
import c.i.a.k;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.UserManager;
import com.belvinor.www.LookfitPlatform.base.BaseActivity;
import com.belvinor.www.LookfitPlatform.bean.dao.UserInfoData;
import com.belvinor.www.LookfitPlatform.manager.KeyValue;
import com.belvinor.www.LookfitPlatform.mvp.contract.AccountView;
import com.belvinor.www.LookfitPlatform.mvp.contract.UserInfoView2;
import com.belvinor.www.LookfitPlatform.presenter.UserProfilePresenter;
import com.belvinor.www.LookfitPlatform.record.CacheRecord;
import com.belvinor.www.LookfitPlatform.record.StoreRecord;
import com.belvinor.www.LookfitPlatform.record.SyncRecord;
import com.belvinor.www.LookfitPlatform.util.BitmapUtils;
import com.belvinor.www.LookfitPlatform.util.DateUtils;
import com.belvinor.www.LookfitPlatform.util.FileUtils;
import com.belvinor.www.LookfitPlatform.util.ImageLoader;
import com.belvinor.www.LookfitPlatform.util.SharedPrefsHelper;
import com.belvinor.www.LookfitPlatform.util.UriUtils;
import com.belvinor.www.LookfitPlatform.widgets.BottomSelectDialog;
import com.belvinor.www.LookfitPlatform.widgets.CircleImageView;
import com.belvinor.www.LookfitPlatform.widgets.InputDialog;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * <pre>
 *     desc    : 修改个人信息界面
 * </pre>
 */
public class UserInfoActivity extends BaseActivity<UserInfoView2> implements BottomSelectDialog.OnSelectListener, AccountView {
    private CircleImageView iconView;
    private TextView nameText;
    private TextView sexText;
    private TextView birthText;
    private TextView heightText;
    private TextView weightText;
    private TextView logoutButton;
    private TextView unregisterButton;
    /**
     * Each of these is built on the first tap of its row by the matching show*Picker method and
     * then kept. The starting value and the item list therefore come from that first build for the
     * life of the activity.
     */
    private c.c.a.k.b_2 sexDialog;
    private c.c.a.k.b_2 weightDialog;
    private c.c.a.k.b_2 heightDialog;
    /**
     * Built once in showBirthPicker from the text in birthText at that moment, then reused on
     * later taps.
     */
    private c_2 birthDialog;
    /**
     * Created on the first tap with the current name as its input text; later taps reuse it, so
     * the input text is not reset from nameText.
     */
    private InputDialog nameDialog;
    /**
     * Null selects the SharedPrefsHelper branch in every editor and in initData; non-null means
     * edits are held here until save() sends them.
     */
    private UserInfoData userInfo;

    // 拍照输出的文件及其 Uri
    private File cameraFile;
    /**
     * Also reused by the album path in onActivityResult, which stores a file Uri of the chosen
     * image here before cropping.
     */
    private Uri cameraUri;
    // 选择本地的图片后创建一个文件用于存储截取的图片
    private File photoFile;

    /**
     * Launches this screen from any Context; it carries no extras because all state is read from
     * UserManager and SharedPrefsHelper.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected UserInfoView2 createPresenter() {
        // The presenter gets this activity as its view, so its results come back through the
        // AccountView callbacks below.
        return new UserProfilePresenter(this);
    }

    @Override
    protected void initViews() {
        nameText = findViewById(R.id.user_info_name);
        sexText = findViewById(R.id.user_info_sex);
        birthText = findViewById(R.id.user_info_birth);
        heightText = findViewById(R.id.user_info_height);
        weightText = findViewById(R.id.user_info_weight);
        iconView = findViewById(R.id.user_info_icon);
        logoutButton = findViewById(R.id.btn_logout);
        unregisterButton = findViewById(R.id.btn_unregister);
        logoutButton.setOnClickListener(this);
        unregisterButton.setOnClickListener(this);
        findViewById(R.id.user_info_icon_layout).setOnClickListener(this);
        findViewById(R.id.user_info_name_layout).setOnClickListener(this);
        findViewById(R.id.user_info_sex_layout).setOnClickListener(this);
        findViewById(R.id.user_info_height_layout).setOnClickListener(this);
        findViewById(R.id.user_info_weight_layout).setOnClickListener(this);
        findViewById(R.id.user_info_birth_layout).setOnClickListener(this);
        // The user reference is read only once, here. Every later hasUserInfo check depends on it,
        // so a user that appears after this point is not seen until the activity is created again.
        userInfo = UserManager.getInstance().getUser();
        disableFileUriExposure();
        // photoFile must exist before cropImage, because it is the fixed crop output that request
        // 102 reads back.
        initPhotoFile();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle(getString(R.string.string_mine_info));
        iconView.setImageResource(R.mipmap.ic_user_icon_default);
        // Logout and account deletion only make sense for a user object, so both buttons are
        // hidden in the local-only mode.
        logoutButton.setVisibility(hasUserInfo() ? View.VISIBLE : View.GONE);
        unregisterButton.setVisibility(hasUserInfo() ? View.VISIBLE : View.GONE);
        if(hasUserInfo()){
            toolbarRight.setText(R.string.save);
            toolbarRight.setVisibility(View.VISIBLE);
            // The save button appears only in user mode, because local-mode edits are already
            // persisted one by one.
            toolbarRight.setOnClickListener(view -> save());
            if (TextUtils.isEmpty(userInfo.getName())) {
                // An empty name on the user object falls back to the locally stored nickname, or
                // to the default nickname string.
                nameText.setText((String) SharedPrefsHelper.get(context, "username", getString(R.string.string_nickname)));
            } else {
                nameText.setText(userInfo.getName());
            }
            // "0" shows male, and any other value, null included, shows female. The sex picker
            // writes "0" or "1" to match this.
            sexText.setText(!"0".equals(userInfo.getSex()) ? R.string.Female : R.string.male);
            // The stored height may carry a unit, so "cm" is stripped before parsing: "175cm"
            // gives 175. An empty value shows 170, and a value with other characters throws
            // NumberFormatException.
            String heightStr = getString(R.string.string_height_data,!TextUtils.isEmpty(userInfo.getHeight())?Integer.parseInt(userInfo.getHeight().replace("cm", "")):170);
            heightText.setText(heightStr);
            // As with height, "kg" is stripped: "60kg" gives 60, and an empty value shows 60.
            String weightStr = getString(R.string.string_weight_data,!TextUtils.isEmpty(userInfo.getWeight())?Integer.parseInt(userInfo.getWeight().replace("kg", "")):60);
            weightText.setText(weightStr);
            // showBirthPicker later splits this text on "-", so the stored birthday and this
            // default must stay in yyyy-MM-dd form.
            birthText.setText(!TextUtils.isEmpty(userInfo.getBirthday()) ? userInfo.getBirthday() : "1993-10-10");
            String userIcon = userInfo.getImage();
            if (!TextUtils.isEmpty(userIcon)) {
                // In user mode the avatar is loaded from the image string on the user object, not
                // from the local store.
                ImageLoader.getInstance(context).loadCenterCrop(userIcon, iconView);
            }
        } else {
            // Local-only mode reads every field from SharedPrefsHelper under fixed keys, with the
            // same defaults as user mode.
            String name = (String) SharedPrefsHelper.get(context, "username", getString(R.string.string_nickname));
            nameText.setText(name);
            // In the local store sex is a boolean, where true means male, unlike the "0"/"1"
            // string on the user object.
            sexText.setText((boolean) SharedPrefsHelper.get(context, "sex", true) ? getString(R.string.male) : getString(R.string.Female));
            heightText.setText(getString(R.string.string_height_data, (int) SharedPrefsHelper.get(context, "height", 170)));
            weightText.setText(getString(R.string.string_weight_data, (int) SharedPrefsHelper.get(context, "weight", 60)));
            birthText.setText((String) SharedPrefsHelper.get(context, "birth", "1993-10-10"));
            String userIcon = (String) SharedPrefsHelper.get(context, "userIcon", "");
            if (!TextUtils.isEmpty(userIcon)) {
                // The local avatar is kept as a string and turned back into a Bitmap with
                // BitmapUtils.stringToBitmap. setIcon writes it in the same form.
                iconView.setImageBitmap(BitmapUtils.stringToBitmap(userIcon));
            }
        }
    }

    @Override
    public void showAccountCleared() {
        UserManager.getInstance().setUser(null);
        EventBus.getDefault().post(new SyncRecord());
        finish();
    }

    @Override
    public void showAccountName(String name) {
        // Only shows the update-failure toast and keeps the screen open, so the user can try
        // saving again.
        showToast(getString(R.string.prompt_update_fail_retry));
    }

    /**
     * After the upload: stores the returned image on userInfo, saves the user through the
     * presenter, posts StoreRecord, then closes the screen.
     */
    @Override
    public void showAccountError(String image) {
        // The image returned by the presenter replaces the user's image before the whole object is
        // saved. The StoreRecord post then lets subscribers refresh.
        userInfo.setImage(image);
        presenter.saveUserInfo(userInfo);
        EventBus.getDefault().post(new StoreRecord());
        showToast(getString(R.string.prompt_update_success));
        finish();
    }

    @Override
    public void showAccountLoading() {
    }

    @Override
    public void showAccountEmpty() {
    }

    @Override
    public void hideAccountLoading() {
        // Same steps as showAccountCleared, except that a CacheRecord is posted instead of a
        // SyncRecord.
        UserManager.getInstance().setUser(null);
        EventBus.getDefault().post(new CacheRecord());
        finish();
    }

    @Override
    public void onClick(View view) {
        // The base class sees every click first. Only the profile rows and the two buttons are
        // dispatched here.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.user_info_icon_layout:
                showIconPicker();
                break;
            case R.id.user_info_name_layout:
                showNameDialog();
                break;
            case R.id.user_info_sex_layout:
                showSexPicker();
                break;
            case R.id.user_info_height_layout:
                showHeightPicker();
                break;
            case R.id.user_info_weight_layout:
                showWeightPicker();
                break;
            case R.id.user_info_birth_layout:
                showBirthPicker();
                break;
            case R.id.btn_logout:
                showLogoutDialog();
                break;
            case R.id.btn_unregister:
                showUnregisterDialog();
                break;
        }
    }

    private void showNameDialog() {
        // Closing a dialog that is still showing before show() keeps a single instance on screen.
        if (nameDialog != null && nameDialog.isShowing()) {
            nameDialog.dismiss();
        }
        if (nameDialog == null) {
            // In user mode the starting text is the user's name, which may be empty; otherwise it
            // is the locally stored nickname.
            String name = hasUserInfo() ? userInfo.getName() : (String) SharedPrefsHelper.get(context, "username", getString(R.string.string_nickname));
            nameDialog = new InputDialog(UserInfoActivity.this, s -> {
                // An empty entry is rejected with a toast, and nothing is changed.
                if (TextUtils.isEmpty(s)) {
                    showToast(getString(R.string.username_is_not_null));
                    return;
                }
                if (hasUserInfo()) {
                    // In user mode the new name lives only on userInfo until save() sends it.
                    userInfo.setName(s);
                    nameText.setText(s);
                } else {
                    nameText.setText(s);
                    // In local mode the name is persisted at once, and the KeyValue event tells
                    // other screens it changed.
                    SharedPrefsHelper.put(context, "username", s);
                    EventBus.getDefault().post(new KeyValue("receive_change_user_name"));
                }
            });
            nameDialog.setInputText(name);
            nameDialog.setTitleText(getString(R.string.revise_name));
        }
        nameDialog.show();
    }

    private void showIconPicker() {
        ActionSheetDialog.Builder builder = new ActionSheetDialog.Builder(UserInfoActivity.this);
        // Item order matters: index 0 is the camera and index 1 is the album, as the listener
        // below expects.
        builder.setItems(getString(R.string.camera), getString(R.string.album));
        builder.setCancelText(getString(R.string.cancel));
        builder.setOnItemClickListener((dialog, which, tag) -> {
            if (which == 0) {
                onOption1();
            } else if (which == 1) {
                onOption2();
            }
        });
        builder.show2();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onOption2() {// 本地相册
        String[] permissions = null;
        // The permission set depends on the SDK level: API 33 and up adds READ_MEDIA_IMAGES to
        // MANAGE_EXTERNAL_STORAGE, API 30 to 32 asks for MANAGE_EXTERNAL_STORAGE alone, and older
        // levels ask for the read and write storage permissions.
        if (Build.VERSION.SDK_INT >= 33) {
            permissions = new String[]{Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES};
        } else if (Build.VERSION.SDK_INT >= 30) {
            permissions = new String[]{Manifest.permission.MANAGE_EXTERNAL_STORAGE};
        } else {
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        k request = k.a(this);
        request.a(permissions);
        // In this callback, method a only shows the storage toast. Method b starts the picker only
        // when its all flag is true and shows the same toast otherwise.
        request.a(new d_2() {
            @Override
            public void a(List<String> permissions, boolean all) {
                showToast(getString(R.string.please_open_storage_permission));
            }

            @Override
            public void b(List<String> permissions, boolean all) {
                if (all) {
                    // The image document picker returns its result under request 103, which
                    // onActivityResult sends on to cropping.
                    Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT", null);
                    intent.addCategory("android.intent.category.OPENABLE");
                    intent.setType("image/*");
                    // onActivityResult also handles a 103 result without a data Uri by reading a
                    // Bitmap from the "data" extra.
                    intent.putExtra("return-data", true);
                    startActivityForResult(intent, 103);
                } else {
                    showToast(getString(R.string.please_open_storage_permission));
                }
            }
        });
    }

    /**
     * 调起拍照
     */
    @SuppressLint("CheckResult")
    @Override
    public void onOption1() {
        String[] permissions = null;
        // The camera is always requested. MANAGE_EXTERNAL_STORAGE is added from API 31, and
        // READ_MEDIA_IMAGES from API 33.
        if (Build.VERSION.SDK_INT >= 33) {
            permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.MANAGE_EXTERNAL_STORAGE,Manifest.permission.READ_MEDIA_IMAGES};
        } else if (Build.VERSION.SDK_INT >= 31) {
            permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.MANAGE_EXTERNAL_STORAGE};
        } else {
            permissions = new String[]{Manifest.permission.CAMERA};
        }
        k request = k.a(this);
        request.a(permissions);
        // As in onOption2, method a only shows the camera toast, and method b opens the camera
        // only when all is true.
        request.a(new d_2() {
            @Override
            public void a(List<String> permissions, boolean all) {
                showToast(getString(R.string.please_open_camera_permission));
            }

            @Override
            public void b(List<String> permissions, boolean all) {
                if (all) {
                    try {
                        // Above API 29 the photo goes to the app's own documents directory under
                        // external files; at lower levels it goes to the root of external storage.
                        if (Build.VERSION.SDK_INT > 29) {
                            cameraFile = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), createImageFileName());
                        } else {
                            cameraFile = new File(Environment.getExternalStorageDirectory(), createImageFileName());
                        }
                        // The authority string must match a FileProvider declared for this app, or
                        // getUriForFile throws and the catch below shows the failure toast.
                        cameraUri = FileProvider.getUriForFile(UserInfoActivity.this, "com.belvinor.www.LookfitPlatform.fileProvider", cameraFile);
                        Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                        captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // "output" is the capture intent's output extra, so the camera writes the
                        // full image to cameraFile, and onActivityResult for 101 reads it from
                        // there.
                        captureIntent.putExtra("output", cameraUri);
                        startActivityForResult(captureIntent, 101);
                    } catch (Exception e) {
                        showToast(getString(R.string.open_camera_fail));
                        e.printStackTrace();
                    }
                } else {
                    showToast(getString(R.string.please_open_camera_permission));
                }
            }
        });
    }

    /**
     * 创建拍照图片的名字
     */
    private String createImageFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted IMG is literal text, followed by the local date and time to the second and
        // then ".jpg". Two shots taken in the same second get the same name.
        SimpleDateFormat mYmdHms = new SimpleDateFormat("'IMG'_yyyy-MM-dd_HH:mm:ss", Locale.getDefault());
        return mYmdHms.format(date) + ".jpg";
    }

    private void disableFileUriExposure() {
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }

    private void initPhotoFile() {
        // The avatar crop always uses this one file name, so each crop overwrites the last. If the
        // subdirectory cannot be created, the file goes to the storage root.
        if (FileUtils.createOrExistsDir(Environment.getExternalStorageDirectory() + "/LookFit")) {
            photoFile = new File(Environment.getExternalStorageDirectory() + "/LookFit", "photo_file_name.jpg");
        } else {
            photoFile = new File(Environment.getExternalStorageDirectory(), "photo_file_name.jpg");
        }
    }

    private void showSexPicker() {
        if (sexDialog == null) {
            // The starting choice comes from the local boolean (true means male). In user mode it
            // is replaced by whether the user's sex is "0".
            boolean sexPosition = (boolean) SharedPrefsHelper.get(context, "sex", true);
            if (hasUserInfo()) {
                sexPosition = "0".equals(userInfo.getSex());
            }
            final boolean sexBuilding = sexPosition;
            List<String> sexes = new ArrayList<>(2);
            sexes.add(getString(R.string.male));
            sexes.add(getString(R.string.Female));
            c.c.a.g.a_2 view = new c.c.a.g.a_2(this,
                    (option1, option2, option3, v) -> {
                        // option1 is the index in the sexes list: 0 is male and 1 is female.
                        sexText.setText(getString(option1 == 0 ? R.string.male : R.string.Female));
                        if (hasUserInfo()) {
                            // Stores "0" or "1", the same encoding that initData reads back.
                            userInfo.setSex(String.valueOf(option1));
                        } else {
                            // Local mode stores true for male, the same meaning as the "sex"
                            // default above.
                            SharedPrefsHelper.put(context, "sex", option1 == 0);
                        }
                    });
            view.a(getString(R.string.string_set_sex));
            view.c(20);
            view.d(getResources().getColor(R.color.color_EBEBEB));
            // 默认选中项：男为 0，女为 1
            view.f(sexBuilding ? 0 : 1);
            view.a(-1);
            view.i(-1);
            view.j(getResources().getColor(R.color.color_888888));
            view.b(getResources().getColor(R.color.color_ED3131));
            view.g(getResources().getColor(R.color.color_2C7AFF));
            view.h(getResources().getColor(R.color.color_2A2A2A));
            view.b(true);
            view.a(false);
            sexDialog = view.a();
            sexDialog.a(sexes);
        }
        sexDialog.j();
    }

    private void showHeightPicker() {
        if (heightDialog == null) {
            int heightPosition = (int) SharedPrefsHelper.get(context, "height", 170);
            if (hasUserInfo()) {
                // Same "cm" stripping and 170 fallback as initData, so the picker opens on the
                // value currently shown.
                heightPosition = TextUtils.isEmpty(userInfo.getHeight()) ? 170 : Integer.parseInt(userInfo.getHeight().replace("cm", ""));
            }
            final int heightBuilding = heightPosition;
            List<Integer> heights = new ArrayList<>();
            // The list holds 50 to 250 inclusive, 201 values, so a height's index is height - 50.
            // For example, 170 gives index 120.
            for (int i = 50; i < 251; i++) {
                heights.add(i);
            }
            c.c.a.g.a_2 view = new c.c.a.g.a_2(this,
                    (option1, option2, option3, v) -> {
                        String height = getString(R.string.string_height_data, heights.get(option1));
                        if (hasUserInfo()) {
                            userInfo.setHeight(String.valueOf(heights.get(option1)));
                        } else {
                            // An Integer is stored, matching the int cast used when initData and
                            // this method read "height".
                            SharedPrefsHelper.put(context, "height", heights.get(option1));
                        }
                        heightText.setText(height);
                    });
            view.a(getString(R.string.string_set_height));
            view.c(20);
            view.d(getResources().getColor(R.color.color_EBEBEB));
            // Turns the height into its list index. A height below 50 or above 250 would give an
            // index outside the list.
            view.f(heightBuilding - 50);
            view.a(-1);
            view.i(-1);
            view.j(getResources().getColor(R.color.color_888888));
            view.b(getResources().getColor(R.color.color_ED3131));
            view.g(getResources().getColor(R.color.color_2C7AFF));
            view.h(getResources().getColor(R.color.color_2A2A2A));
            view.b(true);
            view.a(false);
            heightDialog = view.a();
            heightDialog.a(heights);
        }
        heightDialog.j();
    }

    private void showWeightPicker() {
        if (weightDialog == null) {
            int weightPosition = (int) SharedPrefsHelper.get(context, "weight", 60);
            if (hasUserInfo()) {
                // Same "kg" stripping and 60 fallback as initData.
                weightPosition = TextUtils.isEmpty(userInfo.getWeight()) ? 60 : Integer.parseInt(userInfo.getWeight().replace("kg", ""));
            }
            final int weightBuilding = weightPosition;
            List<Integer> weights = new ArrayList<>();
            // The list holds 20 to 250 inclusive, 231 values, so a weight's index is weight - 20.
            // For example, 60 gives index 40.
            for (int i = 20; i < 251; i++) {
                weights.add(i);
            }
            c.c.a.g.a_2 view = new c.c.a.g.a_2(this,
                    (option1, option2, option3, v) -> {
                        String weight = getString(R.string.string_weight_data, weights.get(option1));
                        weightText.setText(weight);
                        if (hasUserInfo()) {
                            userInfo.setWeight(String.valueOf(weights.get(option1)));
                        } else {
                            SharedPrefsHelper.put(context, "weight", weights.get(option1));
                        }
                    });
            view.a(getString(R.string.string_set_weight));
            view.c(20);
            view.d(getResources().getColor(R.color.color_EBEBEB));
            // Turns the weight into its list index, the inverse of weights.get(option1) in the
            // listener.
            view.f(weightBuilding - 20);
            view.a(-1);
            view.i(-1);
            view.j(getResources().getColor(R.color.color_888888));
            view.b(getResources().getColor(R.color.color_ED3131));
            view.g(getResources().getColor(R.color.color_2C7AFF));
            view.h(getResources().getColor(R.color.color_2A2A2A));
            view.b(true);
            view.a(false);
            weightDialog = view.a();
            weightDialog.a(weights);
        }
        weightDialog.j();
    }

    private void showBirthPicker() {
        if (birthDialog == null) {
            final Calendar selectedDate = Calendar.getInstance();
            // The shown text is parsed back into a Calendar. "1993-10-10" gives year 1993, month
            // 10 - 1 = 9 (Calendar months start at 0) and day 10. Text in any other shape throws
            // during parsing.
            selectedDate.set(Integer.parseInt(birthText.getText().toString().split("-")[0]),
                    Integer.parseInt(birthText.getText().toString().split("-")[1]) - 1,
                    Integer.parseInt(birthText.getText().toString().split("-")[2]));
            Calendar startDate = Calendar.getInstance();
            // Calendar months start at 0, so this lower bound is February 1, 1900.
            startDate.set(1900, 1, 1);
            // The upper bound is the current moment, so future dates lie outside the range.
            Calendar endDate = Calendar.getInstance();
            c.c.a.g.b_2 builder = new c.c.a.g.b_2(this,
                    (date, v) -> {
                        // The selected date's milliseconds are divided by 1000 because
                        // DateUtils.formatTime is given seconds. The result is written as
                        // yyyy-MM-dd, the form the parsing above expects.
                        String selectedBirth = DateUtils.formatTime(date.getTime() / 1000, "yyyy-MM-dd");
                        birthText.setText(selectedBirth);
                        if (hasUserInfo()) {
                            userInfo.setBirthday(selectedBirth);
                        } else {
                            SharedPrefsHelper.put(context, "birth", selectedBirth);
                        }
                    });
            builder.c(getString(R.string.string_set_birth_year));
            builder.a(getString(R.string.cancel));
            builder.b(getString(R.string.sure));
            builder.c(18);
            builder.g(20);
            builder.b(true);
            builder.b(getResources().getColor(R.color.color_ED3131));
            builder.d(getResources().getColor(R.color.color_2C7AFF));
            builder.e(getResources().getColor(R.color.color_2A2A2A));
            builder.f(-1);
            builder.a(-1);
            builder.a(selectedDate);
            builder.a(startDate, endDate);
            builder.a(new boolean[]{true, true, true, false, false, false});
            builder.a(false);
            birthDialog = builder.a();
        }
        birthDialog.j();
    }

    private boolean hasUserInfo() {
        // True when initViews found a user object. This one test chooses between the in-memory and
        // the local-store path everywhere.
        if (userInfo != null) {
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera result: the Uri for cameraFile is rebuilt, as a FileProvider content Uri on API
        // 24 and up or a file Uri below, and cropping then returns under 102.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {// 调取相机
            if (Build.VERSION.SDK_INT >= 24) {
                cameraUri = FileProvider.getUriForFile(this, "com.belvinor.www.LookfitPlatform.fileProvider", cameraFile);
                cropImage(cameraUri);
            } else {
                cameraUri = Uri.fromFile(cameraFile);
                cropImage(cameraUri);
            }
        } else if (requestCode == 102 && resultCode == Activity.RESULT_OK) {// 裁剪后获得图片
            // The crop wrote photoFile, so it is read back through the FileProvider Uri, decoded,
            // turned into a string and handed to setIcon. A missing file is only logged, and the
            // avatar stays as it was.
            Uri selectedImage = FileProvider.getUriForFile(this, "com.belvinor.www.LookfitPlatform.fileProvider", photoFile);
            try {
                String icon = BitmapUtils.bitmapToString(BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage)));
                setIcon(icon);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 103 && resultCode == Activity.RESULT_OK) {// 相册
            // An album result with no data Uri is read from the Bitmap in the "data" extra; any
            // exception there is logged, and the avatar stays as it was.
            if (data == null || data.getData() == null) {
                try {
                    String icon = BitmapUtils.bitmapToString((Bitmap) data.getExtras().get("data"));
                    setIcon(icon);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Uri selectedImageUri = data.getData();
                // The picked document is resolved to a filesystem path through UriUtils and
                // wrapped as a file Uri, which is then cropped like a camera photo.
                cameraUri = Uri.fromFile(new File(UriUtils.getPath(getApplicationContext(), selectedImageUri)));
                cropImage(cameraUri);
            }
        }
    }

    /**
     * 裁剪图片
     */
    private void cropImage(Uri uri) {
        // A null Uri means there is nothing to crop, so no activity is started.
        if (uri == null) {
            return;
        }
        // An unmounted external storage only triggers a toast; the crop request is still sent.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            showToast(getString(R.string.no_external_storage));
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= 24) {
            // Both branches send the crop output to photoFile, which is where the 102 handler
            // reads it.
            Uri selectedImage = Uri.fromFile(photoFile);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("output", selectedImage);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            Uri selectedImage = Uri.fromFile(photoFile);
            if (Build.VERSION.SDK_INT >= 19) {
                String path = BitmapUtils.getImagePath(this, uri);
                intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
            } else {
                intent.setDataAndType(uri, "image/*");
            }
            intent.putExtra("output", selectedImage);
        }
        intent.setDataAndType(uri, "image/*");
        // Asks for a square (1:1) crop scaled to 200 by 200 pixels, saved as JPEG. With
        // return-data false, the crop app is expected to write to the output Uri rather than
        // return the image in the intent.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // face discriminate
        intent.putExtra("return-data", false);

        // If no activity takes the crop intent, the exception is logged, and the avatar stays as
        // it was.
        try {
            startActivityForResult(intent, 102);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setIcon(String icon) {
        // The display is always updated from the string form, whatever the mode.
        Bitmap bitmap = BitmapUtils.stringToBitmap(icon);
        ImageLoader.getInstance(context).loadBitmapCenterCrop(bitmap, iconView);
        // In user mode only the local path of the cropped file is recorded on userInfo, for save()
        // to send later. In local mode, or when the file is missing, the string itself is
        // persisted and announced.
        if (hasUserInfo() && photoFile != null && photoFile.exists()) {
            userInfo.imageLocalPath = photoFile.getAbsolutePath();
        } else {
            SharedPrefsHelper.put(context, "userIcon", icon);
            EventBus.getDefault().post(new KeyValue("receive_change_user_icon"));
        }
    }

    private void showLogoutDialog() {
        // presenter.logout runs only after the user confirms; cancelling only closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle("温馨提示")
                .setMessage("确定要退出登录吗?")
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .setPositiveButton("确定", (dialog, which) -> {
                    dialog.dismiss();
                    presenter.logout();
                })
                .show();
    }

    private void save() {
        // Sends the whole userInfo object, including every change made in memory since the screen
        // opened.
        presenter.updateUserInfo(userInfo);
    }

    private void showUnregisterDialog() {
        // Account deletion also needs confirmation; only the positive button calls
        // presenter.unregister.
        new AlertDialog.Builder(this)
                .setTitle("警告")
                .setMessage("注销用户信息将被清空无法恢复,请确认是否注销！")
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .setPositiveButton("确定", (dialog, which) -> {
                    dialog.dismiss();
                    presenter.unregister();
                })
                .show();
    }
}
