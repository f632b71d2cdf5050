/*
 * Launches the activity the manifest marks as the launcher under Robolectric. It then walks the
 * decor view tree, printing each TextView's text, and prints the grid's item count last. print
 * recurses through ViewGroups but stops at a GridView, so grid cells are counted rather than
 * printed.
 */
package sts.sevenstrid.magicvideoeditormagiceffectvideomaker;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric: the manifest's launcher activity, then prints what its
 * first screen shows. Run by the README's start command, not by the test run.
 */
public class SEVENSTRID_Launch extends SEVENSTRID_ScreenTest {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class is looked up by name so the launch follows the manifest rather than a fixed
        // class. asSubclass throws ClassCastException if that class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Started " + launcher.getSimpleName());
        print(screen.getWindow().getDecorView());
        // Assumes the launcher's layout has a GridView with id grid.
        System.out.println("Effects listed: " + ((GridView) screen.findViewById(R.id.grid)).getAdapter().getCount());
    }

    private static void print(View view) {
        if (view instanceof TextView) {
            // Buttons extend TextView, so button labels are printed here too.
            System.out.println("Shows: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup && !(view instanceof GridView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
