/*
 * Abstract ActivityLifecycle base that holds its Activity through a WeakReference, so the holder
 * alone does not keep the Activity reachable.
 */
package app.activity;

import android.app.Activity;

import com.ralrolor.last.activity.ActivityLifecycle;

import java.lang.ref.WeakReference;

/**
 * 将弱引用向下传递
 */
public abstract class BaseActivityHolder implements ActivityLifecycle
{

    protected final WeakReference<Activity> activityRef;

    public BaseActivityHolder(Activity activity)
    {
        this.activityRef = new WeakReference<Activity>(activity);
    }
}
