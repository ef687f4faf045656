/*
 * Runs a profile setup screen that gathers a nickname, sex, birth date, height, weight and avatar,
 * prefilled from shared preferences and edited through dialogs, pickers and camera or gallery
 * intents. The chosen values sit in the views and in the height, weight, iconPath and imagePath
 * fields until saveUserInfo reads them. Without a LoginResponse extra they are written back to
 * preferences and the app moves to MainActivity; with one they go to the presenter, and
 * showCodeError finishes the job once it calls back. The avatar passes through request codes 101
 * (camera), 103 (gallery) and 102 (crop) in onActivityResult before setIcon displays it. Back and
 * all key presses are swallowed, so saving is the only exit.
 */
package com.belvinor.www.LookfitPlatform.mvp.view.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import c.c.a.k.c_2;
import c.i.a.d_2;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.UserManager;
import com.belvinor.www.LookfitPlatform.base.BaseActivity;
import com.belvinor.www.LookfitPlatform.bean.dao.UserInfoData;
import com.belvinor.www.LookfitPlatform.mvp.contract.PasswordView;
import com.belvinor.www.LookfitPlatform.mvp.contract.UserInfoView;
import com.belvinor.www.LookfitPlatform.presenter.UserAvatarPresenter;
import com.belvinor.www.LookfitPlatform.record.StoreRecord;
import com.belvinor.www.LookfitPlatform.http.bean.LoginResponse;
import com.belvinor.www.LookfitPlatform.util.BitmapUtils;
import com.belvinor.www.LookfitPlatform.util.DateUtils;
import com.belvinor.www.LookfitPlatform.util.FileUtils;
import com.belvinor.www.LookfitPlatform.util.LogUtils;
import com.belvinor.www.LookfitPlatform.util.SharedPrefsHelper;
import com.belvinor.www.LookfitPlatform.util.UriUtils;
import com.belvinor.www.LookfitPlatform.widgets.BottomSelectDialog;
import com.belvinor.www.LookfitPlatform.widgets.CircleImageView;
import com.belvinor.www.LookfitPlatform.widgets.InputDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 首次打开APP 设置用
 */
public class SetUserInfoActivity extends BaseActivity<UserInfoView> implements BottomSelectDialog.OnSelectListener ,PasswordView {

    /**
     * Shows the avatar; tapping it starts the storage permission check that leads to the photo
     * dialog.
     */
    private CircleImageView iconView;

    private TextView nameView;

    private TextView maleView;

    private TextView femaleView;

    private TextView birthView;

    private TextView heightView,weightView;

    /**
     * Pickers are built lazily on first use and then reused, so their starting values are read
     * only once per activity instance.
     */
    private c_2 birthPicker;

    private c.c.a.k.b_2 heightPicker,weightPicker;

    private BottomSelectDialog photoDialog;

    /**
     * Target file for the cropped avatar: cropImage points the crop output at it and the 102
     * result reads it back through FileProvider.
     */
    private File photoFile;

