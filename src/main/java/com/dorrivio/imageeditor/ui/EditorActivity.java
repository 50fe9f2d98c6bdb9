/*
 * Loads the image file named by the EXTRA_IMAGE_PATH intent extra into a background view, lets the
 * user lay sticker and text-bubble overlays over it inside one frame, and saves that frame as a
 * new image that it opens in DisplayActivity. Toolbar taps arrive in onItemClick and go to the
 * inherited handleAction. A picked sticker comes back through onActivityResult into
 * addStickerView, and text bubbles come from addTextBubble and are edited in the layoutTextInput
 * panel. mViews lists the overlays, while mCurrentView and mCurrentEditTextView track the sticker
 * and bubble last put in edit; setCurrentEdit and the onEdit callbacks move edit state from one
 * overlay to another. textColor is shared by the color dialog, new bubbles and onDoneWithText, and
 * saving runs generateBitmap once action code 100 comes back from the interstitial step.
 */
package com.dorrivio.imageeditor.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivio.imageeditor.EditorActionActivity;
import com.dorrivio.imageeditor.R;
import com.dorrivio.imageeditor.etc.Utils;
import com.dorrivio.imageeditor.ui.adapter.IconAdapter;
import com.dorrivio.imageeditor.ui.adapter.OnItemClickListener;
import com.dorrivio.imageeditor.views.BubbleTextView;
import com.dorrivio.imageeditor.views.MultiTouchListener;
import com.dorrivio.imageeditor.views.StickerView;
import com.dorrivio.imageeditor.views.utils.FileUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import eltos.simpledialogfragment.SimpleDialog;
import eltos.simpledialogfragment.color.SimpleColorDialog;

import java.io.File;
import java.util.ArrayList;

public class EditorActivity extends EditorActionActivity implements OnItemClickListener, SimpleDialog.OnDialogResultListener {
    private static final String TAG = "EditorActivity";
    private static final String COLOR_DIALOG = "color_dialog";
    public static final String EXTRA_IMAGE_PATH = "extra_image_path";
    private ImageView ivContent;
    private FrameLayout mContentRootView;

    private StickerView mCurrentView;
    private BubbleTextView mCurrentEditTextView;
    private RecyclerView recyclerView;
    /**
     * Overlays added on this screen, stickers and bubbles alike: each is appended when added,
     * removed on delete and moved to the end by onTop. The list exists only when the intent
     * carried an image path.
     */
    private ArrayList<View> mViews;

    private LinearLayout layoutTextInput;
    private EditText etText;
    private TextView tvColor;

    /**
     * Color for text bubbles, starting as white. New bubbles are created with it and
     * onDoneWithText applies it, so a color picked in the dialog reaches an existing bubble only
     * on its next Done.
     */
    private int textColor = Color.WHITE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        initNativeTemplateAd();

        increaseActionCountWithoutInterstitialAd();

        ivContent = findViewById(R.id.ivContent);
        mContentRootView = findViewById(R.id.frameContent);
        layoutTextInput = findViewById(R.id.layoutTextInput);
        etText = findViewById(R.id.etText);
        tvColor = findViewById(R.id.tvColor);

