/*
 * Shows a photo region chosen earlier, lists sketch filters read from an asset list, runs the
 * tapped filter through a TensorFlow graph in a background task, and lets a slider blend the
 * result over the unfiltered crop before saving. onCreate hands the path, scale and center from
 * the intent extras to the zoomable preview; once the preview reports the image loaded,
 * loadFilters builds one thumbnail per filter. A tap reaches onClick, which crops the photo once
 * into scaledBitmap and starts FilterTask, whose result is cached under a key made from path,
 * scale, center, filter name and version. onPostExecute stores that result as appliedBitmap, and
 * blendWithOpacity then draws it over scaledBitmap into resultBitmap, which is shown and saved.
 * The busy flag keeps a second full-image run from starting while one is in flight.
 */
package com.seltalio.sketchphotoeditor;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import app.editor.listeners.ImageCache;
import app.editor.listeners.MixedTextSlider;
import app.editor.listeners.SketchAdListener;
import app.editor.listeners.SketchButtonListener;
import app.editor.listeners.common.Constants;

import com.seltalio.sketchphotoeditor.activity.MainActivity;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lib.imaging.BitmapUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.tensorflow.contrib.android.TensorFlowInferenceInterface;

public class Sketch_Photo_Activity extends AppCompatActivity implements View.OnClickListener {

    public ImageView saveButton;
    /**
     * Filled by the save listener with a drawing of the frame; being static, it stays reachable
     * after this activity is left.
     */
    public static Bitmap snapshot;
    public FrameLayout frame;
    /**
     * Tensor buffer shared by the FilterTask steps: preProcess writes the model input, inference
     * overwrites it with the output, and postProcess reads it. It holds three floats per pixel in
     * color mode and one otherwise.
     */
    public float[] floatBuffer;
    /**
     * ARGB pixels of the model input, length inputWidth * inputHeight; postProcess reuses the same
     * array for the output pixels.
     */
    public int[] pixelBuffer;
    public SeekBar opacityBar;
    public InterstitialAd interstitialAd;
    /**
     * Null when no filter is selected; the selected filter's thumbView shows its thumbnail with
     * the check mark drawn over it.
     */
    public  FilterInfo selectedFilter = null;
    public List<FilterInfo> filters;
    public String path;

    static {
        // Loads the native inference library when the class is loaded, before preProcess creates
        // any TensorFlowInferenceInterface.
        System.loadLibrary("tensorflow_inference");
    }

