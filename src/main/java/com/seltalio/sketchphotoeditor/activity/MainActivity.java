/*
 * Builds a photo editor screen that layers a background, a sketch picture, stickers and text
 * inside frame_layout, then saves that layer stack as a JPEG. onCreate binds the views, wires the
 * panel listeners and fills the background and sticker pickers. Sticker picks arrive through
 * StickerItemClickListener and text through Add_Text_Activity's result on request code 7; both add
 * a draggable view to frame_layout and call refreshUi. Saving hides each child's controls, draws
 * frame_layout into a bitmap, writes it under Constants.folderName, then opens
 * Save_Sharing_Photo_Activity. An interstitial ad is requested in onCreate and shown after a
 * successful save when loaded.
 */
package com.seltalio.sketchphotoeditor.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.listeners.ClipartView;
import app.editor.listeners.DraggableView;
import app.editor.listeners.StickerGridAdapter;
import app.editor.listeners.TextSticker;
import app.editor.listeners.adapter.AdEventListener;
import app.editor.listeners.adapter.BackgroundAdapter;
import app.editor.listeners.adapter.BackgroundItem;
import app.editor.listeners.common.Constants;
import app.editor.listeners.helper.BackgroundSelectListener;
import app.editor.listeners.patterns.PatternStore;
import app.editor.listeners.touch.TouchListener;

