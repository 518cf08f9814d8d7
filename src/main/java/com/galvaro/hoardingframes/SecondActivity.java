package com.galvaro.hoardingframes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the cropped photo given as the intent's data, and lays over it the frame whose drawable id
 * FrameActivity returns as the int extra "BANNER_ID".
 */
public class SecondActivity extends AppCompatActivity {

    static final int REQUEST_FRAME = 2;
    private ImageView frameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);
        ImageView photoView = findViewById(R.id.photo);
        photoView.setImageURI(getIntent().getData());
        frameView = findViewById(R.id.frame);

        findViewById(R.id.btn_frames).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(SecondActivity.this, FrameActivity.class), REQUEST_FRAME);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, a cancelled pick among them, leaves the screen as it was.
        if (requestCode == REQUEST_FRAME && resultCode == RESULT_OK) {
            frameView.setImageResource(data.getIntExtra("BANNER_ID", 0));
        }
    }
}