        // Without the extra the screen shows a toast and finishes, and recyclerView and mViews are
        // then never created.
        if (getIntent() != null && getIntent().hasExtra(EXTRA_IMAGE_PATH)) {
            setContentImage(new File(getIntent().getStringExtra(EXTRA_IMAGE_PATH)));
            recyclerView = findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            // Titles and icons come from two parallel array resources, and a tap on an item calls
            // onItemClick with its position.
            recyclerView.setAdapter(new IconAdapter(
                    this,
                    getResources().getStringArray(R.array.titles),
                    Utils.getImagesArray(this, R.array.icons)).setOnItemClickListener(this));
            mViews = new ArrayList<>();
        } else {
            showToast("Can not load Image!");
            finish();
        }
    }

    private void setContentImage(File file) {
        // Both Glide caches are skipped, so the image is decoded from the file on every load and
        // never from a cached copy.
        Glide.with(this)
                .load(file)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).
                        skipMemoryCache(true))
                .into(ivContent);
        // Touches on the background image go to a MultiTouchListener until onItemClick replaces
        // this listener.
        ivContent.setOnTouchListener(new MultiTouchListener());
    }

    /**
     * Adds a sticker for the given drawable id over the image, appends it to mViews and puts it in
     * edit. Its callbacks delete it, move edit to it, or move it to the end of mViews.
     */
    private void addStickerView(int resourceId) {
        final StickerView stickerView = new StickerView(this);
        stickerView.setImageResource(resourceId);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(stickerView);
                mContentRootView.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                if (mCurrentEditTextView != null) {
                    mCurrentEditTextView.setInEdit(false);
                }
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            // Moves the sticker to the end of mViews: with [A, B, C] and A on top, remove(0)
            // returns A and add appends it, giving [B, C, A]. A sticker that is already last is
            // left alone.
            @Override
            public void onTop(StickerView stickerView) {
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                mViews.add(mViews.remove(position));
            }
        });
        // FILL_PARENT on both axes makes the overlay view span the whole frame.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        mContentRootView.addView(stickerView, params);
        mViews.add(stickerView);
        setCurrentEdit(stickerView);
    }

    /**
     * Opens the text panel for a bubble. When the bubble still holds the default prompt text the
     * field starts empty; otherwise it shows the bubble's text with the cursor after its last
     * character, for example at 5 for "Hello".
     */
    private void showInputText(BubbleTextView bubbleTextView) {
        layoutTextInput.setVisibility(View.VISIBLE);
        if (getString(R.string.default_text_to_type).equals(bubbleTextView.getmStr())) {
            etText.setText("");
        } else {
            etText.setText(bubbleTextView.getmStr());
            etText.setSelection(bubbleTextView.getmStr().length());
        }
    }

    /**
     * Done button of the text panel: writes non-empty input and the current textColor to the
     * bubble in edit and hides the panel. Empty input leaves the panel open with an error on the
     * field, so a bubble never gets empty text from here.
     */
    public void onDoneWithText(View view) {
        String data = etText.getText().toString();
        if (!TextUtils.isEmpty(data)) {
            mCurrentEditTextView.setText(data);
            mCurrentEditTextView.setTextColor(textColor);
            layoutTextInput.setVisibility(View.GONE);
        } else {
            showToast("Text can not be empty!");
            etText.setError("Can not be empty!");
        }
    }

    /**
     * Save waits for the interstitial step with code 100, and onActionAfterInterstitial then runs
     * generateBitmap.
     */
    public void onSave(View view) {
        showInterstitialBeforeAction(100);
    }

    @Override
    protected void onActionAfterInterstitial(int action_code) {
        if (action_code == 100) {
            generateBitmap();
        } else {
            super.onActionAfterInterstitial(action_code);
        }
    }

    /**
     * Opens the color dialog with the current textColor preselected and custom colors allowed; the
     * choice comes back through onResult under COLOR_DIALOG.
     */
    public void onSelectColor(View view) {
        SimpleColorDialog.build()
                .title("Text Color")
                .colorPreset(textColor)
                .allowCustom(true)
                .show(this, COLOR_DIALOG);
    }

    /**
     * Only the positive button of the color dialog changes textColor and the swatch behind
     * tvColor. Every result, from any dialog, is reported as handled by returning true.
     */
    @Override
    public boolean onResult(@NonNull String dialogTag, int which, @NonNull Bundle extras) {
        if (which == BUTTON_POSITIVE && COLOR_DIALOG.equals(dialogTag)) {
            textColor = extras.getInt(SimpleColorDialog.COLOR);
            tvColor.setBackgroundColor(textColor);
        }
        return true;
    }

    /**
     * Adds a text bubble in the current textColor over the image, puts it in edit and opens the
     * text panel at once, so its text can be typed right away. Its callbacks mirror the sticker
     * ones, and a tap on the bubble reopens the panel.
     */
    @Override
    protected void addTextBubble() {
        final BubbleTextView bubbleTextView = new BubbleTextView(this, textColor, 0);
        bubbleTextView.setImageResource(R.mipmap.bubble_bg);
        bubbleTextView.setOperationListener(new BubbleTextView.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(bubbleTextView);
                mContentRootView.removeView(bubbleTextView);
            }

            @Override
            public void onEdit(BubbleTextView bubbleTextView) {
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                mCurrentEditTextView.setInEdit(false);
                mCurrentEditTextView = bubbleTextView;
                mCurrentEditTextView.setInEdit(true);
            }

            @Override
            public void onClick(BubbleTextView bubbleTextView) {
                showInputText(bubbleTextView);
            }

            @Override
            public void onTop(BubbleTextView bubbleTextView) {
                int position = mViews.indexOf(bubbleTextView);
                if (position == mViews.size() - 1) {
                    return;
                }
                mViews.add(mViews.remove(position));
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        mContentRootView.addView(bubbleTextView, params);
        mViews.add(bubbleTextView);
        setCurrentEdit(bubbleTextView);
        showInputText(bubbleTextView);
    }

    /**
     * Takes the overlay in edit, sticker or text, out of edit mode.
     */
    private void clearCurrentEdit() {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        if (mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);
        }
    }

    /**
     * Clearing first leaves only the new overlay in edit. The field for the other overlay type
     * keeps its old reference, which clearCurrentEdit uses on the next switch.
     */
    private void setCurrentEdit(StickerView stickerView) {
        clearCurrentEdit();
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }

    private void setCurrentEdit(BubbleTextView bubbleTextView) {
        clearCurrentEdit();
        mCurrentEditTextView = bubbleTextView;
        mCurrentEditTextView.setInEdit(true);
    }

    /**
     * Renders the frame at its current laid-out size. Bitmap.createBitmap throws if the width or
     * height is 0, so this must run after layout. The overlay in edit leaves it first, so its frame
     * and controls stay out of the image. The saved path is handed to DisplayActivity.
     */
    private void generateBitmap() {
        clearCurrentEdit();
        Bitmap bitmap = Bitmap.createBitmap(mContentRootView.getWidth(), mContentRootView.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The frame and its child views are drawn in child order, so overlays added later land
        // above earlier ones in the saved image.
        mContentRootView.draw(canvas);
        // The path returned by FileUtils.saveBitmapToLocal goes to DisplayActivity under the same
        // EXTRA_IMAGE_PATH key this screen reads.
        String path = FileUtils.saveBitmapToLocal(bitmap, this);
        Intent intent = new Intent(this, DisplayActivity.class);
        intent.putExtra(EXTRA_IMAGE_PATH, path);
        startActivity(intent);
    }

    /**
     * From the first toolbar tap on, touches on the background image no longer reach the
     * MultiTouchListener. They only take the overlay in edit out of edit and are consumed by
     * returning true, and the tapped position then goes to handleAction.
     */
    @Override
    public void onItemClick(int position, int resourceId) {
        ivContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                clearCurrentEdit();
                return true;
            }
        });
        handleAction(position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The picker's result carries the picked resource id. A missing extra yields -1.
        if (requestCode == REQUEST_RESOURCE) {
            if (resultCode == RESULT_OK) {
                addStickerView(data.getIntExtra(ResourceActivity.EXTRA_RESOURCE_ID, -1));
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Back first closes an open text panel without applying what was typed; the screen is left
     * only when the panel is hidden.
     */
    @Override
    public void onBackPressed() {
        if (layoutTextInput.getVisibility() == View.VISIBLE) {
            layoutTextInput.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected boolean isInterstitialAdNeedOnThisActivity() {
        return true;
    }
}
