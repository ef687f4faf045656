// Stand-in for Mob SMSSDK's country page (CountryPage, obfuscated cn.smssdk.gui.c): no list is shown;
// it answers at once with the country it was set to, or China.
package cn.smssdk.gui;

import android.content.Context;
import android.content.Intent;

import com.mob.tools.FakeActivity;

import java.util.HashMap;

public class c_2 extends FakeActivity {
    private String countryId;

    // setCountryId
    public void a(String countryId) {
        this.countryId = countryId;
    }

    @Override
    public void showForResult(Context context, Intent intent, FakeActivity resultReceiver) {
        super.showForResult(context, intent, resultReceiver);
        HashMap<String, Object> result = new HashMap<>();
        result.put("page", 1);
        result.put("id", countryId != null ? countryId : "42");
        setResult(result);
    }
}
