/*
 * Navigation contract for an ordered item list: position checks and first, previous, next and last
 * moves.
 */
package edu.garvenex.fjsignes.comptalec.core_lib.domain.botonera;

public interface BotoneraHandlerPresenter {
    boolean isFistItem();
    boolean isLastItem();
    boolean isUniqueItem();
    void nextItem();
    void priorItem();
    void firstItem();
    void lastItem();
}
