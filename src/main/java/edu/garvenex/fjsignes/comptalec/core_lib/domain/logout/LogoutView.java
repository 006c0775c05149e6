/*
 * View contract called after logout finishes, to show the login screen.
 */
package edu.garvenex.fjsignes.comptalec.core_lib.domain.logout;

public interface LogoutView {

    void moveToLogin();
}