import com.seltalio.sketchphotoeditor.Add_Text_Activity;
import com.seltalio.sketchphotoeditor.R;
import com.seltalio.sketchphotoeditor.Save_Sharing_Photo_Activity;
import com.seltalio.sketchphotoeditor.Sketch_Photo_Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements BackgroundSelectListener {
    /**
     * These are static, so they hold the views of the most recently created MainActivity until it
     * is destroyed. TextSticker and ClipartView also receive seekbar_container when they are built.
     */
    public static LinearLayout seekbar_container;
    public static RelativeLayout rl_bg;
    public static RelativeLayout rl_overlay;
    public static HListView hListView;
    public TextSticker tedit_text;
    public ClipartView addimageView;
    public RelativeLayout frame_layout;
    public RelativeLayout activity_select__photo;
    public LinearLayout ll_bg;
    public LinearLayout ll_sticker;
    public LinearLayout ll_text;
    public RecyclerView rv_bg;
    public RecyclerView overlayRecyclerView;
    public ImageView iv_save;
    public ImageView cropped_image;
    public ImageView bg;
    public ImageView im_back;
    public StickerGridAdapter adapter_sticker;
    public InterstitialAd mInterstitialAd;
    public BackgroundItem currentBgItem;
    public BackgroundAdapter bgAdapter;
    public RecyclerView.LayoutManager mLayoutManager;
    public SeekBar seekbar;
    public ArrayList<BackgroundItem> bgItems = new ArrayList<>();
    /**
     * The 13 background drawables, one per BackgroundItem that onCreate puts in bgItems, in this
     * order.
     */
    public int[] frameDrawables = { R.drawable.f1, R.drawable.f2, R.drawable.f3, R.drawable.f4, R.drawable.f5, R.drawable.f6, R.drawable.f7, R.drawable.f8, R.drawable.f9, R.drawable.f10, R.drawable.f11, R.drawable.f12, R.drawable.f13};
    /**
     * stickerCount and textCount both start at 0 and feed setId independently, so the first
     * sticker and the first text view each get id 0.
     */
    public int stickerCount = 0;
    public int textCount = 0;
    /**
     * These three flags gate refreshUi. addsticker and addtext are set to true by addSticker and
     * addText, and no shown code sets any of the three back to false.
     */
    public boolean addsticker2 = false;
    public boolean addsticker = false;
    public boolean addtext = false;
    /**
     * The 54 sticker drawables shown by adapter_sticker. The position from a sticker tap indexes
     * this array directly, so a valid position is 0 to 53.
     */
    public int[] stickers = { R.drawable.s1,R.drawable.s2,R.drawable.s3,R.drawable.s4,R.drawable.s5,R.drawable.s6,R.drawable.s7,R.drawable.s8,R.drawable.s9,R.drawable.s10,
            R.drawable.s11,R.drawable.s12,R.drawable.s13,R.drawable.s14,R.drawable.s15,R.drawable.s16,R.drawable.s17,R.drawable.s18,R.drawable.s19,R.drawable.s20,R.drawable.s21,
            R.drawable.s22,R.drawable.s23,R.drawable.s24,R.drawable.s25,R.drawable.s26,R.drawable.s27,R.drawable.s28,R.drawable.s29,
            R.drawable.s30,R.drawable.s31,R.drawable.s32,R.drawable.s33,R.drawable.s34,R.drawable.s35,R.drawable.s36,R.drawable.s37,
            R.drawable.s38,R.drawable.s39,R.drawable.s40,R.drawable.s41,R.drawable.s42,R.drawable.s43,R.drawable.s44,R.drawable.s45,R.drawable.s46,
            R.drawable.s47,R.drawable.s48,R.drawable.s49,R.drawable.s50,R.drawable.s51,R.drawable.s52,R.drawable.s53,R.drawable.s54};

    /**
     * Runs when no interstitial is ready; its body is empty, so that case only skips the ad.
     */
    public final void onAdClosed() {
    }
    /**
     * Shows the interstitial only when one has finished loading. Otherwise it calls onAdClosed at
     * once, so the flow never waits for an ad.
     */
    public final void showAdThenProceed() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            onAdClosed();
        }
    }
    /**
     * The colour, pattern and gradient choices of Add_Text_Activity are passed on unchanged.
     */
    public final void addText(String text, int textColor, int typefacePos, int patternPos, boolean patternEnabled, int shaderPos, boolean shaderEnabled) {
        try {
            // The text view gets the shared opacity seekbar and its container, the same pair that
            // each ClipartView receives.
            tedit_text = new TextSticker(this, seekbar, seekbar_container);
            tedit_text.settext(text);
            tedit_text.settextcolor(textColor);
            // typefacePos indexes PatternStore.styleFonts, and the typeface is loaded from assets
            // under "style/". An out-of-range index throws here, before addView, so nothing is
            // added and the error is only logged.
            tedit_text.settypeface(Typeface.createFromAsset(getAssets(), "style/" + PatternStore.styleFonts[typefacePos]));
            // The pattern and gradient positions are applied only as far as their enabled flags
            // allow; with the onActivityResult defaults both are 0 and false.
            tedit_text.setPatternShader(patternPos, patternEnabled);
            tedit_text.setGradientShader(shaderPos, shaderEnabled);
            // New text is placed at a fixed 400x250 size, in the middle of the frame.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(400, 250);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            frame_layout.addView(tedit_text, layoutParams);
            // The id is taken before the increment, so the first text gets 0 and textCount becomes
            // 1.
            tedit_text.setId(textCount++);
            addtext = true;
            // Because addtext is now true, refreshUi hides the controls on every child, including
            // the view just added.
            refreshUi();
            // The listener is attached after addView, so tapping the new text closes the opacity
            // bar and hides controls again.
            tedit_text.setOnClickListener(new TextClickListener());
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e2) {
            e2.printStackTrace();
        } catch (ActivityNotFoundException e3) {
            e3.printStackTrace();
        } catch (Resources.NotFoundException e4) {
            e4.printStackTrace();
        } catch (NullPointerException e5) {
            e5.printStackTrace();
        } catch (StackOverflowError e8) {
            e8.printStackTrace();
        } catch (IllegalArgumentException e10) {
            e10.printStackTrace();
        }
    }
    public void addSticker(int position) {
        // The drawable lookup runs before the try block, so position must already be in range.
        // mutate gives this sticker its own drawable state, so changes to one copy leave the
        // others alone.
        Drawable drawable = ContextCompat.getDrawable(this, stickers[position]).mutate();
        try {
            addimageView = new ClipartView(this, drawable, seekbar, seekbar_container);
            // With no layout params, the sticker uses frame_layout's default placement rather than
            // the centred 400x250 box used for text.
            frame_layout.addView(addimageView);
            addsticker = true;
            // Same scheme as text ids: stickerCount is read and then increased, so stickers are
            // numbered 0, 1, 2, and so on.
            addimageView.setId(stickerCount++);
            refreshUi();
            addimageView.setOnClickListener(new AddImageClickListener());
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e2) {
            e2.printStackTrace();
        } catch (ActivityNotFoundException e3) {
            e3.printStackTrace();
        } catch (Resources.NotFoundException e4) {
            e4.printStackTrace();
        } catch (NullPointerException e5) {
            e5.printStackTrace();
        } catch (StackOverflowError e8) {
            e8.printStackTrace();
        } catch (IllegalArgumentException e10) {
            e10.printStackTrace();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);

        // Every view lookup must happen before the listeners below, which read these fields when
        // tapped.
        im_back = (ImageView) findViewById(R.id.ivBack);
        im_back.setOnClickListener(new BackClickListener());
        cropped_image = (ImageView) findViewById(R.id.cropped_image);
        rl_bg = (RelativeLayout) findViewById(R.id.rl_bg);
        rl_overlay = (RelativeLayout) findViewById(R.id.rl_overlay);
        ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
        ll_text = (LinearLayout) findViewById(R.id.ll_text);
        ll_sticker = (LinearLayout) findViewById(R.id.ll_sticker);
        // rv_bg holds the frame backgrounds; a tap on an item reaches setBackground through the
        // BackgroundSelectListener passed to the adapter.
        rv_bg = (RecyclerView) findViewById(R.id.rv_bg);
        activity_select__photo = (RelativeLayout) findViewById(R.id.activity_select__photo);
        seekbar = (SeekBar) findViewById(R.id.seekbar_opacity_shape);
        iv_save = (ImageView) findViewById(R.id.save);
        // seekbar_container is static, so TextSticker and ClipartView instances built later read
        // this activity's container.
        seekbar_container = (LinearLayout) findViewById(R.id.layout_opacity_shape);
        overlayRecyclerView = (RecyclerView) findViewById(R.id.rv_overlay);
        hListView = (HListView) findViewById(R.id.rv_sticker);
        bg = (ImageView) findViewById(R.id.bg);
        frame_layout = (RelativeLayout) findViewById(R.id.frm);

        // Each panel button toggles one picker and closes the others.
        ll_bg.setOnClickListener(new BackgroundToggleListener());

        iv_save.setOnClickListener(new SaveClickListener());
        activity_select__photo.setOnClickListener(new ResetPanelsClickListener());
        ll_sticker.setOnClickListener(new StickerToggleListener());
        ll_text.setOnClickListener(new AddTextClickListener());


        // code for background change
        mLayoutManager = new LinearLayoutManager(MainActivity.this, LinearLayoutManager.VERTICAL, false);
        rv_bg.setLayoutManager(mLayoutManager);
        mLayoutManager.scrollToPosition(0);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false);
        // This horizontal manager replaces the vertical one set just above, so rv_bg scrolls
        // sideways.
        rv_bg.setLayoutManager(layoutManager);
        rv_bg.setHasFixedSize(true);
        // The adapter is built around bgItems while the list is still empty; the loop below fills
        // it before setAdapter.
        bgAdapter = new BackgroundAdapter(bgItems, MainActivity.this, this);

        // One BackgroundItem per entry of frameDrawables, 13 in all, kept in the same order.
        for (int backgroundDrawable : frameDrawables) {
            currentBgItem = new BackgroundItem();
            currentBgItem.drawableRes = backgroundDrawable;
            bgItems.add(currentBgItem);
        }

        rv_bg.setAdapter(bgAdapter);
        // for overlay layout
        mLayoutManager = new LinearLayoutManager(MainActivity.this, LinearLayoutManager.VERTICAL, false);
        overlayRecyclerView.setLayoutManager(mLayoutManager);
        mLayoutManager.scrollToPosition(0);

        RecyclerView.LayoutManager layoutManager1 = new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false);
        // As with rv_bg, the horizontal manager replaces the vertical one, so overlayRecyclerView
        // ends up scrolling sideways.
        overlayRecyclerView.setLayoutManager(layoutManager1);
        overlayRecyclerView.setHasFixedSize(true);

        // The sketch bitmap from Sketch_Photo_Activity is shown only when BitmapUtils.theme equals
        // "five"; in any other case cropped_image keeps its layout content.
        if (lib.imaging.BitmapUtils.theme.equals("five")) {
            try {
                cropped_image.setImageBitmap(Sketch_Photo_Activity.snapshot);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch(ArrayIndexOutOfBoundsException e){
                e.printStackTrace();
            }catch (ActivityNotFoundException e){
                e.printStackTrace();
            }catch(Resources.NotFoundException e){
                e.printStackTrace();
            }catch(NullPointerException e){
                e.printStackTrace();
            }catch (StackOverflowError e){
                e.printStackTrace();
            }catch(IllegalArgumentException e){
                e.printStackTrace();
            }
        }

        // TouchListener lets the user move and resize the photo directly, separately from the
        // draggable sticker and text views.
        cropped_image.setOnTouchListener(new TouchListener());

        //stickers
        adapter_sticker = new StickerGridAdapter(this, R.layout.list_sticker_item1, stickers);
        hListView.setAdapter(adapter_sticker);
        hListView.setOnItemClickListener(new StickerItemClickListener());

        mInterstitialAd = new InterstitialAd(MainActivity.this);
        mInterstitialAd.setAdUnitId(getString(R.string.ad_id_interstitial));
        // AdEventListener receives this activity, which gives it access to methods such as
        // onAdClosed.
        mInterstitialAd.setAdListener(new AdEventListener(this));

        // A load is requested only when no ad is loading or loaded yet, so a single request is
        // made here.
        if (!(mInterstitialAd.isLoading() || mInterstitialAd.isLoaded())) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Does nothing until a sticker or text has been added. After that it hides the controls of
     * every ClipartView and then every DraggableView in frame_layout, and logs any listed
     * exception without rethrowing it.
     */
    public final void refreshUi() {
        if (addsticker || addtext || addsticker2) {
            try {
                invalidateStickers();
                invalidateOverlays();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch(ArrayIndexOutOfBoundsException e){
                e.printStackTrace();
            }catch (ActivityNotFoundException e){
                e.printStackTrace();
            }catch(Resources.NotFoundException e){
                e.printStackTrace();
            }catch(NullPointerException e){
                e.printStackTrace();
            }catch (StackOverflowError e){
                e.printStackTrace();
            }catch(IllegalArgumentException e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setBackground(int resId) {
        bg.setImageResource(resId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only a successful result on request code 7, the code AddTextClickListener uses, adds
        // text. Missing int extras default to 0 and missing flags to false.
        if (resultCode == RESULT_OK) {
            if (requestCode == 7) {
                if (resultCode == RESULT_OK) {
                    try {
                        addText(intent.getStringExtra("TEXT"), intent.getIntExtra("TEXT_COLOR", 0),
                                intent.getIntExtra("TEXT_TYPEFACE_POS", 0), intent.getIntExtra("TEXT_PATTERN_POS", 0),
                                intent.getBooleanExtra("TEXT_PATTERN_ENABLED", false),
                                intent.getIntExtra("TEXT_SHADER_POS", 0), intent.getBooleanExtra("TEXT_SHADER_ENABLED", false));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    /**
     * Passes the tapped list position straight to addSticker as an index into stickers.
     */
    public class StickerItemClickListener implements AdapterView.OnItemClickListener {
        public StickerItemClickListener() {
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            addSticker(position);
        }
    }
    /**
     * Draws frame_layout into a bitmap of the same size and writes it as a JPEG at quality 95. It
     * then tells the media scanner about the file and opens Save_Sharing_Photo_Activity with its
     * path. It must run on the UI thread, since it shows a dialog and toasts and draws views
     * directly.
     */
    public final void saveFile() {
        ProgressDialog progressDialog = new ProgressDialog(MainActivity.this);
        progressDialog.setTitle("Saving...");
        progressDialog.setMessage("Please Wait!!!");
        // A horizontal bar. Its range is 0..100, but nothing below advances it.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.show();
        // The folder path is built only when external storage reports it mounted. Any other state
        // skips straight to the toast at the end.
        if ((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))) {
            try {
                // The folder sits at the root of external storage and is named by
                // Constants.folderName.
                File mediaStorageDir = new File(Environment.getExternalStorageDirectory().toString(), "/" + Constants.folderName);
                String filePath = mediaStorageDir.getAbsolutePath();

                if (!mediaStorageDir.exists()) {
                    // If mkdirs fails, only a toast is shown and the method keeps going, so the
                    // write below is still tried.
                    if (!mediaStorageDir.mkdirs()) {
                        try {
                            Toast.makeText(MainActivity.this, "Folder is not created,,Please try again!!!", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The file name follows the time of the save, so no earlier picture is replaced.
                String fileName = "Image-" + System.currentTimeMillis() + ".jpg";

                // filePath becomes the full absolute path, and the MediaScannerConnection call
                // below uses it.
                filePath = filePath + "/" + fileName;
                File file = new File(mediaStorageDir, fileName);
                // A name with this timestamp rarely exists already; if it does, the old file is
                // deleted before writing.
                if (file.exists()) {
                    try {
                        file.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The bitmap uses frame_layout's current pixel size, for example 1080x1080 gives
                // 1080x1080 ARGB_8888, about 4.6 MB. It must be laid out first, because
                // createBitmap rejects a width or height of zero.
                Bitmap b = Bitmap.createBitmap(frame_layout.getWidth(), frame_layout.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(b);
                frame_layout.draw(c);
                try (FileOutputStream out = new FileOutputStream(file)) {
                    b.compress(Bitmap.CompressFormat.JPEG, 95, out);
                    out.flush();
                    out.close();
                    // The dialog closes once the bytes are written, before the scan notices and
                    // the next screen.
                    progressDialog.dismiss();

                    // Two scan notices go out for the same file: this broadcast and the
                    // MediaScannerConnection call below, whose callbacks do nothing.
                    MainActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    Toast toast = Toast.makeText(MainActivity.this, "Successfully Saved!!!.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                    MediaScannerConnection.scanFile(MainActivity.this, new String[]{filePath}, null, new MediaScanListener());

                    Intent intent = new Intent(MainActivity.this, Save_Sharing_Photo_Activity.class);
                    // IMAGE_PATH carries the absolute path of the JPEG just written to the sharing
                    // screen.
                    intent.putExtra("IMAGE_PATH", file.toString());
                    startActivity(intent);
                    // The ad is tried after the sharing screen starts, and the return skips the
                    // storage toast at the end of the method.
                    showAdThenProceed();
                    return;
                } catch (Exception exception) {
                    progressDialog.dismiss();
                    exception.printStackTrace();
                    Toast toast1 = Toast.makeText(MainActivity.this, "Saving Failed!!.Please Try Again!!!", Toast.LENGTH_SHORT);
                    toast1.setGravity(Gravity.CENTER, 0, 0);
                    toast1.show();
                    // The sharing screen also opens on a write failure, with the same path.
                    Intent intent = new Intent(MainActivity.this, Save_Sharing_Photo_Activity.class);
                    intent.putExtra("IMAGE_PATH", file.toString());
                    startActivity(intent);
                    return;
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            catch(ArrayIndexOutOfBoundsException e){
                e.printStackTrace();
            } catch (ActivityNotFoundException e){
                e.printStackTrace();
            } catch(Resources.NotFoundException e){
                e.printStackTrace();
            } catch(NullPointerException e){
                e.printStackTrace();
            }catch (StackOverflowError e){
                e.printStackTrace();
            }catch(IllegalArgumentException e){
                e.printStackTrace();
            }

        }
        // Both write paths return early, so this line is reached only when storage is not mounted
        // or an outer catch fired.
        progressDialog.dismiss();
        Toast toast = Toast.makeText(MainActivity.this, "Select Storage SDcard!!", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Calls hideControls on each DraggableView child of frame_layout. The index only moves forward
     * on success, so an exception stops the pass and leaves later children unchanged.
     */
    public void invalidateOverlays() {
        int i = 0;
        while (i < this.frame_layout.getChildCount()) {
            try {
                if (this.frame_layout.getChildAt(i) instanceof DraggableView) {
                    ((DraggableView) this.frame_layout.getChildAt(i)).hideControls();
                }
                i++;
                continue;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Stop after the first failing child.
            break;
        }
    }

    /**
     * Calls hideControls on each ClipartView child of frame_layout. Unlike invalidateOverlays, a
     * failure on one child is logged and the loop goes on to the next.
     */
    public void invalidateStickers() {
        for (int i = 0; i < this.frame_layout.getChildCount(); i++) {

            if (this.frame_layout.getChildAt(i) instanceof ClipartView) {
                try {
                    ((ClipartView) this.frame_layout.getChildAt(i)).hideControls();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Attached to each sticker by addSticker: a tap closes the opacity bar if it is open, then
     * hides all controls through refreshUi.
     */
    class AddImageClickListener implements View.OnClickListener {
        AddImageClickListener() {
        }

        public void onClick(View view) {
            if (seekbar_container.getVisibility() == View.VISIBLE) {
                try {
                    // The opacity bar closes before refreshUi hides the controls.
                    seekbar_container.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            refreshUi();
        }
    }

    class AddTextClickListener implements View.OnClickListener {
        AddTextClickListener() {
        }

        public void onClick(View view) {
            // rl_bg keeps its space in the layout, unlike the GONE used by the other panel
            // listeners.
            rl_bg.setVisibility(View.INVISIBLE);
            try {
                // Request code 7 is the one onActivityResult checks before reading the text
                // extras.
                startActivityForResult(new Intent(MainActivity.this, Add_Text_Activity.class), 7);
            } catch (ActivityNotFoundException e){
                e.printStackTrace();
            }catch(NullPointerException e){
                e.printStackTrace();
            }catch (NoSuchFieldError e){
                e.printStackTrace();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    class BackClickListener implements View.OnClickListener {
        public void onClick(View view) {
            // The back arrow behaves exactly like the system back button.
            onBackPressed();
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A newer MainActivity may already hold them; only this one's own views are let go.
        if (seekbar_container == findViewById(R.id.layout_opacity_shape)) {
            seekbar_container = null;
            rl_bg = rl_overlay = null;
            hListView = null;
        }
    }

    class BackgroundToggleListener implements View.OnClickListener {

        BackgroundToggleListener() {
        }

        /**
         * The sticker list and overlay panel are always closed first, so at most the background
         * panel stays open after the toggle.
         */
        public void onClick(View view) {
            hListView.setVisibility(View.GONE);
            rl_overlay.setVisibility(View.GONE);
            if (rl_bg.getVisibility() == View.VISIBLE) {
                try {
                    rl_bg.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    rl_bg.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Handed to MediaScannerConnection.scanFile; both callbacks are empty, so a finished scan
     * triggers nothing.
     */
    class MediaScanListener implements MediaScannerConnection.MediaScannerConnectionClient {
        @Override
        public void onMediaScannerConnected() {
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
        }
    }

    /**
     * Tapping the screen root closes all three picker panels and hides the edit controls of every
     * sticker and text view.
     */
    class ResetPanelsClickListener implements View.OnClickListener {
        public void onClick(View view) {
            rl_bg.setVisibility(View.GONE);
            rl_overlay.setVisibility(View.GONE);
            hListView.setVisibility(View.GONE);
            invalidateOverlays();
            invalidateStickers();
        }
    }

    class SaveClickListener implements View.OnClickListener {
        public void onClick(View view) {
            // Controls are hidden before saveFile draws frame_layout, so the frame is captured in
            // its cleared state.
            invalidateOverlays();
            invalidateStickers();
             saveFile();
        }
        }

    class StickerToggleListener implements View.OnClickListener {
        StickerToggleListener() {
        }

        /**
         * Mirrors BackgroundToggleListener: the background and overlay panels close, then the
         * sticker list flips between shown and gone.
         */
        public void onClick(View view) {
            rl_bg.setVisibility(View.GONE);
            rl_overlay.setVisibility(View.GONE);
            if (hListView.getVisibility() == View.VISIBLE) {
                try {
                    hListView.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    hListView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Attached to each text view by addText. It matches AddImageClickListener: close the opacity
     * bar if visible, then hide controls through refreshUi.
     */
    class TextClickListener implements View.OnClickListener {
        TextClickListener() {
        }

        public void onClick(View view) {
            if (seekbar_container.getVisibility() == View.VISIBLE) {
                try {
                    seekbar_container.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            refreshUi();
        }
    }
}
