/*
 * Checks the three search fields and either passes them on unchanged to the view for the result
 * screen, or shows the error text from resources. A search is accepted when at least one field is
 * non-null and non-empty.
 */
package edu.garvenex.fjsignes.comptalec.core_lib.domain.search;

import android.content.Context;

import edu.garvenex.fjsignes.comptalec.R;

public class SearchPresenterImpl implements SearchPresenter {
    private SearchView view;
    private Context context;
    public SearchPresenterImpl(SearchView _view, Context context) {
        view = _view;
        this.context = context;
    }

    @Override
    public void doSearch(String meternumber, String name, String abonatnumber) {
        if (istextToSearchOK(meternumber, name, abonatnumber)) {
            view.moveToSearchResult(meternumber, name, abonatnumber);
        } else {
            view.showError(context.getResources().getString(R.string.lsearchnoemptyfieldallowed));
        }
    }

    /**
     * Whitespace counts as content, so a field holding one space passes. Example: meternumber
     * empty, name null and abonatnumber 12 is accepted; all three empty or null is rejected.
     */
    boolean istextToSearchOK(String meternumber, String name, String abonatnumber) {
        boolean meternumberok = false;
        boolean nameok = false;
        boolean abonatnumberok = false;

        meternumberok = (meternumber != null && !meternumber.isEmpty());
        nameok = (name != null && !name.isEmpty());
        abonatnumberok = (abonatnumber != null && !abonatnumber.isEmpty());

        return meternumberok || nameok || abonatnumberok;
    }
}
