/*
 * Callbacks the search presenter uses to proceed or report invalid input.
 */
package edu.garvenex.fjsignes.comptalec.core_lib.domain.search;

public interface SearchView {
    void moveToSearchResult(String meternumber, String name, String abonatnumber);
    void showError(String text);
}