    private InputDialog nameDialog;
    /**
     * Null when the screen was opened through start(Context) without the "user_info" extra;
     * saveUserInfo picks its branch on this.
     */
    private LoginResponse loginResponse;
    /**
     * Built in saveUserInfo's server branch and read again in showCodeError, so that callback
     * needs the branch to have run first.
     */
    private UserInfoData userInfo;
    /**
     * Defaults match the preference defaults used in loadUserInfo, which overwrites both; pickers
     * change them only when a value is confirmed.
     */
    private int height = 170;
    private int weight = 65;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_user_info;
    }

    @Override
    protected UserInfoView createPresenter() {
        return new UserAvatarPresenter(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // getParcelableExtra returns null when the extra is absent, which is the normal case for
        // the one-argument start method.
        loginResponse = (LoginResponse) getIntent().getParcelableExtra("user_info");
        toolbarTitle.setText(getString(R.string.string_basic_information));
        // photoFile must exist before any crop is started, because cropImage uses it as the output
        // target.
        initPhotoFile();
        disableFileUriExposure();
        // Writes into views found in initViews, so it depends on those having been bound already.
        loadUserInfo();


    }

    @Override
    protected void initViews() {
        iconView = findViewById(R.id.set_user_info_icon);
        nameView = findViewById(R.id.set_user_info_name);
        weightView = findViewById(R.id.set_user_info_weight);
        heightView = findViewById(R.id.set_user_info_height);
        birthView = findViewById(R.id.set_user_info_birth);
        maleView = findViewById(R.id.set_user_info_sex_male);
        femaleView = findViewById(R.id.set_user_info_sex_female);
        findViewById(R.id.set_user_info_save).setOnClickListener(this);
        findViewById(R.id.set_user_info_name_layout).setOnClickListener(this);
        findViewById(R.id.set_user_info_birth_layout).setOnClickListener(this);
        findViewById(R.id.set_user_info_height_layout).setOnClickListener(this);

        findViewById(R.id.set_user_info_weight_layout).setOnClickListener(this);

        iconView.setOnClickListener(this);
        maleView.setOnClickListener(this);
        femaleView.setOnClickListener(this);

        backButton.setVisibility(View.GONE);
        toolbarRight.setVisibility(View.GONE);
        toolbarTitle.setVisibility(View.VISIBLE);



        // Gives a male default; when loadUserInfo runs after this, it applies the stored sex over
        // it.
        setSex(true);

    }

    @Override
    public void onClickView(View v) {
        // The superclass handler runs first for any shared toolbar clicks before this screen's own
        // ids are matched.
        super.onClickView(v);

        switch (v.getId()) {
            case R.id.set_user_info_name_layout:
                showNameDialog();
                break;

            case R.id.set_user_info_save:
                saveUserInfo();
                break;
            case R.id.set_user_info_birth_layout:
                showBirthPicker();
                break;
            case R.id.set_user_info_sex_male:
                setSex(true);
                break;
            case R.id.set_user_info_sex_female:
                setSex(false);
                break;
            case R.id.set_user_info_height_layout:
                showHeightPicker();
                break;
            case R.id.set_user_info_icon:
                // The photo dialog opens only once the storage permission is granted; a refusal
                // shows a toast and nothing else happens, and errors are ignored.
                new RxPermissions(this)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Boolean granted) {
                                if (granted) {
                                    showPhotoDialog();
                                } else {
                                    showToast(getString(R.string.please_open_storage_permission));

                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                break;
            case R.id.set_user_info_weight_layout:
                showWeightPicker();
                break;
        }
    }

    /**
     * 显示体重选择器
     */
    private void showWeightPicker(){
        if(weightPicker == null){

            // This local shadows the weight field, so the starting row comes from the stored
            // preference, not from a value chosen earlier in this session.
            int weight = (int) SharedPrefsHelper.getPreference(context, "weight",65);
            List<Integer> weightList = new ArrayList<>();
            // Holds every whole kilogram from 20 to 250 inclusive, 231 entries, so a row's index
            // plus 20 is the weight.
            for (int index = 20; index < 251; index++) {

                weightList.add(index);
            }
            c.c.a.g.a_2 builder = new c.c.a.g.a_2(this, (options1, option2, options3, v) -> {
                // The first option index maps back through the list: index 45 gives 45 + 20 = 65
                // kg, stored in the field for saveUserInfo.
                SetUserInfoActivity.this.weight = weightList.get(options1);

                String weightStr = getString(R.string.string_weight_data, weightList.get(options1));
                weightView.setText(weightStr);

            });
            builder.a(getString(R.string.string_set_weight));
            builder.c(20);
            builder.d(getResources().getColor(R.color.color_EBEBEB));
            // Weight minus 20 is the stored weight's index in weightList, for example 65 gives 45;
            // a stored value below 20 would yield a negative index.
            builder.f(weight - 20);
            builder.a(Color.WHITE);
            builder.i(Color.WHITE);
            builder.j(getResources().getColor(R.color.color_888888));
            builder.b(getResources().getColor(R.color.color_ED3131));
            builder.g(getResources().getColor(R.color.color_2C7AFF));
            builder.h(getResources().getColor(R.color.color_2A2A2A));
            builder.b(true);
            builder.a(false);
            builder.e(0);
            weightPicker = builder.a();
            weightPicker.a(weightList);
        }

        weightPicker.j();

    }

    /**
     * 显示身高选择器
     */
    private void showHeightPicker() {
        if(heightPicker == null){

            // Shadows the height field, so the initial row comes from preferences; once built, the
            // picker keeps that first starting row.
            int height = (int) SharedPrefsHelper.getPreference(context, "height",170);
            List<Integer> heightList = new ArrayList<>();
            // Holds heights 50 to 250 inclusive, 201 entries, so an index plus 50 gives the height
            // in the list's unit.
            for (int index = 50; index < 251; index++) {

                heightList.add(index);
            }
            c.c.a.g.a_2 builder = new c.c.a.g.a_2(this, (options1, option2, options3, v) -> {
                SetUserInfoActivity.this.height = heightList.get(options1);

                String heightStr = getString(R.string.string_height_data, heightList.get(options1));
                heightView.setText(heightStr);
            });
            builder.a(getString(R.string.string_set_height));
            builder.c(20);
            builder.d(getResources().getColor(R.color.color_EBEBEB));
            // Height minus 50 is its index in heightList: 170 becomes 120.
            builder.f(height - 50);
            builder.a(Color.WHITE);
            builder.i(Color.WHITE);
            builder.j(getResources().getColor(R.color.color_888888));
            builder.b(getResources().getColor(R.color.color_ED3131));
            builder.g(getResources().getColor(R.color.color_2C7AFF));
            builder.h(getResources().getColor(R.color.color_2A2A2A));
            builder.b(true);
            builder.a(false);
            builder.e(0);
            heightPicker = builder.a();
            heightPicker.a(heightList);
        }

        heightPicker.j();
    }

    /**
     * 设置性别
     */
    private void setSex(boolean isMale) {
        // Exactly one of the two views is selected at a time; saveUserInfo later reads
        // maleView.isSelected() as the sex value.
        maleView.setSelected(isMale);
        maleView.setTextColor(ContextCompat.getColor(context, isMale ? R.color.color_write : R.color.color_979797));

        femaleView.setSelected(!isMale);
        femaleView.setTextColor(ContextCompat.getColor(context, isMale ? R.color.color_979797 : R.color.color_write));

    }

    /**
     * 显示生日选择器
     */
    private void showBirthPicker() {
        if (birthPicker == null) {
            Calendar selectedDate = Calendar.getInstance();
            // The start date comes from the stored "birth" preference, not from birthView, and is
            // read only when the picker is first built.
            String defaultBirth = (String) SharedPrefsHelper.getPreference(context, "birth",
                    "1993-10-10");
            String[] birthArray = defaultBirth.split("-");
            // "1993-10-10" splits into three parts; Calendar months are zero-based, so month 10 is
            // set as 9. Any string that does not split into exactly three parts falls back to the
            // same date.
            if (birthArray.length == 3) {
                selectedDate.set(Integer.parseInt(birthArray[0]),
                        Integer.parseInt(birthArray[1]) - 1,
                        Integer.parseInt(birthArray[2]));
            } else {
                selectedDate.set(1993, 9, 10);
            }

            //时间选择器
            Calendar startDate = Calendar.getInstance();
            startDate.set(1900, 1, 1);
            // The end date is the current moment, so a future birth date cannot be picked.
            Calendar endDate = Calendar.getInstance();

            // The chosen date only updates birthView; it reaches storage when saveUserInfo copies
            // the text.
            c.c.a.g.b_2 builder = new c.c.a.g.b_2(this, (date, v) -> {
                // Date.getTime() is in milliseconds and is divided by 1000 before formatting, so
                // the result is a yyyy-MM-dd string in the same shape the preference uses.
                String newBirth = DateUtils.formatTimestamp(date.getTime() / 1000, "yyyy-MM-dd");
                birthView.setText(newBirth);
            });
            builder.a(getString(R.string.cancel));
            builder.b(getString(R.string.sure));
            builder.c(18);
            builder.g(20);
            builder.c(getString(R.string.string_set_birth_year));
            builder.b(true);
            builder.b(getResources().getColor(R.color.color_ED3131));
            builder.d(getResources().getColor(R.color.color_2C7AFF));
            builder.e(getResources().getColor(R.color.color_2A2A2A));
            builder.f(Color.WHITE);
            builder.a(Color.WHITE);
            builder.a(selectedDate);
            builder.a(startDate, endDate);
            builder.a(new boolean[]{true, true, true, false, false, false});
            builder.a(false);
            birthPicker = builder.a();
        }

        birthPicker.j();
    }


    /**
     * 显示照片选择 dialog
     */
    private void showPhotoDialog() {
        // A visible dialog is dismissed before show is called again; it is created once and
        // reports back to this activity through onOption1 and onOption2.
        if (photoDialog != null && photoDialog.isShowing()) {
            photoDialog.dismiss();
        }
        if (photoDialog == null) {
            photoDialog = new BottomSelectDialog(this,
                    this);
        }
        photoDialog.show();
    }

    /**
     * 显示名字编辑 dialog
     */
    private void showNameDialog() {
        // Same dismiss-then-show pattern as the photo dialog; the dialog is built on first use
        // only.
        if (nameDialog != null && nameDialog.isShowing()) {
            nameDialog.dismiss();
        }
        if (nameDialog == null) {
            // The prefilled text is whatever nameView held when the dialog was first built; later
            // shows reuse the same dialog instance.
            String oldName = nameView.getText().toString();
            nameDialog = new InputDialog(this, (name) -> {
                // An empty name is refused with a toast and nameView keeps its previous text.
                if (TextUtils.isEmpty(name)) {
                    showToast(getString(R.string.username_is_not_null));
                    return;
                }
                nameView.setText(name);
            });
            nameDialog.setInputText(oldName);
            nameDialog.setTitleText(getString(R.string.revise_name));
        }
        nameDialog.show();
    }


    @SuppressLint("CheckResult")
    @Override
    public void onOption1() {
        String[] permissions;
        // The permission set grows with the platform level: only CAMERA below API 30,
        // MANAGE_EXTERNAL_STORAGE added from API 30, and READ_MEDIA_IMAGES added from API 33.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES};
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.MANAGE_EXTERNAL_STORAGE};
        } else {
            permissions = new String[]{Manifest.permission.CAMERA};
        }
        c.i.a.k permissionRequest = c.i.a.k.a(this);
        permissionRequest.a(permissions);
        permissionRequest.a(new d_2() {
                    @Override
                    public void a(List<String> permissions, boolean all) {
                        showToast(getString(R.string.please_open_camera_permission));
                    }

                    @Override
                    public void b(List<String> permissions, boolean all) {
                        // The camera opens only when the all flag is true; a partial grant falls
                        // to the same toast as the other callback.
                        if (all) {
                            try {
                                // Greater than Q means API 30 and up, where the photo goes under
                                // the app's own Documents directory; older versions write to the
                                // external storage root.
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                                    cameraFile = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), createPhotoFileName());
                                } else {
                                    cameraFile = new File(Environment.getExternalStorageDirectory(), createPhotoFileName());
                                }
                                // getUriForFile throws IllegalArgumentException when the file lies
                                // outside the provider's configured paths; the catch below turns
                                // that into the open-camera-failed toast.
                                cameraUri = FileProvider.getUriForFile(SetUserInfoActivity.this, "com.belvinor.www.LookfitPlatform.fileProvider", cameraFile);
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // The camera app is given a content Uri, so it needs the grant
                                // flag to access the file; it writes the full image to cameraFile
                                // instead of returning a thumbnail.
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                                startActivityForResult(intent, 101);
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

    private String createPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted IMG is literal text, followed by date and time to the second; two captures in
        // the same second get the same name and the later one overwrites the earlier.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyy-MM-dd_HH:mm:ss", Locale.getDefault());
        return dateFormat.format(date) + ".jpg";
    }


    @SuppressLint("CheckResult")
    @Override
    public void onOption2() {
        String[] permissions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Below API 30 the gallery path asks for legacy read and write storage; later levels
            // use the same storage set as the camera path, minus CAMERA.
            permissions = new String[]{Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES};
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            permissions = new String[]{Manifest.permission.MANAGE_EXTERNAL_STORAGE};
        } else {
            permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        c.i.a.k permissionRequest = c.i.a.k.a(this);
        permissionRequest.a(permissions);
        permissionRequest.a(new d_2() {
                    @Override
                    public void a(List<String> permissions, boolean all) {
                        showToast(getString(R.string.please_open_storage_permission));
                    }

                    @Override
                    public void b(List<String> permissions, boolean all) {
                        if (all) {
                            // ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE limits the chooser to
                            // images that can be opened as a stream; the result returns under code
                            // 103.
                            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT, null);
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            intent.setType("image/*");
                            intent.putExtra("return-data", true);
                            startActivityForResult(intent, 103);
                        } else {
                            showToast(getString(R.string.please_open_storage_permission));
                        }
                    }
                });

    }

    /**
     * Leaves loginResponse null, so saving stores everything locally.
     */
    public static void start(Context context) {

        Intent intent = new Intent(context, SetUserInfoActivity.class);
        context.startActivity(intent);
    }

    /**
     * Passes the login response as a Parcelable extra, which routes saving through the presenter.
     */
    public static void start(Context context,LoginResponse response) {

        Intent intent = new Intent(context, SetUserInfoActivity.class);
        intent.putExtra("user_info", response);
        context.startActivity(intent);
    }

    /**
     * 加载用户数据
     */
    private void loadUserInfo() {
        // Each field falls back to a default when its key is missing: a placeholder nickname,
        // male, 1993-10-10, 170 and 65.
        nameView.setText((String) SharedPrefsHelper.getPreference(context, "username",
                getString(R.string.string_nickname)));
        boolean sex = (boolean) SharedPrefsHelper.getPreference(context, "sex",true);
        setSex(sex);
            birthView.setText((String) SharedPrefsHelper.getPreference(context, "birth",
                    "1993-10-10"));
            height = (int) SharedPrefsHelper.getPreference(context, "height", 170);
            weight = (int) SharedPrefsHelper.getPreference(context, "weight", 65);
            heightView.setText(getString(R.string.string_height_data, height));
            weightView.setText(getString(R.string.string_weight_data, weight));


        // A local that shadows the iconPath field, so a stored avatar is shown without marking it
        // as newly chosen; saveUserInfo only rewrites "userIcon" after a new pick.
        String iconPath = (String) SharedPrefsHelper.getPreference(context, "userIcon",
                "");
        if (!TextUtils.isEmpty(iconPath)) {
            iconView.setImageBitmap(BitmapUtils.loadBitmap(iconPath));
        }
    }

    /**
     * Path returned by BitmapUtils.saveToFile for the most recent avatar; it stays null until
     * setIcon runs.
     */
    private String iconPath;

    /**
     * 存储用户信息
     */
    private void saveUserInfo() {
        // An empty name blocks both save branches.
        if (TextUtils.isEmpty(nameView.getText().toString())) {
            showToast(getString(R.string.username_is_not_null));
            return;
        }

        if(loginResponse == null){
            if (!TextUtils.isEmpty(iconPath)) {
                SharedPrefsHelper.putPreference(context, "userIcon",
                        iconPath);
            }
            SharedPrefsHelper.putPreference(context, "username",
                    nameView.getText().toString());
            // Sex is stored as a boolean, true meaning male, matching what loadUserInfo passes to
            // setSex.
            SharedPrefsHelper.putPreference(context, "sex", maleView.isSelected());
            // height and weight keep the values set by loadUserInfo unless a picker was confirmed.
            SharedPrefsHelper.putPreference(context, "height", height);
            SharedPrefsHelper.putPreference(context, "weight", weight);
            SharedPrefsHelper.putPreference(context, "birth",
                    birthView.getText().toString());
            // Marks first-run setup as done before the StoreRecord event is posted and the main
            // screen opens.
            SharedPrefsHelper.putPreference(context, "init_user_info", true);

            EventBus.getDefault().post(new StoreRecord());
            MainActivity.start(context);
            // Finishing removes this screen from the back stack, so it cannot be reopened by
            // navigating back.
            finish();
        }else{

            userInfo = new UserInfoData();
            userInfo.setOpenid(loginResponse.getOpenid());
            userInfo.setAccesstoken(loginResponse.getAccesstoken());
            // The server form encodes sex as a string: "0" for male, "1" for female.
            userInfo.setSex(maleView.isSelected()?"0":"1");
            userInfo.setName(nameView.getText().toString());
            userInfo.setHeight(height+"");
            userInfo.setWeight(weight+"");
            userInfo.setBirthday(birthView.getText().toString());
            // The cache copy written by setIcon; it stays null when no avatar was chosen this
            // session.
            userInfo.imageLocalPath = imagePath;

            // The flow resumes in showCodeError, which this activity implements as a PasswordView
            // callback.
            presenter.showUserInfo(userInfo);
        }


    }

    // 重置 VmPolicy，使 file:// Uri 可以传给其他应用
    private void disableFileUriExposure() {
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }

    private void initPhotoFile() {
        // Prefers a LookFit folder on external storage and falls back to the storage root when the
        // folder cannot be created; the file name is fixed, so each crop overwrites the last.
        if (FileUtils.createOrExistsDir(Environment.getExternalStorageDirectory() + "/LookFit")) {
            photoFile = new File(Environment.getExternalStorageDirectory() + "/LookFit", "photo_file_name.jpg");
        } else {
            photoFile = new File(Environment.getExternalStorageDirectory(), "photo_file_name.jpg");
        }
    }

    /**
     * Set in onOption1 before the camera opens and read again when result 101 comes back.
     */
    private File cameraFile;
    private Uri cameraUri;
    /**
     * Cache copy of the current avatar used for the server branch of saveUserInfo.
     */
    private String imagePath;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancel, leaves the avatar unchanged for all
        // three codes.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            // From API 24 the camera file is exposed through FileProvider; older versions use a
            // plain file Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                cameraUri = FileProvider.getUriForFile(this, "com.belvinor.www.LookfitPlatform.fileProvider", cameraFile);
                cropImage(cameraUri);
            } else {
                cameraUri = Uri.fromFile(cameraFile);
                cropImage(cameraUri);
            }
        } else if (requestCode == 102 && resultCode == RESULT_OK) {
            // The crop output was written to photoFile, so it is read back from there instead of
            // from the result Intent.
            Uri outputUri = FileProvider.getUriForFile(this, "com.belvinor.www.LookfitPlatform.fileProvider", photoFile);
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(outputUri));
                // The decoded bitmap is saved through BitmapUtils, and setIcon receives both it
                // and the saved path.
                setIcon(bitmap, BitmapUtils.saveToFile(bitmap));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 103 && resultCode == RESULT_OK) {
            // Without a data Uri the image is taken from the "data" extra as an in-memory bitmap
            // and used directly, skipping the crop.
            if (data == null || data.getData() == null) {
                try {
                    Bundle bundle = data.getExtras();
                    Bitmap bitmap= (Bitmap) bundle.get("data");
                    setIcon(bitmap, BitmapUtils.saveToFile(bitmap));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Uri uri = data.getData();
                // The picked document Uri is resolved to a file path and wrapped as a file Uri
                // before cropping.
                cameraUri = Uri.fromFile(new File(UriUtils.getPath(getApplicationContext(), uri)));
                cropImage(cameraUri);
            }
        }
    }

    /**
     * 显示头像，并在缓存目录保存一份用于上传
     */
    private void setIcon(Bitmap bitmap, String iconPath) {
        // Both paths are kept: iconPath goes to preferences in the local save, and imagePath is
        // the fixed cache file "img.jpg" sent to the presenter.
        this.iconPath = iconPath;
        // The displayed image is reloaded from the saved file rather than taken from the bitmap
        // argument.
        Bitmap newBM = BitmapUtils.loadBitmap(iconPath);
        iconView.setImageBitmap(newBM);
        imagePath = getCacheDir() + File.separator + "img.jpg";
        saveBitmap(bitmap, imagePath);
    }


    //保存文件到指定路径
        public static String saveBitmap(Bitmap bm, String path) {
        try {

            // The bitmap is written as PNG at quality 100 whatever the path's extension; any
            // exception is only logged.
            OutputStream outStr = new FileOutputStream(path);

            bm.compress(Bitmap.CompressFormat.PNG, 100, outStr);//将bitmap压缩成png图片，并将磁盘的输出流传进去
            outStr.flush();//刷新流
            outStr.close();//关闭流
        } catch (Exception e) {
            LogUtils.logDebug("TAG", e.getMessage() + "");

        }
        // The path is returned whether or not the write succeeded, so callers cannot tell from it
        // that the write failed.
        return path;
    }





    private void cropImage(Uri inputUri) {
        if (inputUri == null) {
            return;
        }
        // A storage warning is shown when external storage is not mounted, but the crop is still
        // attempted.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            showToast(getString(R.string.no_external_storage));

        }
        Uri outputUri;
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The crop writes to photoFile through a file Uri on every branch; the grant flags let
            // the crop app read the input and write the output.
            outputUri = Uri.fromFile(photoFile);
            intent.setDataAndType(inputUri, "image/*");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            outputUri = Uri.fromFile(photoFile);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                String url = BitmapUtils.getImagePath(this, inputUri);
                intent.setDataAndType(Uri.fromFile(new File(url)), "image/*");
            } else {
                intent.setDataAndType(inputUri, "image/*");
            }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        }
        intent.setDataAndType(inputUri, "image/*");
        intent.putExtra("crop", "true");
        // Requests a square crop scaled to 100 by 100 pixels; return-data false means the result
        // is read from photoFile under request code 102, not from the Intent.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", false);
        // No activity may handle this crop action; the launch error is caught and printed, and the
        // avatar stays unchanged.
        try {
            startActivityForResult(intent, 102);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty on purpose, so the back button cannot leave setup.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports every key as handled, which also stops the default back handling; saving is the
        // only way out.
        return true;
    }

    @Override
    public void showCodeError(String imagePath) {
        // Replaces the stored user with userInfo, adding the image path the presenter returned,
        // then follows the same event, navigation and finish steps as the local save.
        UserManager.getInstance().clearUser();
        userInfo.setImage(imagePath);
        UserManager.getInstance().setUser(userInfo);
        EventBus.getDefault().post(new StoreRecord());
        MainActivity.start(context);
        finish();
    }

    @Override
    public void showPhoneError(String message) {

    }
}
