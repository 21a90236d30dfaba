/*
 * Drives MainActivity under Robolectric and checks how bead taps, clear, undo and the sound toggle
 * behave, both from the preferences read back through Utility and from what the screen shows. Each
 * test first seeds preferences through Utility and then opens the activity. It taps views by id
 * and reads the counter text and the sound icon's drawable. The tap sound is observed through
 * every ShadowMediaPlayer the app creates, which setUp collects into players.
 */
package com.dalbevia.tasbeeh;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevia.tasbeeh.util.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The create listener from setUp fills this in creation order, so players.get(1) is the player
     * made by the second tap.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private DataSource bep;

    @Before
    public void setUp() {
        // Registers R.raw.bep with a 100 ms duration and no preparation delay, so a shadow player
        // can start it; the tap test compares players against the returned source.
        bep = Start.allowBep(context);
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    private Activity open() {
        // setup() takes the activity through create, start and resume, so its click handlers are
        // attached before any tap.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static String shown(Activity activity) {
        return ((TextView) activity.findViewById(R.id.numberTextView)).getText().toString();
    }

    @Test
    public void openShowsStoredCountAndMuteIcon() {
        Utility.updateCurrentCount(context, 7);
        Activity activity = open();
        assertEquals("7", shown(activity));
        assertEquals(R.drawable.mute, Start.soundIcon(activity));
    }

    @Test
    public void firstLayoutPlacesCounterOverImageOnce() {
        // Only create() runs here, so the test lays the image out itself and fires the
        // global-layout callback by hand, first at 1000 by 1000 pixels.
        Activity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        ImageView image = activity.findViewById(R.id.backgroundImageView);
        TextView number = activity.findViewById(R.id.numberTextView);
        image.layout(0, 0, 1000, 1000);
        image.getViewTreeObserver().dispatchOnGlobalLayout();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) number.getLayoutParams();
        assertEquals(96f, number.getX(), 0.01f);
        assertEquals(460f, number.getY(), 0.01f);
        assertEquals(650, params.width);
        assertEquals(150, params.height);

        // A second layout at half the size leaves the position and size as they were, which shows
        // the placement is done on the first layout only.
        image.layout(0, 0, 500, 500);
        image.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(96f, number.getX(), 0.01f);
        assertEquals(650, params.width);
    }

    @Test
    public void tapOnBeadCountsAndPlaysWhenSoundIsOn() {
        Utility.setSoundOn(context, true);
        Activity activity = open();
        tap(activity, R.id.imageLayout);
        tap(activity, R.id.imageLayout);
        assertEquals(2, Utility.getCurrentCount(context));
        assertEquals("2", shown(activity));
        // Each tap makes its own player; the one from the second tap holds bep and is already
        // started.
        assertEquals(2, players.size());
        assertEquals(bep, players.get(1).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
        // After 200 ms, longer than bep's 100 ms duration, both players have finished and been
        // released, which is the END state.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
    }

    @Test
    public void clearKeepsOldCountAndShowsZero() {
        Utility.updateCurrentCount(context, 5);
        Activity activity = open();
        // Clear copies the shown 5 into the old count before it zeroes the current count.
        tap(activity, R.id.clear_button);
        assertEquals(5, Utility.getOldCurrentCount(context));
        assertEquals(0, Utility.getCurrentCount(context));
        assertEquals("0", shown(activity));
    }

    @Test
    public void undoRestoresOnlyAtZeroAndShowsLoadedInterstitial() {
        Utility.updateOldCurrentCount(context, 5);
        Activity activity = open();
        // The current count is 0 here, so undo brings back the old count of 5.
        tap(activity, R.id.undo_button);
        assertEquals(5, Utility.getCurrentCount(context));
        assertEquals("5", shown(activity));

        Utility.updateOldCurrentCount(context, 9);
        // The count is now 5, not 0, so undo leaves it alone even though the old count is 9.
        tap(activity, R.id.undo_button);
        assertEquals(5, Utility.getCurrentCount(context));
        assertTrue(ShadowLog.getLogsForTag("TAG").isEmpty());
    }

    @Test
    public void soundIconFlipsFlagIconAndTapSound() {
        Activity activity = open();
        // Sound starts off, as the mute icon in the opening test shows; each icon tap flips both
        // the stored flag and the icon.
        tap(activity, R.id.soundIcon);
        assertTrue(Utility.isSoundOn(context));
        assertEquals(R.drawable.sound, Start.soundIcon(activity));
        tap(activity, R.id.soundIcon);
        assertFalse(Utility.isSoundOn(context));
        assertEquals(R.drawable.mute, Start.soundIcon(activity));
        // With sound off again, a bead tap creates no player at all.
        tap(activity, R.id.imageLayout);
        assertTrue(players.isEmpty());
    }

    @Test
    public void reopenedAppKeepsCountOldCountAndSound() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        tap(first.get(), R.id.imageLayout);
        // After one bead tap, clear leaves a count of 0 and an old count of 1, and the icon tap
        // turns sound on. All three must survive destroying the activity and opening a new one,
        // where undo brings back 1.
        tap(first.get(), R.id.clear_button);
        tap(first.get(), R.id.soundIcon);
        first.pause().stop().destroy();

        Activity second = open();
        assertEquals("0", shown(second));
        assertEquals(R.drawable.sound, Start.soundIcon(second));
        tap(second, R.id.undo_button);
        assertEquals("1", shown(second));
    }

    @Test
    public void secondClearSavesZeroSoUndoGivesZero() {
        Utility.updateCurrentCount(context, 4);
        Activity activity = open();
        tap(activity, R.id.clear_button);
        // The second clear runs at count 0, so it stores 0 as the old count over the 4 saved by
        // the first clear; undo then restores 0.
        tap(activity, R.id.clear_button);
        tap(activity, R.id.undo_button);
        assertEquals("0", shown(activity));
    }
}
