/*
 * Checks that CryptoManager.getInstance ends in a LinkageError for the app instance, then builds a
 * tink AEAD from the default template in EncryptionSchemes and checks an encrypt-decrypt round
 * trip. If getInstance returns normally, the test fails at once. The AEAD half runs no matter how
 * the first half ends, so it checks the template on its own.
 */
package areatest.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import app.crypto.CryptoManager;
import app.crypto.EncryptionSchemes;

import com.box.device.App;
import com.google.crypto.tink.Aead;
import com.google.crypto.tink.KeysetHandle;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EncryptionTest {
    // CryptoManager registers tink's AEAD and then stops where KeyStoreHelper builds its key spec for the
    // hidden alias ""; the keyset template it would use next must seal and open a value with its tag.
    @Test
    public void encryptionRegistersAeadThenStopsAtTheHiddenKeystoreAlias() throws Exception {
        try {
            CryptoManager.getInstance(App.instance);
            fail("the hidden keystore alias no longer stops the key spec");
        } catch (LinkageError stopped) {
            // ExceptionInInitializerError: KeyGenParameterSpec.Builder("") refuses the empty alias
        }
        // generateNew makes a fresh keyset on every run. With null associated data on both calls,
        // decrypting the sealed bytes must give back the same UTF-8 text.
        Aead aead = KeysetHandle.generateNew(EncryptionSchemes.AeadScheme.DEFAULT.getKeyTemplate())
                .getPrimitive(Aead.class);
        byte[] sealed = aead.encrypt("value|tag".getBytes(StandardCharsets.UTF_8), null);
        assertEquals("value|tag", new String(aead.decrypt(sealed, null), StandardCharsets.UTF_8));
    }
}
