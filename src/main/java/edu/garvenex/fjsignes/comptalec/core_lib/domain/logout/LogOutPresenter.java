/*
 * Presenter contract that starts logout and receives the model's completion callback.
 */
package edu.garvenex.fjsignes.comptalec.core_lib.domain.logout;

public interface LogOutPresenter {
    void logout();
    void onResult();
}
