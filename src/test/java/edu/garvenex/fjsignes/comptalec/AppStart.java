package edu.garvenex.fjsignes.comptalec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): the host's part. It resolves the manifest's launcher, starts it with the
 * sample store of stubs/ and prints the texts the screen shows. An example, not a test of a job.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().resolveActivity(launch, 0);
        Class<? extends Activity> screen = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
        System.out.println("Started " + screen.getSimpleName() + ": " + activity.getTitle());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextInputLayout)
            System.out.println("  [" + ((TextInputLayout) view).getHint() + "]");
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() != null ? "[" + text.getHint() + "]" : "";
            if (!shown.isEmpty())
                System.out.println("  " + shown);
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
