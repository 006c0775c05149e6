/*
 * Callbacks the main presenter uses to show the user name and swap fragments.
 */
package edu.garvenex.fjsignes.comptalec.ui.main;

import android.support.v4.app.Fragment;

public interface MainActivityView {

     void changeLoginUser(String name);

     void showFragment(Fragment fragment, String tagFragment);
}
