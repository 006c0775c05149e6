/*
 * Collects search criteria (meter number, subscriber name and subscriber number) and passes them
 * to SearchPresenterImpl when the search button is tapped. The presenter answers through
 * showError, which shows a long toast, or through moveToSearchResult, which starts
 * SearchResultActivity with the three criteria as extras. The presenter is created in
 * onCreateView, so clicks can only reach it once the view exists.
 */
package edu.garvenex.fjsignes.comptalec.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import edu.garvenex.fjsignes.comptalec.R;
import edu.garvenex.fjsignes.comptalec.core_lib.domain.search.SearchPresenter;
import edu.garvenex.fjsignes.comptalec.core_lib.domain.search.SearchPresenterImpl;
import edu.garvenex.fjsignes.comptalec.core_lib.domain.search.SearchView;
import edu.garvenex.fjsignes.comptalec.core_lib.util.Constants;

public class SearchFragment extends Fragment implements SearchView, View.OnClickListener {

    TextView meternumber;
    TextView abonatnumber;
    TextView name;

    Button bsearch;

    SearchPresenter presenter;

    public SearchFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_search, container, false);

        meternumber = view.findViewById(R.id.esearchmeternumber);
        abonatnumber = view.findViewById(R.id.esearchnumabonat);
        name = view.findViewById(R.id.esearchname);

        bsearch = view.findViewById(R.id.bsearch);
        bsearch.setOnClickListener(this);

        // Rebuilt each time the view is inflated, with the current context.
        presenter = new SearchPresenterImpl(this, getContext());

        return view;
    }

    @Override
    public void showError(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void moveToSearchResult(String meternumber, String name, String abonatnumber) {
        // Uses the same ARG keys that SearchResultActivity reads back in onCreate.
        Intent i = new Intent(getContext(), SearchResultActivity.class);
        i.putExtra(Constants.ARG_METER_NUMBER, meternumber);
        i.putExtra(Constants.ARG_ABONAT_NAME, name);
        i.putExtra(Constants.ARG_ABONAT_NUMBER, abonatnumber);
        startActivity(i);
    }

    @Override
    public void onClick(View v) {
        // The fields are sent in the order meter number, name, subscriber number, and an untouched
        // field is sent as an empty string.
        if (v.getId() == R.id.bsearch) {
            presenter.doSearch(meternumber.getText().toString(),
                               name.getText().toString(),
                               abonatnumber.getText().toString());
        }
    }
}
