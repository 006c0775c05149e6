// Stand-in for the nested-fragment activity-result library (thecheeselibrary): passes the
// host activity's results to every resumed NestedActivityResultFragment, on the main thread.
// Results posted while no fragment is resumed wait until one is.
package com.inthecheesefactory.thecheeselibrary.fragment.support.v4.app.bus;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ActivityResultBus {

    private static ActivityResultBus instance;

    /** Touched only on the main thread. */
    private final List<Fragment> fragments = new ArrayList<Fragment>();
    private final LinkedList<ActivityResultEvent> queue = new LinkedList<ActivityResultEvent>();

    private ActivityResultBus() {
    }

    public static synchronized ActivityResultBus getInstance() {
        if (instance == null) {
            instance = new ActivityResultBus();
        }
        return instance;
    }

    /** Queues the event; it is delivered by a main-thread post. */
    public void postQueue(final ActivityResultEvent event) {
        post(new Runnable() {
            @Override
            public void run() {
                queue.add(event);
                deliverQueued();
            }
        });
    }

    /** Called by a fragment from onResume (main thread). */
    public void register(Fragment fragment) {
        if (!fragments.contains(fragment)) {
            fragments.add(fragment);
        }
        post(new Runnable() {
            @Override
            public void run() {
                deliverQueued();
            }
        });
    }

    /** Called by a fragment from onPause (main thread). */
    public void unregister(Fragment fragment) {
        fragments.remove(fragment);
    }

    /** Each queued event goes once to each fragment resumed now, then leaves the queue. */
    private void deliverQueued() {
        List<Fragment> targets = new ArrayList<Fragment>();
        for (Fragment fragment : fragments) {
            if (fragment.isResumed()) {
                targets.add(fragment);
            }
        }
        if (targets.isEmpty()) {
            return;
        }
        while (!queue.isEmpty()) {
            ActivityResultEvent event = queue.removeFirst();
            for (Fragment fragment : targets) {
                fragment.onActivityResult(event.getRequestCode(), event.getResultCode(),
                        event.getData());
            }
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
