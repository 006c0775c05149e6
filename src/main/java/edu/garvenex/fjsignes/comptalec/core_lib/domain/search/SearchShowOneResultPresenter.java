/*
 * Contract for leaving the single-subscriber view and restoring the route.
 */
package edu.garvenex.fjsignes.comptalec.core_lib.domain.search;

public interface SearchShowOneResultPresenter {
    void restoreReadingPathInfo();
}
