/*
 * Contract with one call that draws the current item's location on the view.
 */
package edu.garvenex.fjsignes.comptalec.core_lib.domain.read;

public interface LocationInfoPresenter {
    void onMapReady();
}
