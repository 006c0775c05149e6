/*
 * Runs the subscriber search and keeps its latest result in one shared instance. getData returns
 * that result until the next setParameters call.
 */
package edu.garvenex.fjsignes.comptalec.core_lib.manager;

import edu.garvenex.fjsignes.comptalec.core_lib.database.Abonat;

import java.util.List;

public class SearchResultManager {
    private static SearchResultManager mInstance = null;

    List<Abonat> resultdata;

    public static SearchResultManager getInstance() {
        if (mInstance == null) {
            mInstance = new SearchResultManager();
        }

        return mInstance;
    }

    public void setParameters(String meternumber, String name, String abonatnumber) {
        // All three substring patterns must match. An empty term becomes %%, which matches any
        // non-null value in its column. Arguments follow placeholder order, subscriber number
        // first.
        String query = "select * from abonat where abonat like ? and name like ? and meternumber like ?";
        resultdata = Abonat.findWithQuery(Abonat.class, query,
                "%" + abonatnumber + "%",
                "%" + name + "%",
                "%" + meternumber + "%");
    }

    /**
     * Null until setParameters has run once.
     */
    public List<Abonat> getData() {
        return resultdata;
    }
}
