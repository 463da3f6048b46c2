/*
 * Checks that Encryption round-trips a value when decrypt gets the encrypt key without its
 * trailing RANA, and that a wrong key, bad data or null gives null instead of throwing.
 */
package valdavex.com.politicalworldmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class EncryptionTest
{
  private final Encryption encryption = new Encryption();

  @Test
  public void textEncryptedWithRanaAddedDecryptsWithTheBareKey()
  {
    String encrypted = encryption.encrypt("ALMORANA", "1450000000000");
    assertEquals("1450000000000", encryption.decrypt("ALMO", encrypted));
  }

  @Test
  public void badInputGivesNull()
  {
    String encrypted = encryption.encrypt("ALMORANA", "1450000000000");
    // A key differing only in its first letter must already fail.
    assertNull(encryption.decrypt("BLMO", encrypted));
    assertNull(encryption.decrypt("ALMO", "not base64!"));
    assertNull(encryption.decrypt(null, encrypted));
    assertNull(encryption.encrypt("ALMORANA", null));
    assertNull(encryption.encrypt("short", "1450000000000"));
  }
}
