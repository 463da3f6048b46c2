/*
 * Holds the shared preferences file name and the keys that MainActivity and AppRater read and
 * write in it.
 */
package valdavex.com.politicalworldmap;

public class Constants
{
  public static final String PREFERENCES_WORLD_MAP_REFERENCE = "com.valdavex.politicalworldmap_preferences";
  
  /**
   * Holds the encrypted first-install time as a string, written and read by MainActivity.
   */
  public static final String PREFERENCES_FIRST_INSTALL_FLAG = "barbell";

  public static final String PREFERENCES_APP_RATER_SHOW_DATE         = "app_rater_show_date";

  public static final String PREFERENCES_APP_RATER_COUNT             = "app_rater_count";
  
  public static final String PREFERENCES_APP_RATER_FIRST_GAME_DATE   = "app_rater_first_game_date";

  public static final String PREFERENCES_APP_RATER_DONT_SHOW = "app_rater_dont_show";

}
