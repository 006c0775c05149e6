/*
 * Entry point the search screen calls with its three search fields.
 */
package edu.garvenex.fjsignes.comptalec.core_lib.domain.search;

public interface SearchPresenter {
    void doSearch(String meternumber, String name, String abonatn);
}
