package h9tmp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class H9SmokeTest {
    @Test
    public void all() throws Exception {
        PackageInfo pi = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES);
        for (ActivityInfo ai : pi.activities) {
            try {
                Class<? extends Activity> c = Class.forName(ai.name).asSubclass(Activity.class);
                Robolectric.buildActivity(c, new Intent(RuntimeEnvironment.getApplication(), c)).setup().get();
                ShadowLooper.idleMainLooper();
                System.out.println("H9OK " + ai.name);
            } catch (Throwable t) {
                Throwable r = t;
                while (r.getCause() != null) r = r.getCause();
                StackTraceElement at = null;
                for (StackTraceElement e : r.getStackTrace()) if (e.getClassName().startsWith("com.belvinor")) { at = e; break; }
                System.out.println("H9FAIL " + ai.name + " : " + r + " @ " + at);
            }
        }
    }
}
