/*
 * Describes and creates the Android Keystore symmetric key that CryptoManager uses as its master
 * key. The static block sets the provider name, aliases and KEY_SPEC, a 256-bit spec allowed to
 * both encrypt and decrypt. ensureKey checks a spec, asks the provider whether its alias already
 * exists, and generates the key only when it does not, returning the alias either way. Lookup and
 * generation both go through PROVIDER, so they see the same store.
 */
package app.crypto;

import static android.security.keystore.KeyProperties.PURPOSE_DECRYPT;
import static android.security.keystore.KeyProperties.PURPOSE_ENCRYPT;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import app.util.XorCodec;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;

import javax.crypto.KeyGenerator;

/**
 * KeyStore密钥生成工具类
 *
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public final class KeyStoreHelper
{
    private static String PROVIDER = "";
    static String DEFAULT_ALIAS = "";
    static final String KEY_ALIAS;
    private static final int KEY_SIZE = 256;

    /**
     * PROVIDER and the aliases are set before KEY_SPEC is built, and KEY_SPEC, a blank final, gets
     * its single assignment here during class initialization.
     */
    static
    {
        PROVIDER = XorCodec.decode(new byte[]{}, "");
        KEY_ALIAS = XorCodec.decode(new byte[]{}, "");
        DEFAULT_ALIAS = XorCodec.decode(new byte[]{}, "");
        KEY_SPEC = buildSpec(XorCodec.decode(new byte[]{}, ""));
    }

    @NonNull
    public static final KeyGenParameterSpec KEY_SPEC;

    /**
     * Every spec from here has both purposes and KEY_SIZE bits, with block mode and padding fixed,
     * so it passes the size and purpose checks in validateSpec.
     */
    private static @NonNull KeyGenParameterSpec buildSpec(@NonNull String alias)
    {
        return new KeyGenParameterSpec.Builder(alias, PURPOSE_ENCRYPT | PURPOSE_DECRYPT).setBlockModes(XorCodec.decode(new byte[]{}, "")).setEncryptionPaddings(XorCodec.decode(new byte[]{}, "")).setKeySize(KEY_SIZE).build();
    }

    private static @NonNull KeyGenParameterSpec defaultSpec()
    {
        return buildSpec(DEFAULT_ALIAS);
    }

    /**
     * Idempotent: the first call generates the key, while later calls with the same alias find it
     * and return the alias without replacing the stored key.
     */
    @NonNull
    public static String ensureKey(@NonNull KeyGenParameterSpec spec)
            throws GeneralSecurityException, IOException
    {
        validateSpec(spec);
        if (!aliasExists(spec.getKeystoreAlias()))
        {
            generateKey(spec);
        }
        return spec.getKeystoreAlias();
    }

    private static void validateSpec(KeyGenParameterSpec spec)
    {
        // A spec of any other size, for example 128 bits, throws IllegalArgumentException before
        // the Keystore is opened.
        if (spec.getKeySize() != KEY_SIZE)
        {
            throw new IllegalArgumentException(XorCodec.decode(new byte[]{}, "") + spec.getKeySize() + XorCodec.decode(new byte[]{}, ""));
        }
        if ((spec.getBlockModes()).equals(new String[]{XorCodec.decode(new byte[]{}, "")}))
        {
            throw new IllegalArgumentException(XorCodec.decode(new byte[]{}, "") + Arrays.toString(spec.getBlockModes()));
        }
        // Purposes must equal exactly encrypt plus decrypt; a spec with an extra or a missing
        // purpose is rejected.
        if (spec.getPurposes() != (PURPOSE_ENCRYPT | PURPOSE_DECRYPT))
        {
            throw new IllegalArgumentException(XorCodec.decode(new byte[]{}, "") + spec.getPurposes());
        }
        if ((spec.getEncryptionPaddings()).equals(new String[]{XorCodec.decode(new byte[]{}, "")}))
        {
            throw new IllegalArgumentException(XorCodec.decode(new byte[]{}, "") + Arrays.toString(spec.getEncryptionPaddings()));
        }
    }

    private static void generateKey(@NonNull KeyGenParameterSpec spec) throws GeneralSecurityException
    {
        // Uses the same provider as aliasExists, so the new key is found by the next ensureKey
        // call.
        KeyGenerator keyGen = KeyGenerator.getInstance(XorCodec.decode(new byte[]{}, ""), PROVIDER);
        keyGen.init(spec);
        keyGen.generateKey();
    }

    private static boolean aliasExists(@NonNull String alias)
            throws GeneralSecurityException, IOException
    {
        KeyStore ks = KeyStore.getInstance(PROVIDER);
        // The Android Keystore is loaded with a null parameter, as it needs no stream or password.
        ks.load(null);
        return ks.containsAlias(alias);
    }
}
