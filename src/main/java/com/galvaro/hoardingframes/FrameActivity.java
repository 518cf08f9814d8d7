/*
 * Shows the bundled hoarding drawables in a grid and returns the tapped one to whichever activity
 * started this screen for a result. The adapter and the click listener share the banners array and
 * use the same position: the adapter takes its length and each cell's drawable id, and the
 * listener returns the id at the tapped position. So the returned id always matches the image the
 * user tapped. Banner and interstitial ads are also loaded when the screen is created.
 */
package com.galvaro.hoardingframes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;
import com.galvaro.ads.MyAdmob;

public class FrameActivity extends AppCompatActivity {

    /**
     * Drawable resource ids in grid order. Adding or removing an entry changes both the grid and
     * the set of ids that can be returned.
     */
    int[] banners = {R.drawable.hoardinga1
            , R.drawable.hoardinga2
            , R.drawable.hoardinga3
            , R.drawable.hoardinga4
            , R.drawable.hoardinga5
            , R.drawable.hoardinga6
            , R.drawable.hoardinga7
            , R.drawable.hoardinga8
            , R.drawable.hoardinga9
            , R.drawable.hoardinga10
            , R.drawable.hoardinga11
            , R.drawable.hoardinga12
            , R.drawable.hoardinga13
            , R.drawable.hoardinga14
            , R.drawable.hoardinga15
            , R.drawable.hoardinga16
            , R.drawable.hoardinga17
            , R.drawable.hoardinga18
            , R.drawable.hoardinga19
            , R.drawable.hoardinga20
            , R.drawable.hoardinga21
            , R.drawable.hoardinga22
            , R.drawable.hoardinga23
            , R.drawable.hoardinga24
            , R.drawable.hoardinga25
            , R.drawable.hoardinga26
            , R.drawable.hoardinga27
            , R.drawable.hoardinga28
            , R.drawable.hoardinga29
            , R.drawable.hoardinga30
            , R.drawable.hoardinga31
            , R.drawable.hoardinga32
            , R.drawable.hoardinga33
            , R.drawable.hoardinga34
            , R.drawable.hoardinga35
            , R.drawable.hoardinga36
            , R.drawable.hoardinga37
            , R.drawable.hoardinga38
            , R.drawable.hoardinga39
            , R.drawable.hoardinga40
            , R.drawable.hoardinga41};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);

        GridView posterGrid = findViewById(R.id.posterGrid);
        posterGrid.setAdapter(new PosterGridAdapter());
        posterGrid.setOnItemClickListener(new PosterGridListener());

        MyAdmob myAdmob = new MyAdmob(this);
        myAdmob.createAdmobInterstitial();
        myAdmob.createAdmobBanner(this);
    }

    class PosterGridListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The result carries the raw drawable resource id under the BANNER_ID key. For
            // example, a tap at position 0 returns R.drawable.hoardinga1 with RESULT_OK.
            Intent resultIntent = new Intent();
            resultIntent.putExtra("BANNER_ID", banners[position]);
            setResult(Activity.RESULT_OK, resultIntent);
            FrameActivity.this.finish();
        }
    }

    class PosterGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The cell count comes straight from the array, so the grid has 41 cells.
            return banners.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each cell gets a new ImageView. Picasso loads the drawable scaled to 400 by 300
            // pixels and shows icon_loading until the image is ready.
            ImageView imageView = new ImageView(FrameActivity.this);
            Picasso.with(FrameActivity.this).load(banners[position]).resize(400, 300).placeholder(R.drawable.icon_loading).into(imageView);
            return imageView;
        }
    }
}
