/*
 * Launches the app's launcher activity under Robolectric with native graphics, prints every
 * visible non-empty text and saves the drawn window as a PNG. launch() is also the setup for
 * WordsTest, so the media info it registers and the looper idling it does apply there too.
 */
package ro.bridelin.rtwords;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;

/**
 * The start: Robolectric hosts the app. It launches the package's launcher activity as a device
 * would, prints the texts on screen and writes the window to target/words.png. Run it with
 * `mvn test -Dtest=Start`; the plain test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /** Builds the activity that the launch intent names and takes it through create, start and resume. */
    static ActivityController<? extends Activity> launch() throws Exception {
        // Robolectric's shadow player rejects a data source it has no info for; the info below
        // gives the raw lent_1 URI a 60000 ms duration and no preparation delay.
        Context context = RuntimeEnvironment.getApplication();
        // The device's media player knows the music that Words plays.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + context.getPackageName() + "/" + R.raw.lent_1), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Resolved from the manifest's MAIN/LAUNCHER entry; if none is declared, the intent is
        // null and the next line throws.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launched =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate and resume, and makes the window visible. Tasks
        // posted during those callbacks wait on the main looper until idle() runs them.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launched, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void start() throws Exception {
        View window = launch().get().getWindow().getDecorView();
        printTexts(window);
        // Width and height come from the layout done at launch; a zero size makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/words.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/words.png");
    }

    /**
     * Walks the tree depth first in child order; Buttons are TextViews, so their labels print too,
     * and isShown skips views hidden directly or through an ancestor.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
