/*
 * Shows a bundled asset image run through GPUImage and redraws it on each tap of the image view.
 * onCreate builds the field GPUImage from the asset, gives it GPUImage's base filter and shows the
 * result. Each click advances filterIndex, builds a fresh GPUImage from the asset chosen by
 * getImageName, applies the filter from createFilter and puts the rendered bitmap into the same
 * view.
 */
package com.dorvira.cheek.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvira.camera_common.util.JsonFileUtil;
import com.dorvira.cheek.App;

import com.selfie.sweet.camera.R;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class TestActivity extends Activity {

    private static final String TAG = TestActivity.class.getSimpleName();

    @BindView(R.id.imageView)
    public ImageView imageView;

    /**
     * Starts at 0, and from the first click on it cycles through 1 to 9.
     */
    private int filterIndex = 0;
    private GPUImage gpuImage;
    /**
     * Starts false in onCreate and is toggled on every click.
     */
    private boolean flipped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_activity);
        // Binding has to come before showImage, which writes to imageView.
        ButterKnife.bind(this);

        flipped = false;
        gpuImage = new GPUImage(TestActivity.this);
        gpuImage.setImage(JsonFileUtil.loadBitmapFromAssets(App.getAppContext(), "origin_1024.png"));
        gpuImage.setFilter(new GPUImageFilter());

        showImage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.imageView)
    public void onClick() {
        filterIndex++;
        // Wraps 10 back to 1, so successive clicks give 1, 2, ..., 9, 1, 2, ...
        if (filterIndex > 9) filterIndex -= 9;

        // This local instance shadows the field, so clicks never touch the GPUImage set up in
        // onCreate.
        GPUImage gpuImage = new GPUImage(TestActivity.this);
        gpuImage.setImage(JsonFileUtil.loadBitmapFromAssets(App.getAppContext(), getImageName(filterIndex)));

        if (flipped) {
            flipped = false;
            gpuImage.setFilter(createFilter(filterIndex));
        }
        else {
            flipped = true;
            gpuImage.setFilter(createFilter(filterIndex));
        }

        imageView.setImageBitmap(gpuImage.getBitmapWithFilterApplied());
    }

    private void showImage() {
        imageView.setImageBitmap(gpuImage.getBitmapWithFilterApplied());
    }

    /**
     * Ignores the index and always returns GPUImage's base filter, which passes the image through
     * unchanged.
     */
    private GPUImageFilter createFilter(int filterIndex) {
        return new GPUImageFilter();
    }

    private String getImageName(int index) {
        // Only the default branch exists, so every index, even or odd, maps to the same asset
        // name.
        switch (index % 2) {
            default: return "origin_1024.png";
        }
    }
}
