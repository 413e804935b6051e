/*
 * Shows one bundled PDF, picked by the launching intent's "Type" extra, with a toolbar menu for
 * bookmarks, night mode, jumping to a page, sharing, rating, feedback and screenshots, plus a
 * freehand drawing overlay on top of the page. onCreate binds the views, reads the title, type and
 * starting page from the intent, and passes the chosen asset to setPdfView. The viewer's
 * page-change callback then keeps currentPage (zero-based) and the toolbar title up to date.
 * Bookmarks are database rows keyed by the one-based page and the chapter label: queries run on
 * the AppExecutors disk executor, and icon and Snackbar updates are posted back to its main-thread
 * executor. The drawing panel slides between an open and a collapsed offset and feeds color, width
 * and alpha into the DrawView and its preview circles. Leaving through back saves type, title and
 * chapter to shared preferences.
 */
package com.branolia.jaikalki.phy9sa1.Activties;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.InputType;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;

import com.branolia.jaikalki.phy9sa1.R;
import com.branolia.jaikalki.phy9sa1.database.AppExecutors;
import com.branolia.jaikalki.phy9sa1.database.BookMarked;
import com.branolia.jaikalki.phy9sa1.database.PdfDatabase;
import com.divyanshu.draw.widget.CircleView;
import com.divyanshu.draw.widget.DrawView;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textview.MaterialTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Objects;

public class ShowAllData extends AppCompatActivity {


    PDFView pdfView;
    /**
     * Alias for this activity, used as the Context for the screenshot Toast.
     */
    ShowAllData showAllData = ShowAllData.this;
    /**
     * chapter holds the label given to setPdfView. It is used both as the first toolbar title and
     * as the bookmark lookup key, so it stays null if no asset was loaded.
     */
    String title, type, chapter;
    Toolbar toolbar;

    /**
     * Zero-based index of the page on screen, kept current by onPageChange. Bookmark queries and
     * inserts add 1 to it, so the first page is stored as 1.
     */
    int currentPage = 1;
    /**
     * itemToHide is the night-mode menu item and itemToShow is the day-mode item. Toggling night
     * mode swaps which of the two is visible.
     */
    private MenuItem itemToHide, itemToShow;


    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static final String[] PERMISSION_STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    public static String path = "Android/data/" + "1Goalfree" + "/";

    ConstraintLayout layout;

    /* Draw Tools */
    DrawView drawView;
    /**
     * Panel of drawing buttons that is slid vertically. A translationY of 0dp means open and 56dp
     * means collapsed, as set by toggleDrawTools.
     */
    ConstraintLayout drawTools;
    ImageView drawEraser, drawWidth, drawColor, drawOpacity, drawUndo, drawRedo;
    SeekBar seekBarOpacity, seekBarWidth;
    CircleView circleViewOpacity, circleViewWidth;
    LinearLayout colorDrawPalette;
    ImageView colorBlack, colorRed, colorYellow, colorGreen, colorBlue, colorPink, colorBrown;
    MaterialTextView drawText;

