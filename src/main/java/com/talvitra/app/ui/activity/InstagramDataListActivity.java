/*
 * Shows a titled full list of Instagram entries. The list arrives through the static dataList
 * field, which the launching code must set before starting the activity. The title comes from the
 * "title" intent extra, and both are applied to the views once binding is done.
 */
package com.talvitra.app.ui.activity;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.talvitra.app.R;
import com.talvitra.app.ui.adapter.InstagramSocialDataFullListAdapter;
import com.talvitra.app.vo.InstagramData;

import java.util.List;

public class InstagramDataListActivity extends BaseActivity {

    @BindView(R.id.titleTV)
    TextView titleTV;

    @BindView(R.id.dataLV)
    ListView dataLV;

    String title;

    public static List<InstagramData> dataList;

    @Override
    protected void onCreateFinished() {
        setContentView(R.layout.activity_data_list);
    }

    @Override
    protected void afterInjection() {
        title = getIntent().getStringExtra("title");
        fillViews();
    }

    private void fillViews() {
        titleTV.setText(title);

        InstagramSocialDataFullListAdapter instagramSocialDataFullListAdapter = new InstagramSocialDataFullListAdapter(this, dataList);
        dataLV.setAdapter(instagramSocialDataFullListAdapter);
    }

    @Override
    protected int actionLeftMenuDrawable() {
        return R.drawable.ic_back_arrow;
    }

    @Override
    protected String getActionTitle() {
        return getString(R.string.instagram_analysis);
    }

    @Override
    protected void onLeftButtonClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list is cleared only when the activity is really finishing, so a recreation after a
        // configuration change still finds it.
        if (isFinishing()) {
            dataList = null;
        }
    }
}
