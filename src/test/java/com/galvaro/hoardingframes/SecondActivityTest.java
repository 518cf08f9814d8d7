/*
 * Opens SecondActivity on a real cropped JPEG and checks the frame picker round trip. A cancelled
 * pick leaves the overlay empty, while a pick made in a real FrameActivity lays that frame over
 * the photo.
 */
package com.galvaro.hoardingframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Native graphics mode makes Robolectric decode the JPEG for real, so the photo view gets a
 * drawable from the file URI.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SecondActivityTest {

    @Test
    public void showsCroppedPhotoAndLaysChosenFrameOverIt() throws IOException {
        // The file name matches the crop output that MainActivity sends on to SecondActivity.
        File cropped = new File(RuntimeEnvironment.getApplication().getCacheDir(), "SampleCropImage");
        MainActivityTest.writePhoto(new FileOutputStream(cropped));
        SecondActivity activity = Robolectric.buildActivity(SecondActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SecondActivity.class).setData(Uri.fromFile(cropped)))
                .setup().get();
        assertNotNull(((ImageView) activity.findViewById(R.id.photo)).getDrawable());
        ImageView frame = activity.findViewById(R.id.frame);

        activity.findViewById(R.id.btn_frames).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FrameActivity.class.getName(), pick.intent.getComponent().getClassName());
        // Cancelling returns no data intent, and the overlay stays without a drawable.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertNull(frame.getDrawable());

        activity.findViewById(R.id.btn_frames).performClick();
        pick = shadowOf(activity).getNextStartedActivityForResult();
        FrameActivity frames = Robolectric.buildActivity(FrameActivity.class, pick.intent).setup().get();
        GridView grid = frames.findViewById(R.id.posterGrid);
        // No cell view is passed, so the pick depends on position alone; position 6 gives
        // hoardinga7.
        grid.performItemClick(null, 6, 0);
        // Hands FrameActivity's result code and intent back to SecondActivity, as the system would
        // when it finishes.
        shadowOf(activity).receiveResult(pick.intent, shadowOf(frames).getResultCode(), shadowOf(frames).getResultIntent());
        assertEquals(R.drawable.hoardinga7, shadowOf(frame.getDrawable()).getCreatedFromResId());
    }
}
