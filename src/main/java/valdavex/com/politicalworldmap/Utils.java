/*
 * Supplies two fixed one-letter strings that MainActivity joins into its preference encryption
 * key.
 */
package valdavex.com.politicalworldmap;

public class Utils
{
  public static String getX()
  {
    return "M";
  }

  public static String getY()
  {
    return "O";
  }
}
