// Stand-in for the nested-fragment activity-result library (thecheeselibrary): a support
// Fragment that, while resumed, receives the results the host activity posts to
// ActivityResultBus, in its own onActivityResult.
package com.inthecheesefactory.thecheeselibrary.fragment.support.v4.app;

import android.support.v4.app.Fragment;

import com.inthecheesefactory.thecheeselibrary.fragment.support.v4.app.bus.ActivityResultBus;

public class NestedActivityResultFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        ActivityResultBus.getInstance().register(this);
    }

    @Override
    public void onPause() {
        ActivityResultBus.getInstance().unregister(this);
        super.onPause();
    }
}
