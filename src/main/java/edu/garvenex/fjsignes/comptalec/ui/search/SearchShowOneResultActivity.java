package edu.garvenex.fjsignes.comptalec.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.inthecheesefactory.thecheeselibrary.fragment.support.v4.app.bus.ActivityResultBus;
import com.inthecheesefactory.thecheeselibrary.fragment.support.v4.app.bus.ActivityResultEvent;

import edu.garvenex.fjsignes.comptalec.R;
import edu.garvenex.fjsignes.comptalec.core_lib.domain.search.SearchShowOneResultPresenter;
import edu.garvenex.fjsignes.comptalec.core_lib.domain.search.SearchShowOneResultPresenterImpl;
import edu.garvenex.fjsignes.comptalec.core_lib.util.Constants;
import edu.garvenex.fjsignes.comptalec.ui.read.ReadFragment;

/**
 * Shows one searched subscriber alone, in the reading screen's one-item mode. Leaving it brings
 * the route and its position back.
 */
public class SearchShowOneResultActivity extends AppCompatActivity {

    private SearchShowOneResultPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_show_one_result);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        presenter = new SearchShowOneResultPresenterImpl();

        if (savedInstanceState == null) {
            String abonatnumber = getIntent().getStringExtra(Constants.ARG_ABONAT_NUMBER);
            setTitle(abonatnumber);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame_one, ReadFragment.newInstance(abonatnumber))
                    .commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultBus.getInstance().postQueue(
                new ActivityResultEvent(requestCode, resultCode, data));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        presenter.restoreReadingPathInfo();
        super.onBackPressed();
    }
}
