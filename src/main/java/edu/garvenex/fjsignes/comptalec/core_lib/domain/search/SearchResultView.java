/*
 * Callbacks telling the result screen whether the search found subscribers.
 */
package edu.garvenex.fjsignes.comptalec.core_lib.domain.search;

public interface SearchResultView {
    void showResults();
    void showNoResults();
}
