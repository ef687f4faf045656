// Stand-in for Mob's FakeActivity: a page that hands its result to another page.
package com.mob.tools;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public class FakeActivity {
    private FakeActivity resultReceiver;

    public void onResult(HashMap<String, Object> data) {
    }

    public void showForResult(Context context, Intent intent, FakeActivity resultReceiver) {
        // Stores the receiver but, unlike Mob's, opens no page.
        this.resultReceiver = resultReceiver;
    }

    protected void setResult(HashMap<String, Object> data) {
        if (resultReceiver != null) {
            resultReceiver.onResult(data);
        }
    }
}
