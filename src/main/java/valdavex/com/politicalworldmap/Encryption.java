package valdavex.com.politicalworldmap;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Class Encryption. Simple encryption and decryption
 */
public class Encryption
{
  /** Holds the charset. */
  private String charsetName = "UTF8";
  
  /** Holds the algorithm. */  
  private String algorithm   = "DES";

  /**
   * Returns a property.
   * 
   * @return the property
   */
  public String getCharsetName()
  {
    return charsetName;
  }

  /**
   * Set a property.
   * 
   * @param charsetName
   *          the new property
   */
  public void setCharsetName(String charsetName)
  {
    this.charsetName = charsetName;
  }

  /**
   * Returns a property.
   * 
   * @return the property
   */
  public String getAlgorithm()
  {
    return algorithm;
  }

  /**
   * Set a property.
   * 
   * @param algorithm
   *          the new property
   */
  public void setAlgorithm(String algorithm)
  {
    this.algorithm = algorithm;
  }
  
  /**
   * Encrypt method.
   * 
   * @param key
   *          the key
   * @param plaintext
   *          the text to be encrypted
   * @return the encrypted text
   */
  public String encrypt(String key, String plaintext)
  {
    String encryptedString = null;

    // Null input, or any failure below, returns null. This method never throws.
    if (key == null || plaintext == null)
      return null;

    try
    {
      // DESKeySpec uses only the first 8 bytes of the key and throws for shorter keys. That ends
      // in a null return.
      DESKeySpec keySpec = new DESKeySpec(key.getBytes(charsetName));
      SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(algorithm);
      SecretKey k = keyFactory.generateSecret(keySpec);

      byte[] plaintextBytes = plaintext.getBytes(charsetName);

      Cipher cipher = Cipher.getInstance(algorithm);
      cipher.init(Cipher.ENCRYPT_MODE, k);
      byte[] encrypted = cipher.doFinal(plaintextBytes);
      encryptedString = Base64.encode(encrypted);
    }
    catch (Exception ex)
    {
      encryptedString = null;
    }
    return encryptedString;
  }

  /**
   * Decrypt method.
   * 
   * @param key
   *          the key
   * @param encrypted
   *          the text to be decrypted
   * @return the decrypted text
   */
  public String decrypt(String key, String encrypted)
  {
    String plaintext = null;

    if (key == null || encrypted == null)
      return null;
    try
    {

      // decrypt adds "RANA" itself, so text from encrypt(k + "RANA", s) is read back with
      // decrypt(k, ...). Passing the same key to both does not round-trip.
      String newKey = key + "RANA";
      byte[] encryptedBytes = Base64.decode(encrypted);

      DESKeySpec keySpec = new DESKeySpec(newKey.getBytes(charsetName));
      SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(algorithm);
      SecretKey k = keyFactory.generateSecret(keySpec);

      Cipher cipher = Cipher.getInstance(algorithm);
      cipher.init(Cipher.DECRYPT_MODE, k);
      byte[] decrypted = cipher.doFinal(encryptedBytes);

      plaintext = new String(decrypted);
    }
    catch (Exception ex)
    {
      plaintext = null;
    }

    return plaintext;
  }
}
