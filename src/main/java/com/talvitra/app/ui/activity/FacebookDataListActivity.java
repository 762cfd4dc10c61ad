/*
 * Shows a list of Facebook entries read from the static dataList field, which the caller sets
 * before starting the screen, under a heading taken from the "title" intent extra. The field is
 * cleared only when the activity is finishing, so a recreation after a configuration change still
 * finds the data.
 */
package com.talvitra.app.ui.activity;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.talvitra.app.R;
import com.talvitra.app.ui.adapter.FacebookSocialDataFullListAdapter;
import com.talvitra.app.vo.FacebookData;

import java.util.List;

public class FacebookDataListActivity extends BaseActivity {

    @BindView(R.id.titleTV)
    TextView titleTV;

    @BindView(R.id.dataLV)
    ListView dataLV;

    String title;

    public static List<FacebookData> dataList;

    @Override
    protected void onCreateFinished() {
        setContentView(R.layout.activity_data_list);
    }

    @Override
    protected void afterInjection() {
        // A missing extra gives null, which leaves titleTV empty.
        title = getIntent().getStringExtra("title");
        fillViews();
    }

    private void fillViews() {
        titleTV.setText(title);

        FacebookSocialDataFullListAdapter facebookSocialDataFullListAdapter = new FacebookSocialDataFullListAdapter(this, dataList);
        dataLV.setAdapter(facebookSocialDataFullListAdapter);
    }

    @Override
    protected int actionLeftMenuDrawable() {
        return R.drawable.ic_back_arrow;
    }

    @Override
    protected String getActionTitle() {
        return getString(R.string.facebook_analysis);
    }

    @Override
    protected void onLeftButtonClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing tells leaving the screen apart from a recreation, where the next instance
        // still needs the list.
        if (isFinishing()) {
            dataList = null;
        }
    }
}
