/*
 * Lets the user toggle a list of "1"/"0" repeat flags and returns the list to the caller. launch
 * sends the caller's list in the "data" extra through startActivityForResult, and handleIntent
 * copies it into selectedItems. The same list goes to RepeatAdapter, whose toggles write into it
 * through onWeekChanged. The toolbar's right button sends the list back under "data" with
 * RESULT_OK; leaving any other way sets no result.
 */
package com.belvinor.www.LookfitPlatform.mvp.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.adapter.RepeatAdapter;
import com.belvinor.www.LookfitPlatform.base.BaseActivity;
import com.belvinor.www.LookfitPlatform.base.Presenter;

import java.util.ArrayList;

public class RepeatActivity extends BaseActivity implements RepeatAdapter.RepeatItemClickListener {

    private RecyclerView recyclerView;
    private ArrayList<String> selectedItems = new ArrayList<>();
    /**
     * The caller gets the edited list back in onActivityResult under the same "data" key and
     * requestCode.
     */
    public static void launch(Activity activity, ArrayList<String> items, int requestCode) {
        Intent intent = new Intent(activity, RepeatActivity.class);
        intent.putStringArrayListExtra("data", items);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (intent != null) {
            ArrayList<String> items = intent.getStringArrayListExtra("data");
            // A null or empty extra leaves selectedItems empty. In that case any onWeekChanged
            // call throws, because set needs an existing index.
            if (items != null && items.size() > 0) {
                selectedItems.addAll(items);
            }
        }
    }

    @Override
    public void onClickView(View view) {
        super.onClickView(view);
        // Only the toolbar's right button, made visible in initView, returns a result; other
        // clicks go no further than the base class.
        if (view.getId() == R.id.toolbar_right) {
            Intent result = new Intent();
            result.putStringArrayListExtra("data", selectedItems);
            setResult(RESULT_OK, result);
            finish();
        }
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        toolbarRight.setVisibility(View.VISIBLE);
        toolbarRight.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setToolbarTitle(getString(R.string.repeat_setting));
        // The adapter receives the selectedItems list itself, so the list it shows is the one
        // onWeekChanged edits and onClickView returns.
        RepeatAdapter adapter = new RepeatAdapter(context, selectedItems);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onWeekChanged(ArrayList<String> items, int index, boolean isChecked) {
        // Writes into selectedItems rather than into the items argument, replacing the entry at
        // index with "1" when checked and "0" when not.
        selectedItems.set(index, isChecked ? "1" : "0");
    }

    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_repeat;
    }
}
