/*
 * Lets the user take a photo or pick one from the gallery, crops it with UCrop and opens
 * SecondActivity with the cropped image. Each button starts a child activity for a result.
 * onActivityResult passes the camera file or the picked image into UCrop, and UCrop's own result,
 * under REQUEST_CROP, carries the cropped file URI on to SecondActivity while an interstitial is
 * shown. The camera path relies on pictureFilePath, which is set when the temp file is made and
 * saved across recreation. Back presses go through a rating dialog until its rate button has been
 * used.
 */
package com.galvaro.hoardingframes;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.galvaro.ads.MyAdmob;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MainActivity extends AppCompatActivity {

    /**
     * Each of these codes must differ from the UCrop constants used as case labels in
     * onActivityResult, because duplicate case labels do not compile.
     */
    static final int REQUEST_PICTURE_CAPTURE = 3;
    public static final int REQUEST_CODE_GALLERY = 1;
    private static final int REQUEST_EXTERNAL_STORAGE = 11;
    private static final String TAG = "CapturePicture";
    /**
     * Name of the cache file that UCrop writes into. Every crop, from either source, targets this
     * same file.
     */
    private static final String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage";
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    private String pictureFilePath;
    private MyAdmob myAdmob;

    /**
     * Asks for all three permissions together when any one of them is missing, and does nothing
     * when all are granted. The answer arrives asynchronously, so the buttons can be tapped before
     * the user has replied.
     */
    public static void verifyStoragePermissions(Activity activity) {
        int writePermission = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        int cameraPermission = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.CAMERA);

        if (writePermission != PackageManager.PERMISSION_GRANTED ||
                readPermission != PackageManager.PERMISSION_GRANTED ||
                cameraPermission != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Reads the same "pictureFilePath" key that onSaveInstanceState writes, so the two
            // strings must stay identical.
            pictureFilePath = savedInstanceState.getString("pictureFilePath");
        }
        setContentView(R.layout.activity_main);
        verifyStoragePermissions(this);
        // Sets a process-wide AppCompat flag that allows vector drawables referenced from
        // resources to load on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        myAdmob = new MyAdmob(this);
        myAdmob.createAdmobBanner(this);
        myAdmob.createAdmobInterstitial();

        findViewById(R.id.btn_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // FEATURE_CAMERA means a back-facing camera. Without one, a toast is shown and no
                // intent is sent.
                if (MainActivity.this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                    sendTakePictureIntent();
                } else {
                    Toast.makeText(MainActivity.this, "Camera Not Found ,please try again", Toast.LENGTH_SHORT).show();

                }
            }
        });


        findViewById(R.id.btn_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openGallery();
            }
        });
    }

    private void sendTakePictureIntent() {

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no app handles image capture, and then the tap does
        // nothing.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {

            File photoFile = null;
            try {
                photoFile = getPictureFile();
            } catch (IOException e) {

                Toast.makeText(this, "Photo file can't be created, please try again", Toast.LENGTH_SHORT).show();
                return;
            }

            if (photoFile != null) {
                Uri photoUri;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    photoUri = FileProvider.getUriForFile(
                            this,
                            "com.galvaro.hoardingframes" + ".provider",
                            photoFile);
                } else {
                    photoUri = Uri.fromFile(photoFile);
                }

                // EXTRA_OUTPUT makes the camera write the full image into the temp file rather
                // than return it in the result data. That is why the capture branch reads the file
                // and not data.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(takePictureIntent, REQUEST_PICTURE_CAPTURE);
            }
        }

    }

    private File getPictureFile() throws IOException {

        // The pattern yields a 14-digit stamp after PIC_. createTempFile then picks a file name
        // that does not exist yet, so two captures within the same second still get separate
        // files.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String pictureFile = "PIC_" + timeStamp;
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The empty file is created now, in the app-specific external pictures directory, before
        // the camera writes to it.
        File image = File.createTempFile(pictureFile, ".jpg", storageDir);
        // Kept in this field and in the saved instance state, so that the REQUEST_PICTURE_CAPTURE
        // branch still has it when the activity is recreated while the camera app is open.
        pictureFilePath = image.getAbsolutePath();
        return image;

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("pictureFilePath", pictureFilePath);
    }

    private void openGallery() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK);
        galleryIntent.setType("image/*");
        startActivityForResult(galleryIntent, REQUEST_CODE_GALLERY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri picUri = null;
        // Built up front, but only the REQUEST_CROP branch uses it.
        Intent intent = new Intent(this, SecondActivity.class);

        // Cancelled or failed results from all three requests stop here. Only UCrop's error code
        // gets a toast; the others end silently.
        if (resultCode != RESULT_OK) {
            Log.e("TAG", "result code is not RESULT OK");
            if (resultCode == UCrop.RESULT_ERROR) {
                Toast.makeText(this, "Some  Problem Occured!! Please try again", Toast.LENGTH_LONG).show();
            }
            return;
        }
        switch (requestCode) {

            case REQUEST_CODE_GALLERY:
                // The picked URI is mapped to a file path through the DATA column of the first
                // row, and UCrop then receives a file URI. Without a path it receives the picked
                // URI itself.
                picUri = data.getData(); //Get the URI of the picked photo
                String[] columns = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(picUri, columns, null, null, null);
                String picFilePath = null;
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            picFilePath = cursor.getString(0);
                        }
                    } finally {
                        // Closing in finally releases the cursor even if reading the column
                        // throws.
                        cursor.close();
                    }
                }
                Uri picFileUri = picFilePath != null ? Uri.fromFile(new File(picFilePath)) : picUri;

                if (picFileUri != null) {
                    // UCrop's result comes back to this activity under UCrop.REQUEST_CROP, which
                    // is handled further down.
                    UCrop.of(picFileUri, Uri.fromFile(new File(getCacheDir(), SAMPLE_CROPPED_IMAGE_NAME)))
                            .start(MainActivity.this, UCrop.REQUEST_CROP);
                } else {
                    Toast.makeText(this, "Some  Problem Occured!! Please try again", Toast.LENGTH_LONG).show();
                }
                break;

            case REQUEST_PICTURE_CAPTURE:
                // pictureFilePath comes from getPictureFile or from the restored state. If the
                // file no longer exists, the result is dropped with no message.
                File imgFile = new File(pictureFilePath);
                if (imgFile.exists()) {
                    if (Uri.fromFile(imgFile) != null) {
                        UCrop.of(Uri.fromFile(imgFile), Uri.fromFile(new File(getCacheDir(), SAMPLE_CROPPED_IMAGE_NAME)))
                                .start(MainActivity.this, UCrop.REQUEST_CROP);
                    } else {
                        Toast.makeText(this, "Some  Problem Occured!! Please try again", Toast.LENGTH_LONG).show();
                    }

                }
                break;
            case UCrop.REQUEST_CROP:
                // UCrop.getOutput reads the cropped file URI from the result, and that URI becomes
                // the data of the SecondActivity intent.
                intent.setData(UCrop.getOutput(data));
                startActivity(intent);
                // An interstitial appears only if one has finished loading. Otherwise
                // SecondActivity opens with no ad.
                myAdmob.showAdmobInterstitial();
                break;
            case UCrop.RESULT_ERROR:
                UCrop.getError(data);
                break;

        }

    }
    @Override
    public void onBackPressed() {

        // "rated" stays 0 until the rate button is pressed, and while it is 0 every back press
        // shows this prompt.
        final SharedPreferences preferences = getSharedPreferences("add", MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();
        if (preferences.getInt("rated", 0) == 0) {
            AlertDialog.Builder rateDialogBuilder = new AlertDialog.Builder(MainActivity.this);
            rateDialogBuilder.setMessage("Hi Friends, We are constantly working to improve this app for you." + "If you enjoy using " + getString(R.string.app_name) + ", please take a moment to rate it. Thanks for Your Support!!!");
            rateDialogBuilder.setIcon(R.mipmap.ic_launcher);
            rateDialogBuilder.setTitle(getString(R.string.app_name));
            // The dialog can't be dismissed, so it can only be left through one of its two
            // buttons, and both of them end with finish().
            rateDialogBuilder.setCancelable(false);

            rateDialogBuilder.setNegativeButton("Rate 5 stars!", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    editor.putInt("rated", 1);
                    // commit writes synchronously, so the flag is stored before the store page
                    // opens and the activity finishes.
                    editor.commit();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                                + getPackageName())));
                    } catch (ActivityNotFoundException e) {
                        // With no store app the screen still closes.
                    }
                    dialog.cancel();
                    finish();
                }
            });
            rateDialogBuilder.setPositiveButton("No Thanks!", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Declining closes the screen without storing anything.
                    dialog.cancel();
                    finish();
                }
            });

            AlertDialog rateDialog = rateDialogBuilder.create();
            rateDialog.show();

        } else {
            // Once rated, back presses behave as normal.
            super.onBackPressed();
        }
    }
}
