/*
 * Lists per-app notification packs, with a select-all switch and an "other" switch.
 * showNotificationPacks, the NotificationView callback, refills the adapter's shared list in place
 * and derives the select-all state from it. Toggling select-all writes the new state into every
 * bean and into NotificationWhitelist. The other switch is saved in preferences under SELECT_OTHER
 * and restored in initData. A tip text carries a blue clickable span that opens the system
 * notification-listener settings.
 */
package com.belvinor.www.LookfitPlatform.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.adapter.NotificationListAdapter;
import com.belvinor.www.LookfitPlatform.base.BaseActivity;
import com.belvinor.www.LookfitPlatform.bean.notification.NotificationPackBean;
import com.belvinor.www.LookfitPlatform.manager.NotificationWhitelist;
import com.belvinor.www.LookfitPlatform.mvp.contract.PairingView;
import com.belvinor.www.LookfitPlatform.mvp.contract.NotificationView;
import com.belvinor.www.LookfitPlatform.presenter.NotificationPackPresenter;
import com.belvinor.www.LookfitPlatform.util.SharedPrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class NotificationListActivity extends BaseActivity<PairingView> implements NotificationView {

    private NotificationListAdapter adapter;
    private List<NotificationPackBean> notificationPacks;
    /**
     * Static intent for the system notification-access settings, started from the tip's clickable
     * span.
     */
    public static final Intent notificationSettingsIntent = new Intent(
            "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");


    private ImageView selectAllSwitch;
    private ImageView selectOtherSwitch;
    private boolean allSelected = false;
    private boolean otherSelected = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification_list;
    }

    @Override
    protected void initViews() {
        RecyclerView rv = (RecyclerView) findViewById(R.id.notification_recyclerView);
        // The adapter holds this same list object. It is therefore mutated in place and never
        // reassigned, and the adapter learns of changes through range notifications.
        notificationPacks = new ArrayList<>();
        adapter = new NotificationListAdapter(R.layout.adapter_notification_list_item, notificationPacks);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);

        selectAllSwitch = (ImageView) findViewById(R.id.select_all_switch);
        selectAllSwitch.setOnClickListener(this);

        selectOtherSwitch = (ImageView) findViewById(R.id.select_other_switch);
        selectOtherSwitch.setOnClickListener(this);


        //点击使用到系统设置
        TextView notificationTip = (TextView)findViewById(R.id.notification_tip);
        String fullText = getString(R.string.string_notification_tip);
        //想要设置为点击事件的文字位置
        int start = fullText.indexOf(getString(R.string.notification_use));
        int end = start + getString(R.string.notification_use).length();
        //利用SpannableStringBuilder设置该文字
        SpannableStringBuilder spanText = new SpannableStringBuilder();
        spanText.append(fullText);
        spanText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(notificationSettingsIntent);
            }

        },start,end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        notificationTip.setText(spanText);

        //设置文字颜色
        spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#0000FF")),start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is needed for the ClickableSpan to receive taps. The text is set
        // again so the view picks up the colour span added after the first setText.
        notificationTip.setMovementMethod(LinkMovementMethod.getInstance());
        notificationTip.setText(spanText);

    }

    public static void start(Context context) {
        Intent starter = new Intent(context, NotificationListActivity.class);
        context.startActivity(starter);
    }


    @Override
    public void showNotificationPacks(List<NotificationPackBean> list) {
        if (adapter != null) {

            // Select-all is on only if every pack is checked. One unchecked pack turns it off, and
            // an empty list leaves it on.
            allSelected = true;
            for (NotificationPackBean bean : list) {
                if (bean.isChecked() == false) {
                    allSelected = false;
                    break;
                }
            }

            selectAllSwitch.setImageResource(allSelected ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);

            // The old size is read before clear so the removal notice covers every previous row;
            // the new rows are then announced as an insert.
            int len = notificationPacks.size();
            notificationPacks.clear();
            adapter.notifyItemRangeRemoved(0, len);
            notificationPacks.addAll(list);
            adapter.notifyItemRangeInserted(0, notificationPacks.size());
        }
    }

    @Override
    public void onClickView(View view) {
        super.onClickView(view);
        if (view.getId() == R.id.select_all_switch) {
            toggleSelectAll();
        }

        if (view.getId() == R.id.select_other_switch) {
            toggleSelectOther();
        }
    }

    private void toggleSelectAll() {
        // The flipped state goes to every listed pack, both in the bean and in the whitelist keyed
        // by package name, and then all rows are refreshed.
        allSelected = !allSelected;
        selectAllSwitch.setImageResource(allSelected ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);
        for (NotificationPackBean bean : notificationPacks) {
            bean.setChecked(allSelected);
            NotificationWhitelist.getInstance().setAllowed(bean.getPackageName(), allSelected);
        }
        adapter.notifyItemRangeChanged(0, notificationPacks.size());
    }

    /**
     * 选择其他通知开关
     * */
    private void toggleSelectOther() {
        otherSelected = !otherSelected;
        selectOtherSwitch.setImageResource(otherSelected ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);
        // Saved immediately so initData can restore it on the next visit.
        SharedPrefsHelper.putPreference(this, "SELECT_OTHER", otherSelected);
    }

    @Override
    protected PairingView createPresenter() {
        return new NotificationPackPresenter(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleText(getString(R.string.message_push));
        // The presenter is cast to PairingView and asked for showPairingResult. A null presenter
        // skips this call.
        if (presenter != null) ((PairingView) presenter).showPairingResult();

        // Select-all shows off until showNotificationPacks recomputes it from the list.
        selectAllSwitch.setImageResource(allSelected ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);

        //其他开关设置
         otherSelected = (Boolean) SharedPrefsHelper.getPreference(this, "SELECT_OTHER", false);
         // The saved flag defaults to false when no SELECT_OTHER value exists.
         selectOtherSwitch.setImageResource(!otherSelected ? R.mipmap.ic_switch_off : R.mipmap.ic_switch_on);
    }

    @Override
    public void clearNotifications() {

    }
}
