package valdavex.com.politicalworldmap;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app as Android does and saves its window as target/screen.png. Not a test: run it with
 * mvn test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp
{
  @Test
  public void start() throws Exception
  {
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    View window = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
    Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
    // The map view loads its tiles once something draws it.
    window.draw(new Canvas(screen));
    shadowOf(Looper.getMainLooper()).idle();
    window.draw(new Canvas(screen));
    try (FileOutputStream out = new FileOutputStream("target/screen.png"))
    {
      screen.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }
}
