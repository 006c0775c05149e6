/*
 * Lists the subscribers that match the criteria SearchFragment passed as extras. onCreate reads
 * the three extras and asks SearchResultPresenterImpl to load them, and the presenter answers
 * through showResults or showNoResults. showResults installs a SearchResultAdapter, which reads
 * its rows from the SearchResultManager singleton rather than from this activity. Activity results
 * are forwarded to ActivityResultBus after normal handling, and up navigation simply finishes the
 * activity.
 */
package edu.garvenex.fjsignes.comptalec.ui.search;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.inthecheesefactory.thecheeselibrary.fragment.support.v4.app.bus.ActivityResultBus;
import com.inthecheesefactory.thecheeselibrary.fragment.support.v4.app.bus.ActivityResultEvent;

import edu.garvenex.fjsignes.comptalec.R;
import edu.garvenex.fjsignes.comptalec.core_lib.domain.search.SearchResultPresenter;
import edu.garvenex.fjsignes.comptalec.core_lib.domain.search.SearchResultPresenterImpl;
import edu.garvenex.fjsignes.comptalec.core_lib.domain.search.SearchResultView;
import edu.garvenex.fjsignes.comptalec.core_lib.util.Constants;

public class SearchResultActivity extends AppCompatActivity implements SearchResultView {

    RecyclerView recyclerView;
    TextView textSearchNoResults;
    Toolbar toolbar;

    SearchResultPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The empty defaults stay in place when the intent carries no extras.
        String meternumber = "", name = "", abonatnumber = "";

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);

        textSearchNoResults = findViewById(R.id.textSearchNoResults);
        recyclerView = findViewById(R.id.recyclerViewSearchResult);

        Bundle b = this.getIntent().getExtras();
        if (b != null) {
            meternumber = b.getString(Constants.ARG_METER_NUMBER);
            name = b.getString(Constants.ARG_ABONAT_NAME);
            abonatnumber = b.getString(Constants.ARG_ABONAT_NUMBER);
        }

        // Shows the up arrow; tapping it reaches onSupportNavigateUp, which finishes.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        presenter = new SearchResultPresenterImpl(this);
        // Must run after the views are bound, because the presenter's callbacks touch them.
        presenter.loadData(meternumber, name, abonatnumber);

    }


    @Override
    public void showResults() {
        // Results hide the no-results label, while showNoResults instead hides the list and leaves
        // the label as the layout sets it.
        textSearchNoResults.setVisibility(View.GONE);

        RecyclerView.Adapter adapter = new SearchResultAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // A gray separator between rows, with 1.5f as its size argument.
        RecyclerView.ItemDecoration itemDecoration = new SeparatorDecoration(this, Color.GRAY, 1.5f);
        recyclerView.addItemDecoration(itemDecoration);

    }

    @Override
    public void showNoResults() {
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Posts the result so that a NestedActivityResultFragment can pick up the results of
        // requests it started.
        ActivityResultBus.getInstance().postQueue(
                new ActivityResultEvent(requestCode, resultCode, data));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

}
