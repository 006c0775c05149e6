/*
 * Contract for the action that ends the current user session.
 */
package edu.garvenex.fjsignes.comptalec.core_lib.domain.logout;

public interface LogOutModel {

    void logout();
}
