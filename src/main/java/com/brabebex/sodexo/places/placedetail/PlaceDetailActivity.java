package com.brabebex.sodexo.places.placedetail;

import android.os.Bundle;

import com.brabebex.sodexo.BaseActivity;
import com.brabebex.sodexo.R;

import app.comment.PlaceDetailFragment;

/**
 * Hosts a place's detail. The extras the lists start it with (placeDetail, passType, fromScreen)
 * become PlaceDetailFragment's arguments; the screens it opens (comment, map, gallery) replace it
 * in content_main.
 */
public class PlaceDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_detail);
        if (savedInstanceState == null) {
            replaceFragment(new PlaceDetailFragment(), R.id.content_main, false, getIntent().getExtras());
        }
    }
}
