/*
 * Lets the user pick phone contacts and sends them to the watch. initData reads every phone-number
 * row from the contacts provider into contacts and shows them in a selectable list. The toolbar
 * button gathers the checked entries, passes them to the connection manager's state helper and
 * closes the screen.
 */
package com.belvinor.www.LookfitPlatform.mvp.view.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.base.BaseActivity;
import com.belvinor.www.LookfitPlatform.base.Presenter;
import com.belvinor.www.LookfitPlatform.connection.DeviceConnectionManager;
import com.mivavio.libcontacts.bean.ContactBean;
import com.mivavio.libcontacts.ui.ContactAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择手机联系人并同步到手表
 */
public class SyncContactActivity extends BaseActivity {

    /**
     * This list is handed to the adapter in initData and scanned for checked entries on click.
     */
    private final List<ContactBean> contacts = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sync_contact;
    }

    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    protected void initViews() {
        toolbarRight.setText(R.string.syn_data);
        toolbarRight.setVisibility(View.VISIBLE);
        toolbarRight.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setToolbarTitle(getString(R.string.sync_contact));
        // The query returns phone rows rather than contacts, so a contact with two numbers gives
        // two entries. Rows come sorted by display name, and try-with-resources closes the cursor.
        try (Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)) {
            // A null cursor skips the loop and leaves the list empty.
            while (cursor != null && cursor.moveToNext()) {
                ContactBean bean = new ContactBean();
                // Indexes 0 and 1 follow the projection order: name first, then number.
                bean.setName(cursor.getString(0));
                bean.setPhone(cursor.getString(1));
                contacts.add(bean);
            }
        }
        ContactAdapter adapter = new ContactAdapter(contacts);
        adapter.setSelectMode(true);
        RecyclerView recyclerView = findViewById(R.id.sync_contact_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClickView(View view) {
        super.onClickView(view);
        if (view.getId() == R.id.toolbar_right) {
            List<ContactBean> checked = new ArrayList<>();
            for (ContactBean bean : contacts) {
                if (bean.isChecked()) checked.add(bean);
            }
            // The list is sent even when nothing is checked; it is then empty, and the screen
            // still closes.
            DeviceConnectionManager.getInstance().getStateHelper().sendContacts(checked);
            finish();
        }
    }
}
