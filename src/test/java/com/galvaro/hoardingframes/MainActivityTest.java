/*
 * Drives MainActivity under Robolectric through its whole flow. It covers the permission request
 * at launch, taking a photo with a camera app or picking one from a gallery, handing the photo to
 * UCrop, opening SecondActivity on the cropped result, and the rating prompt on back. The tests
 * play the other apps' part by queueing results with receiveResult or by calling onActivityResult
 * directly. The writePhoto helper is also used by SecondActivityTest.
 */
package com.galvaro.hoardingframes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdView;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Grants the storage and camera permissions before every test, so launch() starts without a
     * prompt unless a test takes one back.
     */
    @Before
    public void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void launchShowsButtonsAndBannerAndAsksForAllPermissions() {
        assertNull(shadowOf(launch()).getLastRequestedPermission());

        // With all three permissions granted, launch asked for nothing. Denying only the camera
        // makes the request list all three, under request code 11.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        MainActivity activity = launch();
        assertEquals("Camera", ((Button) activity.findViewById(R.id.btn_camera)).getText().toString());
        assertEquals("Gallery", ((Button) activity.findViewById(R.id.btn_gallery)).getText().toString());
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(11, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, request.requestedPermissions);
    }

    /**
     * Writes a blank 40 by 30 bitmap as a JPEG at quality 90, so decoders downstream get a
     * readable image. The try-with-resources closes the stream it is given, so callers pass a
     * fresh stream and don't close it themselves.
     */
    static void writePhoto(OutputStream out) throws IOException {
        try (OutputStream photo = out) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        }
    }

    /**
     * Pops the next activity started for a result, so each call consumes one queued start. It
     * checks that this is UCrop's screen reading the given file and writing to SampleCropImage in
     * the cache directory, whatever the photo's source.
     */
    private static void assertCropStarted(MainActivity activity, File from) {
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(Uri.fromFile(from), crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        assertEquals(Uri.fromFile(new File(activity.getCacheDir(), "SampleCropImage")),
                crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI));
    }

    @Test
    public void cameraCapturesIntoProviderFileThenCrops() throws IOException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Before the package manager reports a camera feature and an app for ACTION_IMAGE_CAPTURE,
        // a tap only shows a toast and starts nothing.
        activity.findViewById(R.id.btn_camera).performClick();
        assertEquals("Camera Not Found ,please try again", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Registering both makes the capture intent resolve, so the second tap starts the camera
        // app.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ResolveInfo cameraApp = new ResolveInfo();
        cameraApp.activityInfo = new ActivityInfo();
        cameraApp.activityInfo.packageName = "camera.app";
        cameraApp.activityInfo.name = "camera.app.Capture";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
        activity.findViewById(R.id.btn_camera).performClick();

        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals(3, capture.requestCode);
        // The capture target is a content URI under the app's provider authority, not a file URI.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertEquals("com.galvaro.hoardingframes.provider", output.getAuthority());
        // Maps the URI's last segment onto the app's external Pictures directory. The length check
        // after the write confirms that the provider points at this file.
        File photo = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        // The name must be PIC_, fourteen digits, anything, then .jpg; for example
        // PIC_12345678901234_5.jpg matches.
        assertTrue(photo.getName(), photo.getName().matches("PIC_\\d{14}.*\\.jpg"));

        writePhoto(activity.getContentResolver().openOutputStream(output));
        assertTrue(photo.length() > 0);
        // The camera returns no data intent, so the activity must already know which file to crop.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertCropStarted(activity, photo);

        // The system may recreate the screen while the camera app is open.
        MainActivity recreated = controller.recreate().get();
        // After recreation, the new instance gets the result directly and still crops the same
        // file, so the photo's location has to outlive the first instance.
        recreated.onActivityResult(3, Activity.RESULT_OK, null);
        assertCropStarted(recreated, photo);
    }

    @Test
    public void galleryPickOpensCropScreenOnPickedFile() throws IOException {
        // The picked file sits in internal storage, and the gallery only knows it through the DATA
        // column of the row set up below.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.jpg");
        writePhoto(new FileOutputStream(photo));
        MainActivity activity = launch();
        Uri picked = Uri.parse("content://gallery/images/7");
        RoboCursor galleryRow = new RoboCursor();
        galleryRow.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
        galleryRow.setResults(new Object[][]{{photo.getAbsolutePath()}});
        shadowOf(activity.getContentResolver()).setCursor(picked, galleryRow);
        activity.findViewById(R.id.btn_gallery).performClick();

        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        assertEquals(1, pick.requestCode);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // Peeks rather than pops, so assertCropStarted can consume the same entry while crop keeps
        // the intent for building the crop screen later.
        ShadowActivity.IntentForResult crop = shadowOf(activity).peekNextStartedActivityForResult();
        assertCropStarted(activity, photo);

        // With no file path, or no cursor at all, UCrop gets the picked URI itself.
        galleryRow.setResults(new Object[][]{{null}});
        // Calling onActivityResult directly skips the picker; request code 1 matches the gallery
        // start asserted above.
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        // No cursor is registered for this URI, so the query finds no row at all.
        Uri noCursor = Uri.parse("content://photos/9");
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(noCursor));
        assertEquals(noCursor, shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));

        // The crop screen decodes the photo in an AsyncTask: run it at once, then deliver its result.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Builds the real UCrop screen from the intent MainActivity sent, reading the JPEG written
        // at the start of the test.
        UCropActivity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        // Idling the main looper runs what the decoding task posted back.
        shadowOf(Looper.getMainLooper()).idle();
        ImageView cropView = cropScreen.findViewById(com.yalantis.ucrop.R.id.image_view_crop);
        assertTrue(cropView.isShown());
        assertNotNull(cropView.getDrawable());
        assertFalse(cropScreen.isFinishing());
    }

    @Test
    public void cropResultOpensSecondActivityOnCroppedImage() {
        MainActivity activity = launch();
        activity.onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivity());

        Uri cropped = Uri.fromFile(new File(activity.getCacheDir(), "SampleCropImage"));
        // A successful crop carries its output URI as an extra, and that URI becomes the data of
        // the intent that opens SecondActivity.
        activity.onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK,
                new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SecondActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(cropped, next.getData());
    }

    /**
     * Back is pressed on three launches in turn. The "add" prefs persist between launches within
     * this test, so each launch sees the previous one's choice.
     */
    @Test
    public void backAsksForRatingUntilRated() {
        MainActivity activity = launch();
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Hoarding Frames", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(R.mipmap.ic_launcher, shadowOf(((ImageView) dialog.findViewById(android.R.id.icon))
                .getDrawable()).getCreatedFromResId());
        // The prompt can't be dismissed by back or an outside tap, so only its buttons close it.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // AlertDialog hands button clicks to its listener through a posted message, so the looper
        // must run before the result is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // Declining leaves rated at 0, so the next launch asks again.
        assertEquals(0, activity.getSharedPreferences("add", 0).getInt("rated", 0));

        activity = launch();
        activity.onBackPressed();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No Thanks!", dialog.getButton(Dialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Rate 5 stars!", dialog.getButton(Dialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing to rate stores rated as 1 and opens the app's store page.
        assertEquals(1, activity.getSharedPreferences("add", 0).getInt("rated", 0));
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=com.galvaro.hoardingframes"), market.getData());
        assertTrue(activity.isFinishing());

        activity = launch();
        // ShadowDialog keeps every dialog shown during the test, so the count is taken first. Once
        // the user has rated, back finishes without adding a dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }
}
