/*
 * Contract for running a search and reporting its outcome to a view.
 */
package edu.garvenex.fjsignes.comptalec.core_lib.domain.search;

public interface SearchResultPresenter {
        void loadData(String meternumber, String name, String abonatnumber);
}
