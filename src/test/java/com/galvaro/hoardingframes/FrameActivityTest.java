/*
 * Starts FrameActivity under Robolectric and checks two things: its grid offers 41 frames that
 * each begin with a loading placeholder, and a tap on a cell hands that frame back as the
 * activity's result.
 */
package com.galvaro.hoardingframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameActivityTest {

    @Test
    public void gridShowsAllFramesAndTapReturnsThatFrame() {
        FrameActivity activity = Robolectric.buildActivity(FrameActivity.class).setup().get();
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
        GridView grid = activity.findViewById(R.id.posterGrid);
        assertEquals(41, grid.getAdapter().getCount());
        // Position 40 is the last of the 41 cells, since positions count from 0.
        ImageView cell = (ImageView) grid.getAdapter().getView(40, null, grid);
        // A freshly built cell holds the placeholder rather than the frame itself.
        assertEquals(R.drawable.icon_loading, shadowOf(cell.getDrawable()).getCreatedFromResId());

        grid.performItemClick(cell, 40, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Positions count from 0 but frame names count from 1, so position 40 returns hoardinga41.
        assertEquals(R.drawable.hoardinga41, shadowOf(activity).getResultIntent().getIntExtra("BANNER_ID", 0));
        assertTrue(activity.isFinishing());
    }
}
