/*
 * Robolectric tests that drive MainActivity through its widgets and check what it does: which
 * views it has, its settings menu item, the picture it shows after a gallery pick and the large
 * icon it crops from it, and the notification a button press posts. Each test presses buttons on a
 * fresh activity and reads the results from shadows of the notification manager, alert dialogs and
 * started activities. The helpers chain: picture writes a PNG, pick serves its path from a content
 * provider registered for the media authority, and answerPick presses getimage and returns that
 * result to the activity.
 */
package com.test.fakemessage1;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.*;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.widget.*;
import com.google.android.gms.ads.AdView;
import java.io.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

/**
 * Native graphics mode makes bitmaps hold real pixels, which the pixel checks and the PNG written
 * by picture need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /**
     * JUnit makes a new test instance for each test method, so every test gets its own activity,
     * already through setup().
     */
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Test
    public void mainScreenOpensWithToolbarAsActionBar() {
        activity.getSupportActionBar().setTitle("t");
        assertEquals("t", activity.<Toolbar>findViewById(R.id.toolbar).getTitle());
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
        for (int id : new int[] {R.id.name, R.id.context, R.id.number, R.id.num_chk, R.id.call_chk,
                R.id.getimage, R.id.button, R.id.imageView}) assertNotNull(activity.findViewById(id));
    }

    @Test
    public void settingsItemIsInMenuAndConsumed() {
        // This only finds the item if the activity's menu is placed on the toolbar.
        android.view.MenuItem item = activity.<Toolbar>findViewById(R.id.toolbar).getMenu().findItem(R.id.action_settings);
        assertEquals("Settings", item.getTitle());
        assertTrue(activity.onOptionsItemSelected(item));
    }

    @Test
    public void pickedPictureIsShownAndBecomesCroppedLargeIcon() throws Exception {
        Intent pickIntent = pick(picture(30, 10));
        assertEquals(Intent.ACTION_PICK, pickIntent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pickIntent.getData());
        // The 30 by 10 picture is shown at its full width of 30.
        assertEquals(30, preview().getWidth());
        // In the 30 by 10 picture only columns 10 to 19 are red, so two red opposite corners mean
        // the icon was cropped to the centre square.
        Bitmap icon = post().getLargeIcon().getBitmap();
        assertEquals(Color.RED, icon.getPixel(0, 0));
        assertEquals(Color.RED, icon.getPixel(icon.getWidth() - 1, icon.getHeight() - 1));

        // Tall case: in a 10 by 30 picture rows 10 to 19 are red, so the crop must be centred
        // vertically.
        pick(picture(10, 30));
        icon = post().getLargeIcon().getBitmap();
        assertEquals(Color.RED, icon.getPixel(0, 0));
        assertEquals(Color.RED, icon.getPixel(icon.getWidth() - 1, icon.getHeight() - 1));

        pick(null);  // gone from the media store
        // With no row in the cursor there is no picture, and the icon keeps the same colour it has
        // when nothing was picked.
        assertEquals(0xFF3F51B5, post().getLargeIcon().getBitmap().getPixel(0, 0));
        pick("target/no-picture");  // nothing to decode there
        assertEquals(0xFF3F51B5, post().getLargeIcon().getBitmap().getPixel(0, 0));
    }

    @Test
    public void cancelledPickChangesNothing() throws Exception {
        pick(picture(30, 10));
        // The earlier picture must still be shown after the cancel.
        answerPick(Activity.RESULT_CANCELED, null);
        assertEquals(30, preview().getWidth());
    }

    @Test
    public void buttonPostsNotificationFromTheFields() {
        activity.<EditText>findViewById(R.id.name).setText("Mom");
        activity.<EditText>findViewById(R.id.context).setText("Call me");
        Notification n = post();
        assertEquals("Mom", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Call me", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Notification", n.tickerText);
        assertEquals(android.R.drawable.stat_notify_chat, n.icon);
        // Auto-cancel must stay off.
        assertEquals(0, n.flags & Notification.FLAG_AUTO_CANCEL);
        assertEquals(0xFF3F51B5, n.getLargeIcon().getBitmap().getPixel(0, 0));
        // Each press posts under a new id, so the manager holds both notifications.
        post();
        assertEquals(2, notifications().size());
    }

    @Test
    public void callAndNumberBoxesSetIconAndNumber() {
        activity.<CheckBox>findViewById(R.id.call_chk).setChecked(true);
        activity.<CheckBox>findViewById(R.id.num_chk).setChecked(true);
        activity.<EditText>findViewById(R.id.number).setText("7");
        Notification n = post();
        assertEquals(android.R.drawable.stat_notify_missed_call, n.icon);
        assertEquals(7, n.number);
    }

    @Test
    public void emptyNumberShowsDialogAndPostsNothing() {
        activity.<CheckBox>findViewById(R.id.num_chk).setChecked(true);
        post();
        assertEquals(0, notifications().size());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("숫자 입력값이 없습니다.", shadowOf(dialog).getTitle());
        assertEquals("닫기", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText());
        // 99999999999 is larger than Integer.MAX_VALUE, and this value must post nothing either.
        activity.<EditText>findViewById(R.id.number).setText("99999999999");
        post();
        assertEquals(0, notifications().size());
    }

    /** Presses the button; returns the notification posted under the last id. */
    Notification post() {
        activity.findViewById(R.id.button).performClick();
        // This relies on the activity's num counter being one past the id just used, so it fails
        // if a press posts nothing.
        return notifications().getNotification(activity.num - 1);
    }

    ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) activity.getSystemService(Activity.NOTIFICATION_SERVICE));
    }

    Bitmap preview() {
        return ((BitmapDrawable) activity.<ImageView>findViewById(R.id.imageView).getDrawable()).getBitmap();
    }

    /** Writes a picture whose centre square is red and whose outer bands are blue; returns its path. */
    String picture(int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // Example: for 30 by 10, side is 10, so x runs from 10 to 19 and y from 0 to 9.
        int side = Math.min(width, height);
        for (int x = (width - side) / 2; x < (width + side) / 2; x++)
            for (int y = (height - side) / 2; y < (height + side) / 2; y++) bitmap.setPixel(x, y, Color.RED);
        File file = File.createTempFile("picture", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Picks the picture at path from the gallery, the media store stood in by a provider; returns the pick's intent. */
    Intent pick(String path) {
        // Registering again replaces the provider for "media", so each pick serves only its own
        // path.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
                MatrixCursor cursor = new MatrixCursor(projection);
                // The row fills just the first requested column, and a null path gives an empty
                // cursor.
                if (path != null) cursor.addRow(new Object[] {path});
                return cursor;
            }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String s, String[] a) { return 0; }
            public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
        });
        // The URI uses the "media" authority, so the activity's query reaches the provider above.
        return answerPick(Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
    }

    /** Presses getimage and answers the pick it starts; returns the pick's intent. */
    Intent answerPick(int resultCode, Intent data) {
        activity.findViewById(R.id.getimage).performClick();
        // This takes the pick intent that the press started, so the press must come first.
        Intent pickIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The result goes back to the activity as the answer to that intent.
        shadowOf(activity).receiveResult(pickIntent, resultCode, data);
        return pickIntent;
    }
}
