/*
 * Runs the search through the shared result manager, then picks the view callback by the size of
 * the stored result.
 */
package edu.garvenex.fjsignes.comptalec.core_lib.domain.search;

import edu.garvenex.fjsignes.comptalec.core_lib.manager.SearchResultManager;

public class SearchResultPresenterImpl implements SearchResultPresenter {
    SearchResultView view;

    public SearchResultPresenterImpl(SearchResultView view) {
        this.view = view;
    }

    @Override
    public void loadData(String meternumber, String name, String abonatnumber) {
        // Must run before getData, which only returns what the latest setParameters stored in the
        // shared manager.
        SearchResultManager.getInstance().setParameters(meternumber, name, abonatnumber); //Realize select to DB
        if (SearchResultManager.getInstance().getData().size() > 0 ) {
            view.showResults();
        } else {
            view.showNoResults();
        }
    }
}
