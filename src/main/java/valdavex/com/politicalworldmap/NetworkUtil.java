/*
 * Reports network availability as whether ConnectivityManager currently returns an active
 * NetworkInfo. AppRater uses it to gate prompts, and MainActivity uses it to pick the start event.
 */
package valdavex.com.politicalworldmap;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil
{
  public static boolean isConnected(Context context)
  {
    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
    return activeNetwork != null;
  }
}
