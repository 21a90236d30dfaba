/*
 * Checks the values Utility falls back to: with a null context both counts read as 0 and sound
 * reads as off, and a count stored as a string reads as 0.
 */
package com.dalbevia.tasbeeh.util;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

    @Test
    public void nullContextReadsAsZeroAndSilent() {
        assertEquals(0, Utility.getCurrentCount(null));
        assertEquals(0, Utility.getOldCurrentCount(null));
        assertFalse(Utility.isSoundOn(null));
    }

    @Test
    public void nonIntCountReadsAsZero() {
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the string is already stored under the count key when
        // Utility reads it.
        context.getSharedPreferences("TasbeehPref", Context.MODE_PRIVATE).edit()
                .putString("Pref_COUNT_KEY", "12").commit();
        assertEquals(0, Utility.getCurrentCount(context));
    }
}
