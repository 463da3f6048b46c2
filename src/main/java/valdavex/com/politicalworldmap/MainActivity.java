/*
 * Full-screen activity that shows a large world-map asset in a zoomable subsampling image view. On
 * creation it reads an encrypted first-install time, or records one on first run, to decide
 * whether to load an interstitial ad. It then logs an online or offline start and schedules a
 * rating check three minutes later. If AppRater allows it, a rating bar slides up, and its two
 * buttons route to AppRater.rateNow or rateClose. A popup menu opens external pages.
 */
package valdavex.com.politicalworldmap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MainActivity extends Activity implements PopupMenu.OnMenuItemClickListener
{
  private static final String STORE = "slide";
  private static final String TAG = "ImageViewerActivity";
  private static final String BUNDLE_POSITION = "position";

  private final static String KEY_FN = "FN";

  private final static String KEY_X = "X";

  private final static String KEY_Y = "Y";

  private AnalyticsManager      analytics            = null;

  private boolean               showAds;

  private View                  lInfoRating          = null;

  SubsamplingScaleImageView imageView;

  private InterstitialAd        interstitial;

  private int position;

  private final Handler         ratingHandler        = new Handler();

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // The framework requires window features to be requested before setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    
    if (savedInstanceState != null)
    {
      // Restores the value saved by onSaveInstanceState so it survives recreation.
      if (savedInstanceState.containsKey(BUNDLE_POSITION))
      {
        position = savedInstanceState.getInt(BUNDLE_POSITION);
      }
    }
    setContentView(R.layout.activity_main);

    // Must run before the showAds check below, because it sets that field.
    initializePreferences();

    if (showAds)
    {
      initializeAds();
    }
    
    imageView = (SubsamplingScaleImageView)findViewById(R.id.imageView);
    // Create ImageSource from asset
    imageView.setImage(ImageSource.asset("world.jpg"));
    // Scale 1 maps one source pixel to one screen pixel, centred at source pixel (6000, 1680).
    imageView.setScaleAndCenter(1,  new PointF(6000, 1680));
    imageView.setDoubleTapZoomScale(1);
    // Limits how far the user can zoom in, expressed as a screen-density floor.
    imageView.setMinimumDpi(72);

    lInfoRating = findViewById(R.id.layoutRating);
    // Stays hidden until showRatingInfo reveals it.
    lInfoRating.setVisibility(View.GONE);

    startAnalytics();
    startRating();
  }

  int cycle = 1;
  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    outState.putInt(BUNDLE_POSITION, position);

  }

  @Override
  public void onStart()
  {
    super.onStart();
  }

  @Override
  protected void onStop()
  {
    super.onStop();

  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // A rating check still pending would run on this dead activity and count an extra launch.
    ratingHandler.removeCallbacksAndMessages(null);
    
    if (interstitial != null)
    {
    }
  }

  /** Initializes the preferences. */
  private void initializePreferences()
  {
    // This local shadows the field, which is assigned once at the end.
    boolean showAds = false;

    // Load preferences
    SharedPreferences prefs = this.getSharedPreferences(Constants.PREFERENCES_WORLD_MAP_REFERENCE,
        Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    String str = null;
    if (!prefs.contains(Constants.PREFERENCES_FIRST_INSTALL_FLAG))
    {
      // On first run str stays the plain time, so the parse below reads it without decrypting.
      str = String.valueOf(System.currentTimeMillis());
      editor.putString(Constants.PREFERENCES_FIRST_INSTALL_FLAG, encrypt(str));
      editor.commit();
    }
    else
    {
      str = prefs.getString(Constants.PREFERENCES_FIRST_INSTALL_FLAG, "");
      // parse returns null when decryption fails, and Long.valueOf then throws into the catch.
      str = parse(str);
    }

    long firstInstallTime = 0;
    try
    {
      firstInstallTime = Long.valueOf(str);

      SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
      dateFormat.setLenient(false);

      Date date = dateFormat.parse("2015-12-01");

      // Only installs recorded after the fixed cutoff date get ads. An earlier stored time leaves
      // showAds false.
      if (firstInstallTime > date.getTime())
      {
        showAds = true;
      }
    }
    catch (Exception ex)
    {
      // Any unreadable or missing install time turns ads on.
      showAds = true;
    }

    this.showAds = showAds;
  }

  private void startAnalytics()
  {
    if (analytics == null)
    {
      analytics = new AnalyticsManager(this, STORE);
    }

    if (NetworkUtil.isConnected(this))
    {
      analytics.startOnline();
    }
    else
    {
      analytics.startOffline();
    }
  }

  /**
   * The key must match encrypt(). encrypt appends the suffix itself, while Encryption.decrypt
   * appends the same suffix internally, so here the bare key is passed.
   */
  private String parse(String s)
  {
    String ret = null;
    String fn = getCode();
    String x = Utils.getX();
    String y = Utils.getY();

    String masterKey = "A" + fn + x + y;

    Encryption enc = new Encryption();
    ret = enc.decrypt(masterKey, s);

    return ret;
  }

  public String encrypt(String s)
  {
    String ret = "";

    String fn = getCode();
    String x = Utils.getX();
    String y = Utils.getY();

    String masterKey = "A" + fn + x + y;

    Encryption enc = new Encryption();

    // An empty string returns "" without encrypting, and a null s throws here.
    if (!s.equals(""))
    {
      ret = enc.encrypt(masterKey + "RANA", s);
    }

    return ret;
  }

  private void initializeAds()
  {
    interstitial = new InterstitialAd(this);
    interstitial.setAdUnitId(getString(R.string.ad_unit_id));
    interstitial.setAdListener(new AdListener()
    {
      @Override
      public void onAdLoaded()
      {
        // The ad is shown as soon as it finishes loading, whatever the user is doing.
        interstitial.show();
      }
    });
    interstitial.loadAd(new AdRequest.Builder().build());
  }

  private void startRating()
  {
    // The Handler is created on the main thread with the activity, so run() may touch views. Each
    // time it runs, AppRater.show counts another launch.
    ratingHandler.postDelayed(new Runnable()
    {
      @Override
      public void run()
      {
        if (AppRater.show(getApplicationContext()))
        {
          showRatingInfo();
        }
      }
    }, 180000);  // 3 minutos
  }

  private void showRatingInfo()
  {
    // Listeners are attached each time the bar is shown. Both buttons hide the bar before calling
    // AppRater.
    ImageView button1 = (ImageView) findViewById(R.id.rate_icon_ok);
    ImageView button2 = (ImageView) findViewById(R.id.rate_icon_cancel);

    Animation animationIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);

    button1.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        Animation animationOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        lInfoRating.startAnimation(animationOut);
        lInfoRating.setVisibility(View.GONE);
        AppRater.rateNow(MainActivity.this);

      }
    });
    
    button2.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        Animation animationOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        lInfoRating.startAnimation(animationOut);
        lInfoRating.setVisibility(View.GONE);
        AppRater.rateClose(MainActivity.this);
      }
    });

    lInfoRating.startAnimation(animationIn);
    lInfoRating.setVisibility(View.VISIBLE);
    lInfoRating.bringToFront();

    // Logs the prompt showing only once the bar is visible.
    if (analytics != null)
    {
      analytics.rateAppShow();
    }
  }

  public void showPopup(View v) {
      // The tapped view anchors the popup, and menu clicks come back through this activity's
      // onMenuItemClick.
      PopupMenu popup = new PopupMenu(this, v);
      popup.setOnMenuItemClickListener(this);
      MenuInflater inflater = popup.getMenuInflater();
      inflater.inflate(R.menu.links, popup.getMenu());
      popup.show();
  }
  
  @Override
  public boolean onMenuItemClick(MenuItem item)
  {
    // Returning true marks the item as handled. Unknown ids return false so other handlers may
    // act.
    switch (item.getItemId())
    {
      case R.id.menu_physical:
        navigateToPhysicalMap();
        return true;
        
      case R.id.menu_privacy:
        navigateToPrivacyPolicy();
        return true;

      default:
        return false;
    }
  }
  
  private void navigateToPhysicalMap()
  {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.physicalmap"));
    startActivity(intent);
  }
  
  private void navigateToPrivacyPolicy()
  {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/policy"));
    startActivity(intent);
  }

  /**
   * Returns a fixed letter that encrypt and parse place first after "A" in the key.
   */
  private String getCode()
  {
    String code = "L";

    return code;
  }
}
