/*
 * Lists apps with an icon, a name and an on/off image showing whether their notifications are
 * allowed. Tapping the image flips the item's flag, redraws the image and records the new choice
 * in NotificationWhitelist under the app's package name.
 */
package com.belvinor.www.LookfitPlatform.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.bean.notification.NotificationPackBean;
import com.belvinor.www.LookfitPlatform.manager.NotificationWhitelist;

import java.util.List;

public class NotificationListAdapter extends BaseQuickAdapter<NotificationPackBean, BaseViewHolder> {
    public NotificationListAdapter(int layoutResId, List<NotificationPackBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NotificationPackBean item) {
        helper.setImageDrawable(R.id.notification_app_icon, item.getIcon());
        helper.setText(R.id.notification_app_name, item.getAppName());
        ImageView iv = helper.getView(R.id.notification_app_switchButton);
        iv.setImageResource(item.isChecked() ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);
        iv.setOnClickListener(view -> {
            // Reads the flag at tap time rather than bind time, so repeated taps keep alternating:
            // on becomes off, then on again.
            boolean isAllowed = item.isChecked();
            item.setChecked(!isAllowed);
            iv.setImageResource(!isAllowed ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);
            // The item and the whitelist are updated together, so a later rebind shows the same
            // state that was saved.
            NotificationWhitelist.getInstance().setAllowed(item.getPackageName(), !isAllowed);
        });

        //隐藏最后一条的分割线
        helper.getView(R.id.ic_line).setVisibility(helper.getAdapterPosition() == getItemCount() - 1
                ? View.GONE : View.VISIBLE);
    }
}
