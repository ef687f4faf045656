/*
 * View contract that receives notification pack beans to display and is told to clear what it
 * shows.
 */
package com.belvinor.www.LookfitPlatform.mvp.contract;

import com.belvinor.www.LookfitPlatform.base.View2;
import com.belvinor.www.LookfitPlatform.bean.notification.NotificationPackBean;

import java.util.List;

public interface NotificationView extends View2 {

    void showNotificationPacks(List<NotificationPackBean> notificationPackBeans);

    void clearNotifications();
}
