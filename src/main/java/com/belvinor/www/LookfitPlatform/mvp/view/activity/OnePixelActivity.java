/*
 * Invisible 1×1 activity pinned to the top-left corner. It finishes itself whenever it resumes
 * with the screen on. While alive it listens on EventBus for KeyValue events. Only when it is the
 * top activity does it open FindPhoneActivity or CameraActivity, or close itself, depending on the
 * key. The registration in onCreate is paired with unregistration in onDestroy.
 */
package com.belvinor.www.LookfitPlatform.mvp.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.belvinor.www.LookfitPlatform.base.ActivityStack;
import com.belvinor.www.LookfitPlatform.manager.KeyValue;
import com.belvinor.www.LookfitPlatform.util.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 一像素Activity：窗口只有一个像素点，用户看不见，亮屏时自动关闭
 */
public class OnePixelActivity extends Activity {

    public static void start(Context context) {
        Intent starter = new Intent(context, OnePixelActivity.class);
        // SINGLE_TOP reuses an instance already on top. NEW_TASK allows starting from a
        // non-activity context.
        starter.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//取决于你的启动模式
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logWarn(OnePixelActivity.class.getSimpleName(),"OnePixelActivity onCreate");
        EventBus.getDefault().register(this);
        //放置在左上角
        Window window = getWindow();
        window.setGravity(Gravity.START | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        //设置成一像素
        params.height = 1;
        params.width = 1;
        window.setAttributes(params);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyValue event){

        // Events are handled only when this is the topmost activity, so a covered instance ignores
        // them. Unknown keys do nothing.
        if(event!=null && ActivityStack.getInstance().getTopActivity().equals(this))
        {
            String key = event.getKey();

            if(key.equals("receive_find_phone"))
            {
                FindPhoneActivity.start(this);
            }
            else if(key.equals("open_camera"))
            {
                CameraActivity.start(this);
            }
            else if(key.equals("close_onePixel"))
            {
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try{
            PowerManager powerManager = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
            // The activity finishes once the screen is on, and also when the power service is
            // unavailable. If an exception occurs, it is printed and the activity stays.
            if(powerManager == null)
                finish();
            else if(powerManager.isScreenOn())
                finish();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
