package valdavex.com.politicalworldmap;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
  private MainActivity launch()
  {
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    return Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  @Test
  public void launchShowsTheMapWithTheRatingPanelHidden()
  {
    MainActivity activity = launch();
    assertEquals(8000, activity.imageView.getSWidth());
    assertEquals(View.GONE, activity.findViewById(R.id.layoutRating).getVisibility());
  }
}