    /**
     * Puts the plain thumbnail back on the previously selected filter, then draws check.png over a
     * copy of the new filter's thumbnail at alpha 157, about 62% of 255. If the asset cannot be
     * opened, selectedFilter is still updated but no mark is drawn.
     */
    public final void selectFilter(FilterInfo selected) {
        if (selectedFilter != null) {
            try{
                selectedFilter.thumbView.setImageBitmap(selectedFilter.thumbnail);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        selectedFilter = selected;
        InputStream in = null;
        try {
            in = getAssets().open("check.png");
            Bitmap thumbnail = selected.thumbnail;
            Bitmap checkMark = BitmapFactory.decodeStream(in);
            in.close();

            // Drawing into a new bitmap leaves the stored thumbnail unmarked, so it can be
            // restored when the selection moves.
            Bitmap result = Bitmap.createBitmap(thumbnail.getWidth(), thumbnail.getHeight(), thumbnail.getConfig());
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(thumbnail, 0f, 0f, null);
            Paint paint = new Paint();
            paint.setAlpha(157);
            canvas.drawBitmap(checkMark, 0f, 0f, paint);
            selected.thumbView.setImageBitmap(result);
        } catch (IOException e) {
            e.printStackTrace();

        }

    }

    /**
     * Runs onBackPressed first, then navigates up if a parent intent is declared, either by
     * rebuilding the task stack or by plain up navigation. Returns true only when a parent intent
     * exists.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        Intent upIntent = getSupportParentActivityIntent();
        if (upIntent != null) {
            if (supportShouldUpRecreateTask(upIntent)) {
                TaskStackBuilder b = TaskStackBuilder.create(this);
                onCreateSupportNavigateUpTaskStack(b);

                onPrepareSupportNavigateUpTaskStack(b);
                if (b.getIntentCount() == 0) {
                    throw new IllegalStateException("No intents added to TaskStackBuilder; cannot startActivities");
                }
                Intent[] array = b.getIntents();
                // The first intent gets NEW_TASK and CLEAR_TASK, so the rebuilt stack replaces the
                // current task instead of stacking on top of it.
                array[0] = new Intent(array[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                ContextCompat.startActivities(this, array, null);
                try {
                    // If finishing the whole affinity throws IllegalStateException, only this
                    // activity is finished.
                    ActivityCompat.finishAffinity(this);
                } catch (IllegalStateException unused) {
                    finish();
                }
            } else {

                supportNavigateUpTo(upIntent);
            }
            return true;
        }
        return false;
    }

    /**
     * Builds the crop only once; later calls do nothing while scaledBitmap is set. The crop size
     * is the preview size divided by the zoom scale: a 1080x1080 view at scale 2.0 gives a 540x540
     * region around center, cut from the photo in full resolution.
     */
    public void createScaledBitmap() {

        if (scaledBitmap == null) {
            try {
                int w = (int) (previewView.getWidth() / scale);
                int h = (int) (previewView.getHeight() / scale);

                Bitmap photo = null;

                try {
                    // On IOException the photo stays null and is passed on as is.
                    photo = MediaStore.Images.Media.getBitmap(this.getContentResolver(), Uri.parse(path));
                } catch (IOException error) {

                    error.printStackTrace();
                }

                // The preview turns the photo by its EXIF orientation, so the crop is cut from it
                // turned the same way.
                Bitmap cropped = BitmapUtils.cropToCenter(BitmapUtils.rotate(photo, previewView.getAppliedOrientation()), w, h, center);
                // The fitted crop becomes scaledBitmap, the base for every filter run, for the
                // blend and for removeEffect.
                scaledBitmap = BitmapUtils.fitToSize(cropped, 960);
                BitmapUtils.scaleToSize(scaledBitmap, 480);

                // The zoomable preview is hidden and the plain crop takes its place, so later
                // filter results replace the same picture view.
                previewView.setVisibility(View.GONE);
                pictureView.setImageBitmap(scaledBitmap);


            } catch (OutOfMemoryError error) {
                error.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException error) {
                error.printStackTrace();
            } catch (ActivityNotFoundException error) {
                error.printStackTrace();
            } catch (Resources.NotFoundException error) {
                error.printStackTrace();
            } catch (NullPointerException error) {
                error.printStackTrace();
            } catch (StackOverflowError error) {
                error.printStackTrace();
            } catch (IllegalArgumentException error) {
                error.printStackTrace();
            }
        }

    }

    /**
     * One filter entry from filters.json. It reads name, version, display and color, then loads
     * the thumbnail asset name-vVERSION-thumb.jpg scaled to 200; for name "pencil" and version "2"
     * that is "pencil-v2-thumb.jpg". A JSON or IO error is printed and leaves the fields not yet
     * set as null.
     */
    private class FilterInfo {
        public String name;
        public String version;
        public String displayName;
        public String colorMode;
        public Bitmap thumbnail;
        public ImageView thumbView;
        /**
         * Last opacity chosen for this filter, 0 to 255; onPostExecute moves the slider back to it
         * when the filter is applied again.
         */
        public int alpha = 255;

        public FilterInfo(JSONObject filterJson) {
            try {
                name = filterJson.getString("name");
                version = filterJson.getString("version");
                displayName = filterJson.getString("display");
                colorMode = filterJson.getString("color");
                try (InputStream in = getAssets().open(name + "-v" + version + "-thumb.jpg")) {
                    thumbnail = BitmapUtils.scaleToSize(BitmapFactory.decodeStream(in), 200);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public String getModelUrl(int size) {
            String shape = "";
            switch (size) {
                case 1:
                    shape = "rect";
                    break;
                case 2:
                    shape = "square";
                    break;
                case 3:
                    shape = "thumb";
                    break;
                default:
                    return null;
            }

            return "file:///android_asset/" + name + "-" + shape + "-v" + this.version + ".pb";
        }
    }


    /**
     * Applies one filter to one bitmap off the UI thread. doInBackground returns a cached result
     * if the key in params[0] is known; otherwise it picks the model size, then calls preProcess,
     * inference, postProcess and finishBitmap in that order and caches the result. Thumbnail runs
     * (sizeMode 3) only replace the filter's thumbnail; full runs update the main picture, the
     * slider and the busy flag.
     */
    private class FilterTask extends AsyncTask<String, Integer, Boolean> {
        public FilterInfo filter;
        public Bitmap sourceBitmap;
        public Bitmap outputBitmap;
        public ImageView targetView;
        public Bitmap resultBitmap;
        /**
         * Stays 0 for full images until doInBackground picks 1 or 2; 3 marks a thumbnail run.
         */
        public int sizeMode;
        public TensorFlowInferenceInterface inferenceHelper;
        /**
         * True when a portrait input was turned 90 degrees so the model always sees a landscape
         * image; finishBitmap turns the output back by -90.
         */
        public boolean rotated;
        public long startMillis, endMillis, processTime;
        public int inputWidth, inputHeight;
        public Bitmap processedBitmap;

        public FilterTask(FilterInfo filter, Bitmap sourceBitmap,
                          ImageView target, Boolean thumbnail) {
            this.filter = filter;
            this.sourceBitmap = sourceBitmap;
            this.targetView = target;
            // Passing false leaves sizeMode at 0 for doInBackground to decide; a null Boolean
            // would throw here on unboxing.
            if (thumbnail) this.sizeMode = 3;
        }

        @Override
        public Boolean doInBackground(String... params) {

            // A cache hit skips all model work and reuses the stored result as it is.
            Bitmap prev = filterCache.loadBitmap(params[0]);
            if (prev != null) {
                resultBitmap = prev;
            } else {
                rotated = false;
                processedBitmap = sourceBitmap;
                try {
                    // Thumbnail mode reads a fixed 480x480 region in preProcess, so getPixels
                    // needs a source at least that large.
                    if (sizeMode == 3) {
                        processedBitmap = sourceBitmap;
                        inputWidth = 480;
                        inputHeight = 480;
                    } else {
                        System.out.println("[devtest] o-w:" + sourceBitmap.getWidth() + ", o-h:" + sourceBitmap.getHeight());
                        // A portrait bitmap is turned so its long side becomes the width: 540x960
                        // becomes 960x540.
                        if (sourceBitmap.getWidth() < sourceBitmap.getHeight()) {
                            processedBitmap = BitmapUtils.rotate(sourceBitmap, 90);
                            rotated = true;
                        }
                        System.out.println("[devtest] i-w:" + sourceBitmap.getWidth() + ", i-h:" + sourceBitmap.getHeight());
                        inputWidth = 960;
                        // The height after turning picks the model. 960x540 stays rect with no
                        // resize; 960x720 has height above 540, so it uses the square model and is
                        // stretched to 960x960.
                        inputHeight = processedBitmap.getHeight();

                        try {
                            if (inputHeight <= 540) {
                                inputHeight = 540;
                                sizeMode = 1;

                                // The resize is skipped when the bitmap already has the exact
                                // model size.
                                if (processedBitmap.getHeight() != 540 || processedBitmap.getWidth() != 960) {
                                    processedBitmap = BitmapUtils.resizeTo(processedBitmap, 960, 540);
                                }

                            } else {
                                inputHeight = 960;
                                sizeMode = 2;

                                if (processedBitmap.getHeight() != 960 || processedBitmap.getWidth() != 960) {
                                    processedBitmap = BitmapUtils.resizeTo(processedBitmap, 960, 960);
                                }

                            }
                        } catch (OutOfMemoryError error) {
                            error.printStackTrace();
                        } catch (ArrayIndexOutOfBoundsException error) {
                            error.printStackTrace();
                        } catch (ActivityNotFoundException error) {
                            error.printStackTrace();
                        } catch (Resources.NotFoundException error) {
                            error.printStackTrace();
                        } catch (NullPointerException error) {
                            error.printStackTrace();
                        } catch (StackOverflowError error) {
                            error.printStackTrace();
                        } catch (IllegalArgumentException error) {
                            error.printStackTrace();
                        }
                    }


                } catch (OutOfMemoryError error) {
                    error.printStackTrace();
                } catch (ArrayIndexOutOfBoundsException error) {
                    error.printStackTrace();
                } catch (ActivityNotFoundException error) {
                    error.printStackTrace();
                } catch (Resources.NotFoundException error) {
                    error.printStackTrace();
                } catch (NullPointerException error) {
                    error.printStackTrace();
                } catch (StackOverflowError error) {
                    error.printStackTrace();
                } catch (IllegalArgumentException error) {
                    error.printStackTrace();
                }
                // The order is required: preProcess creates the graph interface and feeds the
                // buffers, inference runs it and fetches into the same buffer, postProcess
                // rebuilds pixels, and finishBitmap restores the size.
                preProcess();
                inference();

                postProcess();
                finishBitmap();
                // Stores the final, resized result, so the same crop with the same filter and
                // version is served from the cache next time.
                filterCache.saveBitmap(params[0], resultBitmap);
            }
            // onPostExecute does not read this flag.
            return true;
        }

        /**
         * Loads the graph for the current sizeMode and reads inputWidth x inputHeight pixels, with
         * a row stride of inputWidth, as floats from 0 to 255. Color mode feeds R, G, B in that
         * order as shape [1, h, w, 3]; otherwise it feeds luminance as [1, h, w, 1]. For pixel
         * 0xFF8040C0 the color values are 128, 64, 192, and the gray value is 128*0.299 + 64*0.587
         * + 192*0.114 = 97.728.
         */
        private void preProcess() {
            Log.e("preProcess", "preProcess: " + filter.getModelUrl(sizeMode));
            inferenceHelper = new TensorFlowInferenceInterface(getAssets(), filter.getModelUrl(sizeMode));

            pixelBuffer = new int[inputWidth * inputHeight];

            processedBitmap.getPixels(pixelBuffer, 0, inputWidth, 0, 0, inputWidth, inputHeight);
            if (filter.colorMode.equals("color")) {
                System.out.println("[devtest] filter.color == color");
                floatBuffer = new float[inputWidth * inputHeight * 3];

                for (int i = 0; i < pixelBuffer.length; ++i) {
                    int p = pixelBuffer[i];

                    floatBuffer[i * 3 + 0] = (p >> 16) & 0xFF;
                    floatBuffer[i * 3 + 1] = (p >> 8) & 0xFF;
                    floatBuffer[i * 3 + 2] = (p >> 0) & 0xFF;
                }

                inferenceHelper.feed("deepsketch/input", floatBuffer, 1, inputHeight, inputWidth, 3);
            } else {
                floatBuffer = new float[inputWidth * inputHeight];

                for (int i = 0; i < pixelBuffer.length; ++i) {
                    int p = pixelBuffer[i];

                    floatBuffer[i] = Color.red(p) * 0.299f + Color.green(p) * 0.587f + Color.blue(p) * 0.114f;
                }

                inferenceHelper.feed("deepsketch/input", floatBuffer, 1, inputHeight, inputWidth, 1);
            }
        }

        /**
         * fetch writes the output node into floatBuffer, overwriting the input values. close
         * releases the native session, and each run creates a new interface in preProcess.
         */
        private void inference() {
            inferenceHelper.run(
                    new String[]{"deepsketch/output"}, false);

            inferenceHelper.fetch("deepsketch/output", floatBuffer);
            inferenceHelper.close();
        }


        /**
         * Truncates each float to an int and packs it as an opaque ARGB pixel; gray mode puts the
         * same value in red, green and blue, so 97.728 becomes 97 (0x61) and the pixel 0xFF616161.
         */
        private void postProcess() {
            if (filter.colorMode.equals("color")) {
                try {
                    for (int i = 0; i < pixelBuffer.length; ++i) {
                        int x = i * 3;
                        pixelBuffer[i] = 0xff000000 | ((int) floatBuffer[x + 0]) << 16 | ((int) floatBuffer[x + 1]) << 8 | ((int) floatBuffer[x + 2]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                try {
                    for (int i = 0; i < pixelBuffer.length; ++i) {
                        pixelBuffer[i] = 0xff000000 | ((int) floatBuffer[i] << 16) | ((int) floatBuffer[i] << 8) | (int) floatBuffer[i];
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The bitmap has the model's size, not the source size; finishBitmap resizes it back.
            outputBitmap = Bitmap.createBitmap(inputWidth, inputHeight, Bitmap.Config.ARGB_8888);
            outputBitmap.setPixels(pixelBuffer, 0, inputWidth, 0, 0, inputWidth, inputHeight);
            System.out.println("[devtest] inferencing succeeded");
        }


        /**
         * Thumbnails are scaled to 200x200 and returned. Otherwise the rotation is undone and the
         * output is resized to the source size: a 540x960 source is turned to 960x540, processed
         * by the rect model, turned by -90 back to 540x960, then resized to 540x960.
         */
        public final void finishBitmap() {
            if (sizeMode == 3) {
                try {
                    resultBitmap = BitmapUtils.resizeTo(outputBitmap, 200, 200);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (rotated) {
                try {
                    outputBitmap = BitmapUtils.rotate(outputBitmap, -90);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            resultBitmap = BitmapUtils.resizeTo(outputBitmap, sourceBitmap.getWidth(),
                    sourceBitmap.getHeight());
        }

        /**
         * Runs on the UI thread before the work starts; only full-image runs show the spinner.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (sizeMode != 3) {
                try {
                    startMillis = System.currentTimeMillis();
                    ProgressBar p = (SpinKitView) findViewById(R.id.progress_circle);
                    p.setProgress((int) startMillis);
                    p.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }

        @Override
        public void onProgressUpdate(Integer... progress) {

        }

        /**
         * On the UI thread, a thumbnail run stores its result as the filter's new thumbnail and
         * stops there. A full run hides the spinner, shows the result, keeps it as the mask for
         * blending, shows the slider, attaches the touch listener and clears busy.
         */
        @Override
        public void onPostExecute(Boolean result) {

            if (sizeMode == 3) {
                try {
                    filter.thumbnail = resultBitmap;
                    targetView.setImageBitmap(resultBitmap);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            findViewById(R.id.progress_circle).setVisibility(View.GONE);
            targetView.setImageBitmap(resultBitmap);
            // appliedBitmap keeps the raw filtered image for blendWithOpacity, and resultBitmap is
            // the image the save listener writes.
            appliedBitmap = Sketch_Photo_Activity.this.resultBitmap = resultBitmap;
            opacityBar.setVisibility(View.VISIBLE);
            attachTouchListener(Sketch_Photo_Activity.this);
            // Until this point onClick ignores taps, so only one full-image run is active at a
            // time.
            busy = false;

            // This moves the slider to the alpha last used with this filter (255 by default) and
            // draws the blend, as the slider calls no listener when it already stands there.
            setOpacityProgress(Sketch_Photo_Activity.this, filter.alpha);
            blendWithOpacity(Sketch_Photo_Activity.this, filter.alpha);
            processTime = endMillis - startMillis;
            Bundle bundle = new Bundle();
            bundle.putString("filter_name", filter.name);
            bundle.putString("filter_version", filter.version);
            bundle.putString("process_time", String.valueOf(processTime));
        }
    }


    /**
     * The view id is the filter's list index set in loadFilters. Tapping a different filter
     * selects it, crops the photo if needed and starts a FilterTask; tapping the selected filter
     * again clears the selection and shows the plain crop. Taps are ignored while busy is true.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id >= 0 && id <= filters.size() && !busy) {
            try {


                FilterInfo clickedFilter = filters.get(id);
                if (clickedFilter != selectedFilter) {
                    busy = true;
                    selectFilter(clickedFilter);

                    // Cache key for this crop and filter: path "/p.jpg", scale 2.0, center (10,
                    // 20) and filter "pencil" version "2" give "/p.jpg//2.0//PointF(10.0,
                    // 20.0)//pencil//2".
                    String filterID = path + "//" + scale.toString() + "//" + center.toString() + "//" + clickedFilter.name + "//" + clickedFilter.version;
                    // Set before the task runs, so saving is allowed as soon as a run has started.
                    effectApplied = true;
                    if (scaledBitmap == null)
                        createScaledBitmap();
                    // An unreadable photo leaves no crop: no filter runs, and none counts as applied.
                    if (scaledBitmap == null) {
                        busy = effectApplied = false;
                        return;
                    }

                    new FilterTask(clickedFilter, scaledBitmap, pictureView, false).execute(filterID);
                } else {
                    // The plain thumbnail is restored and the selection cleared before
                    // removeEffect, so later slider moves no longer change this filter's stored
                    // alpha.
                    clickedFilter.thumbView.setImageBitmap(selectedFilter.thumbnail);
                    selectedFilter = null;

                    removeEffect();
                }

            } catch (OutOfMemoryError error) {
                error.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException error) {
                error.printStackTrace();
            } catch (ActivityNotFoundException error) {
                error.printStackTrace();
            } catch (Resources.NotFoundException error) {
                error.printStackTrace();
            } catch (NullPointerException error) {
                error.printStackTrace();
            } catch (StackOverflowError error) {
                error.printStackTrace();
            } catch (IllegalArgumentException error) {
                error.printStackTrace();
            }

        }
    }

    /**
     * Reads filters.json in one piece and parses it as an array. For each entry it creates a
     * FilterInfo, inflates a filter layout with its label and thumbnail, and adds it to
     * style_container. Any exception ends the loop, and entries already added stay in place.
     */
    public final void loadFilters() {
        try {
            InputStream in = getAssets().open("filters.json");

            // available() is taken as the full length of the asset stream, and a single read fills
            // the buffer.
            int size = in.available();
            byte[] buffer = new byte[size];
            in.read(buffer);
            in.close();

            JSONArray filtersArray = new JSONArray(new String(buffer, "UTF-8"));
            LinearLayout horizontal = (LinearLayout) findViewById(R.id.style_container);
            LayoutInflater inflater = getLayoutInflater();
            int length = filtersArray.length();
            for (int i = 0; i < length; ++i) {
                FilterInfo f = new FilterInfo(filtersArray.getJSONObject(i));

                filters.add(f);

                View filter = inflater.inflate(R.layout.filter, null);

                TextView filterText = (TextView) filter.findViewById(R.id.filterText);
                filterText.setText(f.displayName);
                ImageView image = (ImageView) filter.findViewById(R.id.filterImage);
                f.thumbView = image;
                image.setImageBitmap(f.thumbnail);
                // The view id equals the list index, 0 to n-1, which onClick uses to find the
                // filter again.
                image.setId(i);
                image.setOnClickListener(this);

                horizontal.addView(filter);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    public SubsamplingScaleImageView previewView;
    public ImageCache filterCache;
    public ImageView pictureView;
    public Bitmap defaultBitmap;
    public Boolean effectApplied = false;
    public ImageView backButton;
    public Float scale;
    public PointF center;

    /**
     * Installs a MixedTextSlider as the touch handler of the picture view; removeEffect takes it
     * off again.
     */
    public static void attachTouchListener(Sketch_Photo_Activity activity) {
        activity.pictureView.setOnTouchListener(new MixedTextSlider(activity, activity.getBaseContext()));
    }

    /**
     * Moving the bar through code still calls OpacityChangeListener, which blends again.
     */
    public static void setOpacityProgress(Sketch_Photo_Activity activity, int progress) {
        activity.opacityBar.setProgress(progress);
    }

    /**
     * Draws scaledBitmap, then appliedBitmap at the given alpha from 0 to 255, into a new
     * resultBitmap and shows it; progress 128 lays the filtered image at about 50% over the crop.
     * Both bitmaps must be non-null, and both are drawn at 0,0, which lines up because
     * finishBitmap resizes the output to the crop's size.
     */
    public static void blendWithOpacity(Sketch_Photo_Activity activity, int progress) {
        Bitmap base = activity.scaledBitmap;
        Bitmap mask = activity.appliedBitmap;

        // A new bitmap on each call, so an earlier resultBitmap is never drawn into.
        activity.resultBitmap = Bitmap.createBitmap(base.getWidth(), base.getHeight(), base.getConfig());

        Canvas canvas = new Canvas(activity.resultBitmap);
        canvas.drawBitmap(base, 0f, 0f, null);

        Paint paint = new Paint();
        paint.setAlpha(progress);
        canvas.drawBitmap(mask, 0f, 0f, paint);
        activity.pictureView.setImageBitmap(activity.resultBitmap);
        // No filter is selected after the current one has been tapped again
        if (activity.selectedFilter != null) {
            activity.selectedFilter.alpha = progress;
        }


    }

    public static void loadFiltersOnImageReady(Sketch_Photo_Activity activity) {
        activity.loadFilters();


    }

    /**
     * Shows the interstitial only when one has finished loading; otherwise it calls
     * continueWithoutAd straight away.
     */
    public static void showInterstitialAd(Sketch_Photo_Activity activity) {
        if (activity.interstitialAd != null && activity.interstitialAd.isLoaded()) {
            activity.interstitialAd.show();
        } else {
            activity.continueWithoutAd();
        }
    }

    public final void continueWithoutAd() {
    }

    public static int[] getPixelBuffer(Sketch_Photo_Activity activity) {
        return activity.pixelBuffer;
    }

    public static SeekBar getOpacityBar(Sketch_Photo_Activity activity) {
        return activity.opacityBar;
    }

    /**
     * A static method cannot call super, so it goes through callSuperBackPressed to reach the base
     * class's back handling.
     */
    public static void goBack(Sketch_Photo_Activity activity) {
        activity.callSuperBackPressed();
    }

    private void callSuperBackPressed() {
        super.onBackPressed();
    }

    /**
     * resultBitmap is the blended image that is shown and saved, appliedBitmap is the raw filter
     * output, and scaledBitmap is the crop, which stays null until the first filter tap.
     */
    public Bitmap resultBitmap = null;
    public Bitmap appliedBitmap = null;
    public Bitmap scaledBitmap = null;
    /**
     * True while a full-image FilterTask is running; onPostExecute clears it.
     */
    public Boolean busy = false;

    public static void onAdClosed(Sketch_Photo_Activity activity) {
        activity.continueWithoutAd();
    }

    /**
     * Sets up the views and listeners, the shared cache, the preview from intent extras, the
     * opacity slider and the ad. Filters are not loaded here; they load once the preview reports
     * the image loaded.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_style);
        this.setTitle("Sketch Effect");
        ActionBar actionBar = getSupportActionBar();
        frame=findViewById(R.id.frm1);
        saveButton = (ImageView) findViewById(R.id.save1);

        saveButton.setOnClickListener(new SaveClickListener());

        if (actionBar != null) {
            try {
                actionBar.setDisplayHomeAsUpEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        filters = new ArrayList<>();
        backButton = (ImageView) this.findViewById(R.id.Back);
        pictureView = (ImageView) this.findViewById(R.id.picture_view);
        previewView = (SubsamplingScaleImageView) this.findViewById(R.id.pre_view);
        defaultBitmap = Constants.defaultImage;
        pictureView.setImageBitmap(defaultBitmap);
        previewView.setOnImageEventListener(new PreviewEventListener());

        // One static ImageCache is shared by all instances of this activity, so cached filter
        // results stay available when it is opened again.
        if (ImageCache.instance == null) ImageCache.instance = new ImageCache();
        filterCache = ImageCache.instance;
        Intent i = getIntent();
        if (i != null) {
            try {
                Bundle extras = i.getExtras();
                // Missing extras throw a NullPointerException, caught below; the preview then gets
                // no image, and the filter list is never built.
                path = extras.getString("path");
                center = new PointF();
                center.x = extras.getFloat("center_x");
                center.y = extras.getFloat("center_y");
                scale = extras.getFloat("scale");
                // Using EXIF orientation here makes getAppliedOrientation in createScaledBitmap
                // match what the preview shows.
                previewView.setOrientation(SubsamplingScaleImageView.ORIENTATION_USE_EXIF);
                previewView.setImage(ImageSource.uri(path));
                // The preview uses the same scale and center that createScaledBitmap uses for the
                // crop, so the filtered image covers the region that was on screen.
                previewView.setScaleAndCenter(scale, center);

            } catch (OutOfMemoryError error) {
                error.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException error) {
                error.printStackTrace();
            } catch (ActivityNotFoundException error) {
                error.printStackTrace();
            } catch (Resources.NotFoundException error) {
                error.printStackTrace();
            } catch (NullPointerException error) {
                error.printStackTrace();
            } catch (StackOverflowError error) {
                error.printStackTrace();
            } catch (IllegalArgumentException error) {
                error.printStackTrace();
            }
        }
        opacityBar = (SeekBar) this.findViewById(R.id.seekBar);
        opacityBar.setOnSeekBarChangeListener(new OpacityChangeListener());

        backButton.setOnClickListener(new SketchButtonListener(this));
        // Initialize an InterstitialAd
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.ad_id_interstitial));
        interstitialAd.setAdListener(new SketchAdListener(this));

        // A new request is made only when no load is in progress or already finished.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }


    }

    /**
     * Points all three bitmaps at the plain crop, so a later blend or save uses the unfiltered
     * image, and takes the touch listener off the picture.
     */
    public final void removeEffect() {
        pictureView.setImageBitmap(scaledBitmap);

        appliedBitmap = resultBitmap = scaledBitmap;

        pictureView.setOnTouchListener(null);
    }

    /**
     * Saves resultBitmap as JPEG at quality 90 into a "Sketch Photo Maker" folder under external
     * storage, named "Sketch-" plus a yyyyMMdd_HHmmss timestamp. The activity is passed to
     * saveJpeg only when sharing is true. Returns the full file path.
     */
    public final String saveCurrentImage(boolean sharing) {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        System.out.println("[devtest] saveCurrentImage");
        String root = Environment.getExternalStorageDirectory().toString();

        File myDir = new File(root + "/Sketch Photo Maker");
        myDir.mkdirs();
        String fname = "Sketch-" + timeStamp + ".jpg";

        String finalPath = myDir.getPath() + "/" + fname;

        Log.e("sss", "sss");
        BitmapUtils.saveJpeg(resultBitmap, finalPath, 90, (sharing ? this : null));
        return finalPath;
    }


    /**
     * Saving needs an applied effect; otherwise a toast asks for one. It saves the JPEG, captures
     * the frame into snapshot, starts MainActivity, then shows the interstitial if one is ready.
     */
    class SaveClickListener implements View.OnClickListener {

        public SaveClickListener() {
        }

        public void onClick(View view) {
            if (effectApplied) {
                BitmapUtils.theme="five";
                saveCurrentImage(true);
                // The snapshot has the frame's current on-screen size, and frame.draw paints the
                // frame's view tree into it.
                Sketch_Photo_Activity.snapshot=Bitmap.createBitmap(frame.getWidth(),frame.getHeight(),Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(Sketch_Photo_Activity.snapshot);
                frame.draw(canvas);
                Intent intent = new Intent(Sketch_Photo_Activity.this, MainActivity.class);
                startActivity(intent);
                showInterstitialAd(Sketch_Photo_Activity.this);

            } else {
                Toast.makeText(Sketch_Photo_Activity.this, "Please Apply Effect First", Toast.LENGTH_SHORT).show();
            }


        }
    }

    /**
     * Only onImageLoaded reacts, so the filter list is built after the preview has decoded the
     * photo.
     */
    class PreviewEventListener implements SubsamplingScaleImageView.OnImageEventListener {

        @Override
        public void onReady() {

        }

        @Override
        public void onImageLoaded() {
            loadFiltersOnImageReady(Sketch_Photo_Activity.this);
        }

        @Override
        public void onPreviewLoadError(Exception e) {

        }

        @Override
        public void onImageLoadError(Exception e) {

        }

        @Override
        public void onTileLoadError(Exception e) {

        }

        @Override
        public void onPreviewReleased() {

        }
    }

    /**
     * Every change, from the user or from setProgress, redraws the blend at the new value.
     */
    class OpacityChangeListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            blendWithOpacity(Sketch_Photo_Activity.this, progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }


}
