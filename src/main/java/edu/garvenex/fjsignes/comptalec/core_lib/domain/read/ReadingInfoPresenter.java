/*
 * Contract to display the current item and store its typed reading.
 */
package edu.garvenex.fjsignes.comptalec.core_lib.domain.read;

public interface ReadingInfoPresenter {
    void showData();
    boolean setNewRead();
}
