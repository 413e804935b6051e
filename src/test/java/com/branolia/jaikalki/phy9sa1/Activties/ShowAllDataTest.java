/*
 * Robolectric tests of the document viewer ShowAllData, each reaching it through the intent that
 * the launcher's own button sends, so the Type and title extras are the real ones. The open helper
 * builds the activity, then pumps the main looper until the PDF has loaded and the options menu
 * exists, which the menu clicks in most tests rely on. Native graphics mode makes drawn pixels
 * readable, so night mode, strokes, the eraser and pen settings are checked by colour. Bookmark
 * rows are read by a query queued on AppExecutors' single disk thread, so it runs after the disk
 * tasks queued before it.
 */
package com.branolia.jaikalki.phy9sa1.Activties;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.branolia.jaikalki.phy9sa1.R;
import com.branolia.jaikalki.phy9sa1.database.AppExecutors;
import com.branolia.jaikalki.phy9sa1.database.BookMarked;
import com.branolia.jaikalki.phy9sa1.database.PdfDatabase;
import com.github.barteksc.pdfviewer.listener.Callbacks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowAllDataTest {

    /**
     * Must equal the app's package name, because the share and rate links are expected to end with
     * it.
     */
    private static final String PACKAGE = "com.branolia.jaikalki.phy9sa1";

    /** The intent that the launcher's document button number {@code button} sends. */
    private static Intent launcherIntent(int button) {
        // A fresh launcher is built for each call and its queued intent is taken, so the extras
        // come from that button's tag and text in the real layout.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((LinearLayout) main.findViewById(R.id.documents)).getChildAt(button).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Opens a document as the launcher does, at a 1-based page or none, and waits for its load and menu. */
    private static ShowAllData open(int button, Integer pageNumber) throws InterruptedException {
        Intent intent = launcherIntent(button);
        // With no page given, the viewer is expected at page 1, as the title check below shows.
        if (pageNumber != null) {
            intent.putExtra("pageNumber", pageNumber);
        }
        ShowAllData activity = Robolectric.buildActivity(ShowAllData.class, intent).setup().get();
        // The title reads page/pageCount: term-1 (3 pages) opened at page 2 must show 2/3, and
        // opened with no page it must show 1/3.
        String page = pageNumber == null ? "1/" : pageNumber + "/";
        // bookMark is set only once the options menu exists, so this waits for both the load and
        // the menu.
        waitFor(() -> activity.bookMark != null && title(activity).equals(page + activity.pdfView.getPageCount()));
        // Opening must have asked for write and then read storage access, in that order.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Drops the intents queued while opening, so each test's getNextStartedActivity sees only
        // what its own clicks start.
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 10 seconds of wall time and fails the test.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each pass moves the main looper's clock 16 ms and runs whatever became due, while
            // the short sleep lets the loading and disk threads make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(5);
        }
    }

    private static void click(ShowAllData activity, int menuItem) {
        shadowOf(activity).clickMenuItem(menuItem);
    }

    private static String title(ShowAllData activity) {
        return String.valueOf(activity.getSupportActionBar().getTitle());
    }

    private static int pixel(View view, int x, int y) {
        // Draws the view anew into a bitmap of its own size, so a view not yet laid out (width 0)
        // makes createBitmap throw; this is why the tests wait for a nonzero width.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    private static void stroke(View view, float x1, float y1, float x2, float y2) {
        // All three events share time 0 and one pointer, and the move jumps straight to the end
        // point, so the stroke is one straight segment from (x1, y1) to (x2, y2).
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x2, y2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    @Test
    public void eachTypeOpensItsDocumentAtThePageNumber() throws Exception {
        String[] chapters = {"Term-1 | Study Material", "Term-2 | Study Material", "Chapters-At-A-Glance",
                "Objective-Solved-Questions"};
        int[] pageCounts = {3, 4, 2, 5}; // t1, t2, map and mcq.pdf
        for (int i = 0; i < chapters.length; i++) {
            ShowAllData activity = open(i, 2);
            assertEquals(pageCounts[i], activity.pdfView.getPageCount());
            // Page 2, counted from 1, is index 1 in the viewer.
            assertEquals(1, activity.pdfView.getCurrentPage());
            assertEquals(chapters[i], activity.chapter);
        }
    }

    private static EditText pageEntry(AlertDialog dialog) {
        // The entry field is taken to be the first child of the dialog's custom view frame.
        return (EditText) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
    }

    private static AlertDialog jumpDialog(ShowAllData activity, String entry) {
        click(activity, R.id.action_search);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        pageEntry(dialog).setText(entry);
        // A valid entry is expected to close the dialog; a refused one leaves it open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    @Test
    public void jumpToPageMovesTheViewerAndTheTitle() throws Exception {
        ShowAllData activity = open(0, null);
        AlertDialog dialog = jumpDialog(activity, "3");
        assertFalse(dialog.isShowing());
        // Entry 3 on the 3-page term-1 maps to index 2 and to the title 3/3.
        waitFor(() -> activity.pdfView.getCurrentPage() == 2 && title(activity).equals("3/3"));
    }

    @Test
    public void jumpToPageRejectsEntriesOutsideOneToPageCount() throws Exception {
        ShowAllData activity = open(0, null);
        // Empty text, zero, one past the 3 pages, a negative number, a non-numeric entry and a
        // number past the int range must each be refused with the same error.
        for (String entry : new String[]{"", "0", "4", "-1", "1a", "99999999999"}) {
            AlertDialog dialog = jumpDialog(activity, entry);
            assertTrue(entry, dialog.isShowing());
            assertEquals("invalid_page_number", String.valueOf(pageEntry(dialog).getError()));
            dialog.dismiss();
        }
        // No refused entry may move the viewer off index 0.
        assertEquals(0, activity.pdfView.getCurrentPage());
    }

    @Test
    public void nightAndDayModeSwapTheirItemsAndThePageColours() throws Exception {
        ShowAllData activity = open(0, null);
        View pdf = activity.pdfView;
        Menu menu = shadowOf(activity).getOptionsMenu();
        // Pages are rendered plain white in these tests, so a white centre means the page has been
        // drawn.
        waitFor(() -> pixel(pdf, pdf.getWidth() / 2, pdf.getHeight() / 2) == Color.WHITE);

        click(activity, R.id.action_nightmode);
        assertFalse(menu.findItem(R.id.action_nightmode).isVisible());
        assertTrue(menu.findItem(R.id.action_daymode).isVisible());
        // Night mode must turn that white centre black, and day mode must restore it.
        assertEquals(Color.BLACK, pixel(pdf, pdf.getWidth() / 2, pdf.getHeight() / 2));

        click(activity, R.id.action_daymode);
        assertTrue(menu.findItem(R.id.action_nightmode).isVisible());
        assertFalse(menu.findItem(R.id.action_daymode).isVisible());
        assertEquals(Color.WHITE, pixel(pdf, pdf.getWidth() / 2, pdf.getHeight() / 2));
    }

    private static BookMarked saved(int pageNumber, String chapter) throws Exception {
        // The query runs on the single disk thread and get() blocks until it ends, so it also
        // waits for disk tasks queued earlier; null means no row matched.
        return CompletableFuture.supplyAsync(() -> PdfDatabase.getInstance(RuntimeEnvironment.getApplication())
                .getBookMarkedDao().getSingleBookMarked(pageNumber, chapter), AppExecutors.getInstance().diskIO()).get();
    }

    private static void toggleBookmark(ShowAllData activity, String message, int icon) throws Exception {
        click(activity, R.id.book_mark);
        // Both the snackbar text and the icon's drawable resource must match before the toggle
        // counts as done.
        waitFor(() -> {
            TextView snackbar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
            return snackbar != null && snackbar.getText().toString().equals(message)
                    && shadowOf(activity.bookMark.getIcon()).getCreatedFromResId() == icon;
        });
    }

    @Test
    public void bookmarkTogglesThePageOfItsDocument() throws Exception {
        ShowAllData term2 = open(1, 3);
        toggleBookmark(term2, "Page Bookmarked!", R.drawable.ic_baseline_bookmark);
        // The row is found by page 3 and the chapter, and it keeps the document's Type and title.
        BookMarked bookMarked = saved(3, "Term-2 | Study Material");
        assertEquals("C2", bookMarked.getType());
        assertEquals("Term-2 | Study Material", bookMarked.getTitle());

        // the same page of another document is not bookmarked by it
        ShowAllData term1 = open(0, 3);
        // Term-1 page 3 is added rather than removed, so lookups must match on chapter as well as
        // page.
        toggleBookmark(term1, "Page Bookmarked!", R.drawable.ic_baseline_bookmark);
        // the load ends before the menu is made, which then shows the bookmark
        var late = Robolectric.buildActivity(ShowAllData.class, launcherIntent(0).putExtra("pageNumber", 3)).create();
        // Only create() has run, so the viewer is sized by hand before its load-complete callback
        // is fired directly with 3 pages through its private callbacks field, ahead of the menu.
        late.get().pdfView.layout(0, 0, 480, 800);
        ((Callbacks) ReflectionHelpers.getField(late.get().pdfView, "callbacks")).callOnLoadComplete(3);
        saved(1, null); // waits for the disk thread
        // visible() builds the menu now, and the menu must pick up the bookmark state found after
        // the load.
        late.visible();
        // The icon is filled because term-1 page 3 was bookmarked just above.
        waitFor(() -> shadowOf(late.get().bookMark.getIcon()).getCreatedFromResId() == R.drawable.ic_baseline_bookmark);

        // A second toggle on term-2 page 3 deletes its row.
        toggleBookmark(term2, "You have deleted bookmarked for this page!", R.drawable.ic_baseline_bookmark_border);
        assertNull(saved(3, "Term-2 | Study Material"));
        // Only term-2's row is removed; term-1's row for the same page stays.
        assertNotNull(saved(3, "Term-1 | Study Material"));
    }

    @Test
    public void drawingShowsItsToolsAndStrokesUndoRedoEraseAndClose() throws Exception {
        ShowAllData activity = open(0, null);
        click(activity, R.id.draw_over_pdf);
        // The drawing surface, its tool bar and the drawText control, whose click closes drawing,
        // are shown and hidden together.
        View[] drawing = {activity.drawView, activity.drawTools, activity.drawText};
        for (View view : drawing) {
            assertEquals(View.VISIBLE, view.getVisibility());
        }
        // The pixel helper needs a view that has been laid out.
        waitFor(() -> activity.drawView.getWidth() > 0);

        // The default black pen, drawn along y = 50 from x = 10 to 100, must cover (50, 50).
        stroke(activity.drawView, 10, 50, 100, 50);
        assertEquals(Color.BLACK, pixel(activity.drawView, 50, 50));
        activity.drawUndo.performClick();
        // Strokes sit on a transparent layer, so after undo the pixel is 0, fully transparent.
        assertEquals(0, pixel(activity.drawView, 50, 50));
        activity.drawRedo.performClick();
        assertEquals(Color.BLACK, pixel(activity.drawView, 50, 50));

        activity.drawEraser.performClick();
        assertTrue(activity.drawView.isEraserOn() && activity.drawEraser.isSelected());
        // A vertical eraser stroke through (50, 50) clears that point, while (20, 50), off its
        // path, stays black.
        stroke(activity.drawView, 50, 30, 50, 70);
        assertEquals(0, pixel(activity.drawView, 50, 50));
        assertEquals(Color.BLACK, pixel(activity.drawView, 20, 50));
        activity.drawEraser.performClick();
        // A second click turns the eraser off and deselects its button.
        assertFalse(activity.drawView.isEraserOn() || activity.drawEraser.isSelected());
        // A long click on the eraser clears the whole canvas, so (20, 50) is empty as well.
        activity.drawEraser.performLongClick();
        assertEquals(0, pixel(activity.drawView, 20, 50));

        stroke(activity.drawView, 10, 50, 100, 50);
        activity.drawText.performClick();
        for (View view : drawing) {
            assertEquals(View.GONE, view.getVisibility());
        }
        click(activity, R.id.draw_over_pdf);
        // Closing drawing and opening it again must give an empty canvas, even though a line was
        // drawn just before closing.
        assertEquals(0, pixel(activity.drawView, 20, 50));
    }

    @Test
    public void toolPanelSeekBarsAndSwatchesSetThePen() throws Exception {
        ShowAllData activity = open(0, null);
        click(activity, R.id.draw_over_pdf);
        // When closed, the tool panel sits 56 dp below its place; opening a tool slides it to 0.
        float closed = activity.dp2px(56);
        waitFor(() -> activity.drawTools.getTranslationY() == closed);
        activity.drawWidth.performClick();
        waitFor(() -> activity.drawTools.getTranslationY() == 0 && activity.circleViewWidth.getWidth() > 0);

        // Width progress 20 must spread the stroke past 8 px on each side of its line (y = 58) and
        // grow the preview circle past an 18 px radius.
        activity.seekBarWidth.setProgress(20);
        stroke(activity.drawView, 10, 50, 100, 50);
        assertEquals(Color.BLACK, pixel(activity.drawView, 50, 58));
        int centre = activity.circleViewWidth.getWidth() / 2;
        assertEquals(Color.BLACK, pixel(activity.circleViewWidth, centre, centre + 18));

        activity.drawColor.performClick();
        activity.colorRed.performClick();
        // The picked swatch grows to 1.5 times its size, and picking another swatch sets the first
        // back to 1.
        assertEquals(1.5f, activity.colorRed.getScaleX(), 0);
        stroke(activity.drawView, 10, 100, 100, 100);
        // Strokes begun after the pick use the chosen colour.
        assertEquals(activity.getColor(R.color.color_red), pixel(activity.drawView, 50, 100));
        activity.colorBlue.performClick();
        assertEquals(1f, activity.colorRed.getScaleX(), 0);
        assertEquals(1.5f, activity.colorBlue.getScaleY(), 0);

        activity.drawOpacity.performClick();
        waitFor(() -> activity.circleViewOpacity.getWidth() > 0);
        // Opacity progress maps straight to alpha: 128 gives alpha 128 on both a new stroke and
        // the preview.
        activity.seekBarOpacity.setProgress(128);
        stroke(activity.drawView, 10, 150, 100, 150);
        assertEquals(128, Color.alpha(pixel(activity.drawView, 50, 150)));
        assertEquals(128, Color.alpha(pixel(activity.circleViewOpacity, centre, centre)));

        // Clicking the open tool again closes the panel.
        activity.drawOpacity.performClick();
        waitFor(() -> activity.drawTools.getTranslationY() == closed);
    }

    @Test
    public void sharePicSavesThePageAsPngAndOffersIt() throws Exception {
        ShowAllData activity = open(0, null);
        click(activity, R.id.draw_over_pdf);
        click(activity, R.id.action_sharepic);
        // Taking the picture hides the drawing tools.
        assertEquals(View.GONE, activity.drawTools.getVisibility());

        File[] files = new File(Environment.getExternalStorageDirectory(), "1goalfree").listFiles();
        // Exactly one file is expected, so the folder must hold nothing else; its width must match
        // the captured layout.
        assertEquals(1, files.length);
        assertEquals(activity.layout.getWidth(), BitmapFactory.decodeFile(files[0].getPath()).getWidth());
        assertEquals("Screenshot captured. Now you can share the screenshot.", ShadowToast.getTextOfLatestToast());
        // The picture is offered through a chooser that wraps ACTION_SEND, with the saved file's
        // Uri as the stream.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(files[0]), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void feedbackNeedsTextAndSendsItByMail() throws Exception {
        ShowAllData activity = open(0, null);
        click(activity, R.id.action_feedback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty submit shows a toast, keeps the dialog open and starts nothing.
        dialog.findViewById(R.id.btn_submit).performClick();
        assertEquals(activity.getString(R.string.empty_feedback), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((EditText) dialog.findViewById(R.id.edt_feedback)).setText("Clear & short?");
        // The text holds & and ?, so the body's encoding is tested.
        dialog.findViewById(R.id.btn_submit).performClick();
        assertFalse(dialog.isShowing());
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // Only the subject and body are encoded: Uri.encode turns "Clear & short?" into
        // Clear%20%26%20short%3F, and the cc parameter is left empty.
        assertEquals("mailto:" + activity.getString(R.string.feedback_mail) + "?cc=&subject="
                + Uri.encode(activity.getString(R.string.app_name)) + "&body=" + Uri.encode("Clear & short?"),
                mail.getDataString());
    }

    @Test
    public void shareAndRateOpenTheStore() throws Exception {
        ShowAllData activity = open(0, null);
        click(activity, R.id.action_share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/store/apps/details?id=" + PACKAGE));

        click(activity, R.id.action_rate);
        // Robolectric starts any intent by default, so the market link is the one opened first.
        assertEquals("market://details?id=" + PACKAGE, shadowOf(activity).getNextStartedActivity().getDataString());

        // without a store app the web address is opened
        String web = "http://play.google.com/store/apps/details?id=" + PACKAGE;
        // From here on, intents that nothing resolves fail to start, so the market link fails and
        // the web address, which the registered browser resolves, must be opened instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        click(activity, R.id.action_rate);
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backArrowSavesTheDocumentAndHomeFinishes() throws Exception {
        ShowAllData activity = open(2, null);
        // Home only finishes the activity; nothing is written to the PDF preferences.
        click(activity, android.R.id.home);
        assertTrue(activity.isFinishing());
        SharedPreferences preferences = activity.getSharedPreferences("PDF", 0);
        assertNull(preferences.getString("Type", null));

        ShowAllData other = open(2, null);
        for (int i = 0; i < other.toolbar.getChildCount(); i++) {
            // The toolbar's ImageButton is its navigation arrow; clicking it must finish the
            // activity and save Type, title and chapter.
            if (other.toolbar.getChildAt(i) instanceof ImageButton) {
                other.toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(other.isFinishing());
        assertEquals("A1", preferences.getString("Type", null));
        assertEquals("Chapters-At-A-Glance", preferences.getString("title", null));
        assertEquals("Chapters-At-A-Glance", preferences.getString("chapter", null));
    }

    @Test
    public void bannerShowsOnceLoadedAndOnlyA1AndB1LoadAnInterstitial() throws Exception {
        // After create() alone, the ads' load callbacks are posted but have not run yet.
        ShowAllData activity = Robolectric.buildActivity(ShowAllData.class, launcherIntent(2)).create().get();
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        assertFalse(activity.mInterstitialAd.isLoaded());
        // Running the main looper delivers them, which shows the banner and loads the
        // interstitial.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        assertTrue(activity.mInterstitialAd.isLoaded());

        // Document button 0 (type C1) is expected to create no interstitial at all.
        assertNull(Robolectric.buildActivity(ShowAllData.class, launcherIntent(0)).create().get().mInterstitialAd);
    }
}
