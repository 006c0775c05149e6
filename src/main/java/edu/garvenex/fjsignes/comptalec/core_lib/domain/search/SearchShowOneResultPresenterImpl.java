/*
 * Ends single-subscriber mode by putting the shared route and its cursor back as they were.
 */
package edu.garvenex.fjsignes.comptalec.core_lib.domain.search;

import edu.garvenex.fjsignes.comptalec.core_lib.manager.ReadingPath;

public class SearchShowOneResultPresenterImpl implements SearchShowOneResultPresenter {
    @Override
    public void restoreReadingPathInfo() {
        ReadingPath.getInstance().restoreReadingPathInfo();
    }
}
