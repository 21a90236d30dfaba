package com.dalbevia.tasbeeh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric is the app's host here. It opens the activity that the manifest's
 * launcher entry names, performs the taps given on the command line (view id names, and
 * "restart" to close the app and open it again) and prints what the screen shows after each.
 */
public class Start {

    public static void main(String[] args) {
        System.setProperty("tasbeeh.taps", String.join(" ", args));
        Result result = new JUnitCore().run(Host.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Tells the host that it can play R.raw.bep, as a device can. */
    static DataSource allowBep(Context context) {
        DataSource bep = DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + R.raw.bep);
        ShadowMediaPlayer.addMediaInfo(bep, new ShadowMediaPlayer.MediaInfo(100, 0));
        return bep;
    }

    /** The drawable resource that soundIcon shows. */
    static int soundIcon(Activity activity) {
        ImageView icon = activity.findViewById(R.id.soundIcon);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    static String screen(Activity activity) {
        TextView number = activity.findViewById(R.id.numberTextView);
        return number.getText() + " " + (soundIcon(activity) == R.drawable.sound ? "sound" : "mute");
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Host {

        @Test
        public void run() throws Exception {
            Context context = RuntimeEnvironment.getApplication();
            allowBep(context);
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Class<? extends Activity> launcher =
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> app = Robolectric.buildActivity(launcher, launch).setup();
            System.out.println("open: " + screen(app.get()));
            for (String tap : System.getProperty("tasbeeh.taps").trim().split("\\s+")) {
                if (tap.isEmpty()) {
                    continue;
                }
                if (tap.equals("restart")) {
                    app.pause().stop().destroy();
                    app = Robolectric.buildActivity(launcher, launch).setup();
                } else {
                    int id = context.getResources().getIdentifier(tap, "id", context.getPackageName());
                    app.get().findViewById(id).performClick();
                }
                System.out.println(tap + ": " + screen(app.get()));
            }
        }
    }
}
