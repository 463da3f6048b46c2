package valdavex.com.politicalworldmap;

/**
 * Base64 for Encryption, on one line so that a stored value stays one line.
 */
public class Base64
{
  public static String encode(byte[] data)
  {
    return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
  }

  public static byte[] decode(String data)
  {
    return android.util.Base64.decode(data, android.util.Base64.NO_WRAP);
  }
}
