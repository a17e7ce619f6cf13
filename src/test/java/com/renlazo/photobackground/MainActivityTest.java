/*
 * Robolectric tests that drive the launcher screen, MainActivity, through its buttons and dialogs
 * and check where each one leads. Clicks go through click or pick, which read the next activity
 * the shadow recorded. Results are handed back with receiveResult. The rate prompt is counted
 * through the dialogs shown across several launches within one test, and pictures come from the
 * shared Photos test helper.
 */
package com.renlazo.photobackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.adobe.creativesdk.aviary.AdobeImageEditorActivity;
import com.renlazo.photobackground.nameart.CreateTextActivity;
import com.renlazo.photobackground.nameart.MyCollectionActivity;
import com.renlazo.photobackground.photocollage.ExitActivity;
import com.renlazo.photobackground.photocollage.Photos;
import com.renlazo.photobackground.photocollage.SelectCollageActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Native graphics make Bitmap encoding and decoding real, so saved files can be decoded and
 * measured.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @Before
    public void start() {
        // Granted before the activity is built, so its start sees storage reads as allowed.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns the intent of the activity the click started, or null if none; each read takes that
     * intent off the shadow's queue.
     */
    private Intent click(int id) {
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** A button that asks where the picture comes from: the gallery (positive) or the camera. */
    private Intent pick(int id, int which) {
        main.findViewById(id).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        // The started intent is read only after the main looper runs what the dialog button
        // posted.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Throws on an intent with no component, so implicit intents such as the gallery pick are
     * checked by action instead.
     */
    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void eachButtonReachesItsScreen() throws Exception {
        Intent nameArt = click(R.id.button_name_art);
        assertEquals(CreateTextActivity.class.getName(), screen(nameArt));
        // The extra's value is checked exactly as the screen sends it.
        assertEquals("mannualCollage", nameArt.getStringExtra("collageType"));
        assertEquals(SelectCollageActivity.class.getName(), screen(click(R.id.button_home_collage)));
        assertEquals(MyCollectionActivity.class.getName(), screen(click(R.id.button_my_collection)));
        assertEquals("PickGallery", pick(R.id.button_text_on_pic, AlertDialog.BUTTON_POSITIVE).getStringExtra("PickGalleryCamera"));
        Intent textOnCamera = pick(R.id.button_text_on_pic, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(CreateTextActivity.class.getName(), screen(textOnCamera));
        assertEquals("PickCamera", textOnCamera.getStringExtra("PickGalleryCamera"));

        // photo background: the picture picked in the gallery goes to NewEditScreen, to be cropped
        Intent gallery = pick(R.id.button_photo_back, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        String photo = Photos.write(main, 100, 100);
        // The gallery's answer names the written picture; the screen started next gets that path
        // as its image extra.
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, Photos.picked(photo));
        Intent editScreen = shadowOf(main).getNextStartedActivity();
        assertEquals(NewEditScreen.class.getName(), screen(editScreen));
        assertEquals(photo, editScreen.getStringExtra("image"));
        // This route is expected to leave the static first-run flag set.
        assertTrue(NewEditScreen.isFirstRun);
        // a picture that the gallery keeps no file for opens nothing
        gallery = pick(R.id.button_photo_back, AlertDialog.BUTTON_POSITIVE);
        // A content URI with no provider behind it resolves to no file, so nothing starts.
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://nowhere/7")));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void photoEditorRoundTripShowsThePanelAndSaveWritesAJpeg() throws Exception {
        // the media scanner, which the camera's output file goes through
        Robolectric.setupContentProvider(Photos.Gallery.class, "media");
        // The camera route starts an image-capture intent, with the Photos.Gallery provider
        // already registered under the authority media.
        Intent camera = pick(R.id.button_home_editor, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The 120 by 80 test picture is moved to the file name used here, so the capture result
        // has a picture to hand on; the 120 px width checked after saving comes from it.
        new File(Photos.write(main, 120, 80)).renameTo(new File(Environment.getExternalStorageDirectory(), ".jpg"));
        // A capture result carries no data intent.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        Intent editing = shadowOf(main).getNextStartedActivity();
        View panel = main.findViewById(R.id.layout_handle_aviary_image);

        // A cancelled edit leaves the handling panel hidden.
        shadowOf(main).receiveResult(editing, Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, panel.getVisibility());

        // The editor activity is actually run on the outgoing intent, and its own result code and
        // data are fed back.
        Activity editor = Robolectric.buildActivity(AdobeImageEditorActivity.class, editing).setup().get();
        shadowOf(main).receiveResult(editing, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals(View.VISIBLE, panel.getVisibility());

        main.findViewById(R.id.btnSaveImage).performClick();
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ExamplePhotos").listFiles();
        // Exactly one file is saved, at the picture's 120 px width, and saving hides the panel
        // again.
        assertEquals(1, saved.length);
        assertEquals(120, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
        assertEquals(View.GONE, panel.getVisibility());

        // the panel's other ways on, with the edited picture
        shadowOf(main).receiveResult(editing, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // The result was delivered again just before this, because saving left the panel hidden;
        // the same is done before btnApplyEffect.
        Intent collage = click(R.id.btnCreateCollage);
        assertTrue(collage.getBooleanExtra("from editor", false));
        String edited = collage.getStringExtra("image");
        // The image extra points at a decodable file that is still 120 px wide.
        assertEquals(120, BitmapFactory.decodeFile(edited).getWidth());
        shadowOf(main).receiveResult(editing, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals(edited, click(R.id.btnApplyEffect).getStringExtra("image"));

        // an editor that keeps its output in a "files" folder
        File kept = new File(main.getFilesDir(), "edited.jpg");
        // The edited file is moved into the app's files directory and reported through the
        // extra-output-uri and bitmap-changed extras; the next collage then gets that path.
        new File(edited).renameTo(kept);
        shadowOf(main).receiveResult(editing, Activity.RESULT_OK, new Intent().putExtra("extra-output-uri", Uri.fromFile(kept)).putExtra("bitmap-changed", true));
        assertEquals(kept.getPath(), click(R.id.btnCreateCollage).getStringExtra("image"));
    }

    @Test
    public void backThenExitFinishes() {
        // Back starts the exit screen; main is checked to be finishing after that screen's result
        // is delivered.
        main.onBackPressed();
        Intent exit = shadowOf(main).getNextStartedActivity();
        // created only: its tiles zoom in and out for as long as it is shown
        ExitActivity exitActivity = Robolectric.buildActivity(ExitActivity.class, exit).create().get();
        exitActivity.findViewById(R.id.imageViewExit).performClick();
        shadowOf(main).receiveResult(exit, shadowOf(exitActivity).getResultCode(), null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void ratePromptComesOnTheThirdLaunchUntilDeclined() {
        // The activity from start is launch 1, so this is launch 2 and shows no prompt; launch 3
        // shows one. Shown dialogs add up through the test, so a count still at 1 after launch 4
        // means no new prompt.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // "No, thanks"
        ViewGroup prompt = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // Child 2 of the prompt's root layout is the decline choice; child 1, clicked in the next
        // test, is the rate choice.
        prompt.getChildAt(2).performClick();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void storeLinksOnADeviceWithNoStoreKeepTheAppRunning() {
        // With activity checking on, starting an intent that nothing resolves throws, so the click
        // passes only if the app handles that.
        shadowOf(app).checkActivities(true);
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.llForPager)).getChildAt(0);
        ((ViewGroup) pager.getChildAt(0)).getChildAt(0).performClick();

        // "Rate" on the third launch, then no more prompts
        Robolectric.buildActivity(MainActivity.class).setup();
        // Together with the line above, these are launches 2 and 3; the third shows the prompt.
        Robolectric.buildActivity(MainActivity.class).setup();
        ViewGroup prompt = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        prompt.getChildAt(1).performClick();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void promotionPagerMovesTheDots() {
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.llForPager)).getChildAt(0);
        // One pager page per entry in MainActivity.drawableIds.
        assertEquals(MainActivity.drawableIds.length, pager.getAdapter().getCount());
        pager.setCurrentItem(3);
        // The dots view follows the pager's current page.
        assertEquals(3, ((AddDotsView) main.findViewById(R.id.addDotsView1)).getCurrentPage());
    }
}
