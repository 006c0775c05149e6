/*
 * Application class based on SugarApp; its onCreate adds nothing beyond the superclass.
 */
package edu.garvenex.fjsignes.comptalec.ui.main;

import com.orm.SugarApp;

public class MyApplication extends SugarApp{

    @Override
    public void onCreate() {
        super.onCreate();
    }


}