    /* Advertisement */
    AdRequest adRequest;
    /**
     * Created only for the A1 and B1 types. showInterstitial reads it, and only runs from the
     * listener attached in InterstritialAds.
     */
    InterstitialAd mInterstitialAd;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_show_all_data);

        layout = findViewById(R.id.constraint);

        {
            /* Draw Views */
            drawView = findViewById(R.id.custom_view);
            drawTools = findViewById(R.id.draw_tools);
            drawEraser = findViewById(R.id.image_draw_eraser);
            drawWidth = findViewById(R.id.image_draw_width);
            drawColor = findViewById(R.id.image_draw_color);
            drawOpacity = findViewById(R.id.image_draw_opacity);
            drawUndo = findViewById(R.id.image_draw_undo);
            drawRedo = findViewById(R.id.image_draw_redo);
            seekBarOpacity = findViewById(R.id.seekBar_opacity);
            seekBarWidth = findViewById(R.id.seekBar_width);
            circleViewOpacity = findViewById(R.id.circle_view_opacity);
            circleViewWidth = findViewById(R.id.circle_view_width);
            colorBlack = findViewById(R.id.image_color_black);
            colorRed = findViewById(R.id.image_color_red);
            colorYellow = findViewById(R.id.image_color_yellow);
            colorGreen = findViewById(R.id.image_color_green);
            colorBlue = findViewById(R.id.image_color_blue);
            colorPink = findViewById(R.id.image_color_pink);
            colorBrown = findViewById(R.id.image_color_brown);
            colorDrawPalette = findViewById(R.id.draw_color_palette);
            drawText = findViewById(R.id.draw_text);
        }

        pdfView = findViewById(R.id.Pdview);
        BannerAds();
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
        // here.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        // Asks for storage access up front, because takeScreenshot later writes a PNG under the
        // external storage root.
        verifyStoragePermission(this);

        title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("Type");

        // The extra is one-based and defaults to 1. For example, pageNumber 5 gives currentPage 4,
        // and a missing extra gives 0. An explicit 0 leaves currentPage at its initial value of 1.
        if (getIntent().getIntExtra("pageNumber", 1) != 0)
            currentPage = getIntent().getIntExtra("pageNumber", 1) - 1;


        // Each type code maps to one asset file and one chapter label. A1 and B1 also start
        // loading an interstitial ad. A type matching none of the four loads no PDF and leaves
        // chapter null.
        if (getIntent().getStringExtra("Type").equalsIgnoreCase("C1")) {
            setPdfView("Term-1 | Study Material", "t1.pdf");
        } else if (getIntent().getStringExtra("Type").equalsIgnoreCase("C2")) {
            setPdfView("Term-2 | Study Material", "t2.pdf");
        } else if (getIntent().getStringExtra("Type").equalsIgnoreCase("A1")) {
            InterstritialAds();
            setPdfView("Chapters-At-A-Glance", "map.pdf");
        } else if (getIntent().getStringExtra("Type").equalsIgnoreCase("B1")) {
            InterstritialAds();
            setPdfView("Objective-Solved-Questions", "mcq.pdf");
        }


        /* If Draw is visible */
        drawText.setOnClickListener(view -> {
            if (drawView.getVisibility() == View.VISIBLE) {
                drawView.setVisibility(View.GONE);
                drawText.setVisibility(View.GONE);
                drawTools.setVisibility(View.GONE);
                drawView.clearCanvas();
            }
        });


        {
            /* Draw Tools */
            setUpDrawTool();
            colorSelector();
            setPaintAlpha();
            setPaintWidth();
        }

    }

    /**
     * Becomes true in onCreateOptionsMenu, once bookMark has been looked up. The viewer callbacks
     * check it before touching the menu item.
     */
    boolean flagMenu = false;

    private void setPdfView(String chapter, String name) {
        // The chapter label is shown only until the first onPageChange replaces it with the
        // "page/count" form.
        Objects.requireNonNull(getSupportActionBar()).setTitle(chapter);
        this.chapter = chapter;

        // defaultPage uses the zero-based currentPage taken from the intent, so the document opens
        // at the requested page. The scroll handle adds a draggable page indicator.
        pdfView.fromAsset(name)
                .scrollHandle(new DefaultScrollHandle(this))
                .defaultPage(currentPage)
                .onLoad(nbPages -> { if (flagMenu) refreshBookmarkMenu(); })
                .onPageChange((page, pageCount) -> {
                    currentPage = page;
                    // page is zero-based, so the title shows page + 1. For example, the third page
                    // of 40 shows "3/40".
                    getSupportActionBar().setTitle(page + 1 + "/" + pageCount);
                    // flagMenu only becomes true in onCreateOptionsMenu. Until then bookMark is
                    // null, so the load and page changes skip the icon refresh, which it then does.
                    if (flagMenu)
                        refreshBookmarkMenu();
                })
                .load();
    }

    /**
     * The banner stays as laid out until the ad loads, and is made visible only from onAdLoaded.
     */
    public void BannerAds() {
        AdView adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The ad is shown as soon as it finishes loading, so opening an A1 or B1 document pops up a
     * full-screen ad with no user action. The request is also stored in adRequest.
     */
    public void InterstritialAds() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.FullScreen));
        mInterstitialAd.loadAd(adRequest = new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial();
            }
        });
    }

    /**
     * Guards on isLoaded so show is only called on a ready ad.
     */
    public void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    MenuItem bookMark;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both menu resources are inflated into the same Menu, so items from either file are found
        // by findItem below.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        getMenuInflater().inflate(R.menu.pdf_menu, menu);

        itemToHide = menu.findItem(R.id.action_nightmode);
        itemToShow = menu.findItem(R.id.action_daymode);
        bookMark = menu.findItem(R.id.book_mark);

        // Set before the refresh so later page changes also update the icon. The refresh here
        // covers the page the viewer had already opened.
        flagMenu = true;
        refreshBookmarkMenu();
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Looks up a bookmark for the current one-based page and chapter on the disk executor, then
     * posts the matching icon to the main thread. The menu item must only be changed on the UI
     * thread.
     */
    private void refreshBookmarkMenu() {
        AppExecutors.getInstance().diskIO().execute(() -> {
            BookMarked savedBookmark = PdfDatabase.getInstance(getBaseContext()).getBookMarkedDao().getSingleBookMarked(currentPage + 1, chapter);
            // A returned row counts as bookmarked only if its id is positive.
            boolean isBookmarked = savedBookmark != null && savedBookmark.getId() > 0;
            AppExecutors.getInstance().mainThread().execute(() -> {
                if (isBookmarked) {
                    bookMark.setIcon(R.drawable.ic_baseline_bookmark);
                } else {
                    bookMark.setIcon(R.drawable.ic_baseline_bookmark_border);
                }
            });
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.book_mark) {
            // Toggles the bookmark for this page off the UI thread. A row for the same page and
            // chapter is deleted only if its type and title also match. Otherwise a new row is
            // inserted: for example, the same page and chapter saved under another title leads to
            // a second row.
            AppExecutors.getInstance().diskIO().execute(() -> {
                PdfDatabase db = PdfDatabase.getInstance(getApplicationContext());
                BookMarked bookMarked = new BookMarked();
                bookMarked.setType(type);
                bookMarked.setChapter(chapter);
                bookMarked.setTitle(title);
                // Page numbers are stored one-based, matching the getSingleBookMarked lookups.
                bookMarked.setPageNumber(currentPage + 1);
                BookMarked savedBookmark = db.getBookMarkedDao().getSingleBookMarked(currentPage + 1, chapter);
                if (savedBookmark != null) {
                    if (savedBookmark.getType().equals(type) && savedBookmark.getTitle().equals(title)) {
                        db.getBookMarkedDao().deleteBookMark(savedBookmark);
                        AppExecutors.getInstance().mainThread().execute(() -> Snackbar.make(pdfView, "You have deleted bookmarked for this page!", BaseTransientBottomBar.LENGTH_SHORT)
                                .setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_SLIDE)
                                .show());
                    } else {
                        db.getBookMarkedDao().insertBookMark(bookMarked);
                        AppExecutors.getInstance().mainThread().execute(() -> Snackbar.make(pdfView, "Page Bookmarked!", BaseTransientBottomBar.LENGTH_SHORT)
                                .setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_SLIDE)
                                .show());
                    }
                } else {
                    db.getBookMarkedDao().insertBookMark(bookMarked);
                    AppExecutors.getInstance().mainThread().execute(() -> Snackbar.make(pdfView, "Page Bookmarked!", BaseTransientBottomBar.LENGTH_SHORT)
                            .setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_SLIDE)
                            .show());

                }
            });
            // Requests an icon refresh right after the toggle task has been submitted to the disk
            // executor.
            refreshBookmarkMenu();
        } else if (item.getItemId() == R.id.draw_over_pdf) {
            // Shows the label, canvas and tool panel together. The label's click listener in
            // onCreate hides all three again.
            drawView.setDrawingCacheEnabled(true);
            drawText.setVisibility(View.VISIBLE);
            drawView.setVisibility(View.VISIBLE);
            drawTools.setVisibility(View.VISIBLE);
        }
        // Items already handled by the if-chain above match no case here and fall through to
        // super. Only feedback returns true directly.
        switch (item.getItemId()) {
            case R.id.action_nightmode:
                itemToShow.setVisible(true);
                itemToHide.setVisible(false);
                pdfView.setNightMode(true);
                break;
            case R.id.action_daymode:
                itemToShow.setVisible(false);
                itemToHide.setVisible(true);
                pdfView.setNightMode(false);
                break;
            case R.id.action_search:
                jumpToPageOfPdf();
                break;
            case R.id.action_share:
                shareAppLink();
                break;

            case R.id.action_rate:
                rating();
                break;

            case R.id.action_sharepic:
                // The tool panel is hidden first so it is left out of the captured image. The
                // canvas itself stays visible, so drawn annotations appear in the screenshot.
                if (drawTools.getVisibility() == View.VISIBLE) {
                    drawTools.setVisibility(View.GONE);
                }

                // The name joins a fixed prefix with the current epoch milliseconds.
                // takeScreenshot then appends a formatted date as well.
                takeScreenshot(layout, "1Goal" + System.currentTimeMillis());
                break;

            case R.id.action_feedback:
                showFeedbackDialog(this);
                return true;

        }


        return super.onOptionsItemSelected(item);
    }

    /* Draw Tools */

    private void setUpDrawTool() {
        // Gives the opacity preview circle a fixed radius, since only its alpha changes later.
        circleViewOpacity.setCircleRadius(100);

        // A tap switches the eraser and marks the button selected to match the DrawView state. It
        // also collapses the panel.
        drawEraser.setOnClickListener(view -> {
            drawView.toggleEraser();
            drawEraser.setSelected(drawView.isEraserOn());
            toggleDrawTools(drawTools, false);

        });

        // A long press wipes the whole canvas, and returning true consumes the event.
        drawEraser.setOnLongClickListener(view -> {
            drawView.clearCanvas();
            toggleDrawTools(drawTools, false);

            return true;
        });

        drawWidth.setOnClickListener(view -> {
            // A collapsed panel opens. An open panel already showing the width slider collapses,
            // so a second tap on the same button closes it. An open panel showing another tool
            // stays open and only switches content. The exact float comparison matches neither
            // case while the slide animation is running.
            if (drawTools.getTranslationY() == dp2px(56)) {
                toggleDrawTools(drawTools, true);
            } else if (drawTools.getTranslationY() == dp2px(0) && seekBarWidth.getVisibility() == View.VISIBLE) {
                toggleDrawTools(drawTools, false);
            }


            circleViewWidth.setVisibility(View.VISIBLE);
            circleViewOpacity.setVisibility(View.GONE);
            seekBarWidth.setVisibility(View.VISIBLE);
            seekBarOpacity.setVisibility(View.GONE);
            colorDrawPalette.setVisibility(View.GONE);
        });

        // Same open/close rule as the width button, keyed on the opacity slider's visibility.
        drawOpacity.setOnClickListener(view -> {
            if (drawTools.getTranslationY() == dp2px(56)) {
                toggleDrawTools(drawTools, true);
            } else if (drawTools.getTranslationY() == dp2px(0) && seekBarOpacity.getVisibility() == View.VISIBLE) {
                toggleDrawTools(drawTools, false);
            }

            circleViewWidth.setVisibility(View.GONE);
            circleViewOpacity.setVisibility(View.VISIBLE);
            seekBarWidth.setVisibility(View.GONE);
            seekBarOpacity.setVisibility(View.VISIBLE);
            colorDrawPalette.setVisibility(View.GONE);
        });

        // Same open/close rule, keyed on whether the color palette is showing.
        drawColor.setOnClickListener(view -> {
            if (drawTools.getTranslationY() == dp2px(56)) {
                toggleDrawTools(drawTools, true);
            } else if (drawTools.getTranslationY() == dp2px(0) && colorDrawPalette.getVisibility() == View.VISIBLE) {
                toggleDrawTools(drawTools, false);
            }

            circleViewWidth.setVisibility(View.GONE);
            circleViewOpacity.setVisibility(View.GONE);
            seekBarWidth.setVisibility(View.GONE);
            seekBarOpacity.setVisibility(View.GONE);
            colorDrawPalette.setVisibility(View.VISIBLE);
        });

        // Undo and redo act on the DrawView history, and each also collapses the panel.
        drawUndo.setOnClickListener(view -> {
            drawView.undo();
            toggleDrawTools(drawTools, false);
        });

        drawRedo.setOnClickListener(view -> {
            drawView.redo();
            toggleDrawTools(drawTools, false);

        });
    }

    /**
     * Converts dp to px with densityDpi / 160. For example, at 420 dpi a value of 56dp becomes 56
     * × 2.625 = 147 px.
     */
    public float dp2px(float mDp) {
        return mDp * (getBaseContext().getResources().getDisplayMetrics().densityDpi / 160f);
    }

    /**
     * true animates the panel to offset 0 (open), and false to 56dp (collapsed). The click
     * handlers compare against these same two values to tell the state.
     */
    private void toggleDrawTools(View view, Boolean isOpen) {
        if (isOpen) {
            view.animate().translationY(dp2px(0));
        } else {
            view.animate().translationY(dp2px(56));
        }
    }

    /**
     * Each swatch gives one color resource to the DrawView and to both preview circles, so the
     * previews always show the stroke color. It then enlarges that swatch.
     */
    private void colorSelector() {
        colorBlack.setOnClickListener(view -> {
                    int color = ResourcesCompat.getColor(getResources(), R.color.color_black, null);
                    drawView.setColor(color);
                    circleViewOpacity.setColor(color);
                    circleViewWidth.setColor(color);
                    scaleColorView(colorBlack);
                }
        );

        colorRed.setOnClickListener(view -> {
                    int color = ResourcesCompat.getColor(getResources(), R.color.color_red, null);
                    drawView.setColor(color);
                    circleViewOpacity.setColor(color);
                    circleViewWidth.setColor(color);

                    scaleColorView(colorRed);
                }
        );

        colorYellow.setOnClickListener(view -> {
                    int color = ResourcesCompat.getColor(getResources(), R.color.color_yellow, null);
                    drawView.setColor(color);
                    circleViewOpacity.setColor(color);
                    circleViewWidth.setColor(color);

                    scaleColorView(colorYellow);
                }
        );

        colorGreen.setOnClickListener(view -> {
                    int color = ResourcesCompat.getColor(getResources(), R.color.color_green, null);
                    drawView.setColor(color);
                    circleViewOpacity.setColor(color);
                    circleViewWidth.setColor(color);

                    scaleColorView(colorGreen);
                }
        );

        colorBlue.setOnClickListener(view -> {
                    int color = ResourcesCompat.getColor(getResources(), R.color.color_blue, null);
                    drawView.setColor(color);
                    circleViewOpacity.setColor(color);
                    circleViewWidth.setColor(color);

                    scaleColorView(colorBlue);
                }
        );

        colorPink.setOnClickListener(view -> {
                    int color = ResourcesCompat.getColor(getResources(), R.color.color_pink, null);
                    drawView.setColor(color);
                    circleViewOpacity.setColor(color);
                    circleViewWidth.setColor(color);

                    scaleColorView(colorPink);
                }
        );

        colorBrown.setOnClickListener(view -> {
                    int color = ResourcesCompat.getColor(getResources(), R.color.color_brown, null);
                    drawView.setColor(color);
                    circleViewOpacity.setColor(color);
                    circleViewWidth.setColor(color);

                    scaleColorView(colorBrown);
                }
        );
    }

    /**
     * Resets all seven swatches to normal size and then scales the chosen one to 1.5×. As a
     * result, only the last-picked color appears enlarged.
     */
    private void scaleColorView(View view) {
        colorBlack.setScaleX(1f);
        colorBlack.setScaleY(1f);
        colorRed.setScaleX(1f);
        colorRed.setScaleY(1f);
        colorBrown.setScaleX(1f);
        colorBrown.setScaleY(1f);
        colorPink.setScaleX(1f);
        colorPink.setScaleY(1f);
        colorGreen.setScaleX(1f);
        colorGreen.setScaleY(1f);
        colorYellow.setScaleX(1f);
        colorYellow.setScaleY(1f);
        colorBlue.setScaleX(1f);
        colorBlue.setScaleY(1f);

        view.setScaleX(1.5f);
        view.setScaleY(1.5f);
    }

    /**
     * The raw SeekBar progress is used both as the stroke width and as the preview circle's
     * radius. For example, progress 20 gives width 20 and radius 20.
     */
    private void setPaintWidth() {
        seekBarWidth.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                        drawView.setStrokeWidth(i);
                        circleViewWidth.setCircleRadius(i);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                }
        );
    }

    /**
     * The raw SeekBar progress is passed as the alpha to both the DrawView and the opacity preview
     * circle.
     */
    private void setPaintAlpha() {
        seekBarOpacity.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                        drawView.setAlpha(i);
                        circleViewOpacity.setAlpha(i);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                }
        );
    }

    ///// CUSTOM MY METHODS /////

    /* Feedback */
    public static void showFeedbackDialog(Activity activity) {
        // Static, so it needs only an Activity. The custom layout supplies its own submit and
        // cancel views instead of dialog buttons.
        AlertDialog.Builder mAlertBuilder = new AlertDialog.Builder(activity);

        View viewLayoutForm = LayoutInflater.from(activity).inflate(R.layout.dialog_feedback, null);
        mAlertBuilder.setView(viewLayoutForm);

        final EditText edtFeedback = viewLayoutForm.findViewById(R.id.edt_feedback);
        TextView btnSubmit = viewLayoutForm.findViewById(R.id.btn_submit);
        TextView btnCancel = viewLayoutForm.findViewById(R.id.btn_cancel);

        final AlertDialog mAlertDialog = mAlertBuilder.create();
        // The window animation and transparent background are set before show, so the custom
        // layout's shape defines the dialog's look.
        Objects.requireNonNull(mAlertDialog.getWindow()).getAttributes().windowAnimations = R.style.DialogAnimationTheme;
        mAlertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        mAlertDialog.show();

        btnCancel.setOnClickListener(v -> mAlertDialog.dismiss());

        btnSubmit.setOnClickListener(v -> {
            // Empty input shows a Toast and keeps the dialog open. Non-empty text closes the
            // dialog and hands the text to the mail intent.
            if (!TextUtils.isEmpty(edtFeedback.getText().toString())) {
                mAlertDialog.dismiss();
                sendFeedbackFromUser(activity, edtFeedback.getText().toString());
            } else {
                Toast.makeText(activity, activity.getString(R.string.empty_feedback), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static void sendFeedbackFromUser(Activity activity, String feedback) {
        // Builds a mailto URI with an empty cc, the app name as the subject, and the feedback as
        // the body. Uri.encode escapes spaces, "&" and "=" in the text so they cannot break the
        // query.
        String strUri = "mailto:" + activity.getString(R.string.feedback_mail) +
                "?cc=" +
                "&subject=" +
                Uri.encode(activity.getString(R.string.app_name)) +
                "&body=" +
                Uri.encode(feedback);

        // ACTION_SENDTO with a mailto URI is offered only to apps that handle that scheme.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse(strUri));

        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No mail app available; nothing to do
        }
    }


    /* ScreenShot */
    public void takeScreenshot(View view, String name) {
        Date now = new Date();

        // hh is the 12-hour clock, so 1 PM and 1 AM format the same apart from the date. The
        // result is appended to the file name.
        CharSequence nowSimple = android.text.format.DateFormat.format("yyyy-MM-dd_hh:mm:ss", now);

        try {
            // mkdir below creates only the last folder level of this path.
            String mPath = Environment.getExternalStorageDirectory().toString() + "/1goalfree";    //folder name

            File createFileFolder = new File(mPath);
            if (!createFileFolder.exists()) {
                createFileFolder.mkdir();
            }

            mPath = mPath + "/" + name + "-" + nowSimple + ".png";

            view.setDrawingCacheEnabled(true);
            // The cache bitmap is copied before the cache is turned off, because disabling it
            // discards the cached bitmap. The copy is what gets written.
            Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);

            File imageFile = new File(mPath);

            FileOutputStream outputStream = new FileOutputStream(imageFile);
            int quality = 100;
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, outputStream);
            outputStream.flush();
            outputStream.close();

            openScreenshot(imageFile);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("IOException", e.toString());

        }
    }

    public void openScreenshot(File imageFile) {
        Toast.makeText(showAllData, "Screenshot captured. Now you can share the screenshot.", Toast.LENGTH_LONG).show();
        // Allow sharing a file:// uri
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        Uri uri = Uri.fromFile(imageFile);
        // set intent
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // set type
        sendIntent.setType("image/*");
        // The subject and text extras are empty, so only the image stream is shared.
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "");
        // set path to the image
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        try {
            // The chooser lets the user pick the target app for every share.
            startActivity(Intent.createChooser(sendIntent, "Share image to.."));
        } catch (android.content.ActivityNotFoundException ex) {
            // No app available to share the image
        }
    }

    ////CUSTOM PDF PAGE FINDER /////

    public void jumpToPageOfPdf() {
        // density converts the dialog padding from dp to px. For example, at density 2 the padding
        // becomes 48 px at the sides, 16 px on top and 10 px at the bottom.
        float density = getResources().getDisplayMetrics().density;
        final EditText editText = new EditText(this);
        editText.setHint("Enter Page Number");
        // The phone input type brings up a numeric keypad. isValidPageNumber still rejects any
        // non-digit characters the keypad allows.
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder
                .setTitle("Jump To Page")
                .setPositiveButton("ok", null)
                .setNegativeButton("cancel", null);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        int padding = (int) (density * 24);
        int topPadding = (int) (density * 8);
        int botPadding = (int) (density * 5);
        alertDialog.setView(editText, padding, topPadding, padding, botPadding);
        alertDialog.show();
        // Set the listener after show() so an invalid entry keeps the dialog open
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view -> {
            String text = editText.getText().toString();
            if (isValidPageNumber(text)) {
                alertDialog.dismiss();
                // The user types a one-based number and the viewer takes a zero-based index.
                // Entering 3 jumps, with animation, to index 2.
                pdfView.jumpTo(Integer.parseInt(text) - 1, true);
            } else {
                editText.setError("invalid_page_number");
            }
        });
    }

    /**
     * Accepts only a digit string from 1 to the loaded page count, inclusive. For a 10-page
     * document, "0" and "11" fail and "10" passes. A digit string too long for an int makes
     * Integer.valueOf throw, and the catch falls through to false.
     */
    public boolean isValidPageNumber(String pageNumber) {
        if (TextUtils.isEmpty(pageNumber) || !TextUtils.isDigitsOnly(pageNumber)) {
            return false;
        } else {
            int pageCount = pdfView.getPageCount();
            try {
                int val = Integer.valueOf(pageNumber);
                if (val <= 0 || val > pageCount) {
                    return false;
                } else {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /* share the current app link*/

    public void shareAppLink() {
        // The store link is built from the running package name, so it follows the installed app.
        final String appPackageName = getApplicationContext().getPackageName();
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Class 9th Physics Study Material with Solved - MCQ |True/False|Fill-Ups|Assertion-Reasoning: https://play.google.com/store/apps/details?id=" + appPackageName);
        sendIntent.setType("text/plain");
        // The intent is started directly rather than through a chooser, so the system picks or
        // prompts for the target.
        startActivity(sendIntent);
    }

    public void rating() {
        String appPackageName = getPackageName();
        try {

            // Tries the store app's market scheme first. The flags open it as a separate document
            // task that is not kept in history.
            Intent ratingsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
            ratingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            ratingsIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            ratingsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(ratingsIntent);
        } catch (ActivityNotFoundException e) {
            appPackageName = getPackageName();
            // Reached only if no app handles the market scheme, and falls back to the web page in
            // a browser.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    public static void verifyStoragePermission(Activity activity) {
        // Check if we have write permission
        int writePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Only the write permission is checked, but both read and write are requested together
        // under request code 1.
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(activity, PERMISSION_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onBackPressed() {
        // Saves the last document's type, title and chapter under the "PDF" preferences before the
        // activity closes. The toolbar's navigation button also lands here through onBackPressed.
        SharedPreferences sp = getSharedPreferences("PDF", Context.MODE_PRIVATE);
        sp.edit().putString("Type", type).apply();
        sp.edit().putString("title", title).apply();
        sp.edit().putString("chapter", chapter).apply();
        super.onBackPressed();
    }
}
