/*
 * Encrypts and decrypts strings with a Tink AEAD primitive whose keyset is kept in shared
 * preferences and wrapped by an Android Keystore master key. getInstance lazily builds one shared
 * instance. Its constructor registers AEAD support, makes sure the Keystore key exists through
 * KeyStoreHelper.ensureKey, then loads or creates the keyset. encrypt returns Base64 ciphertext
 * and decrypt reverses it, both binding the same optional associated-data string.
 */
package app.crypto;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import app.util.XorCodec;

import com.google.crypto.tink.aead.AeadConfig;
import com.google.crypto.tink.Aead;
import com.google.crypto.tink.subtle.Base64;
import com.google.crypto.tink.integration.android.AndroidKeysetManager;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

/**
 * 加解密管理类，负责初始化KeyStoreHelper，KeyStore 的密钥生成
 *
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class CryptoManager
{
    private static final String ALIAS_PREFIX = XorCodec.decode(new byte[]{}, "");
    private static final String ALIAS_SUFFIX = XorCodec.decode(new byte[]{}, "");
    private static CryptoManager instance;
    private final Aead aead;
    private final String packageName;

    /**
     * Synchronized so concurrent first calls build only one instance; the Context given on later
     * calls is ignored, and a constructor exception leaves instance null so the next call retries.
     */
    public static synchronized CryptoManager getInstance(Context context)
            throws GeneralSecurityException, IOException
    {
        if (instance == null)
        {
            instance = new CryptoManager(context);
        }
        return instance;
    }

    private CryptoManager(Context context) throws GeneralSecurityException, IOException
    {
        // 注册 AEAD 配置
        AeadConfig.register();
        // 初始化包名
        packageName = context.getPackageName();

        // 创建KeyStore密钥（已存在则复用）
        String masterAlias = KeyStoreHelper.ensureKey(KeyStoreHelper.KEY_SPEC);


        // The keyset and preference names end with the package name, so each app package keeps its
        // own keyset; the master key URI ends with the alias ensureKey just found or generated.
        this.aead = new AndroidKeysetManager.Builder().withKeyTemplate(EncryptionSchemes.AeadScheme.DEFAULT.getKeyTemplate())
                .withSharedPref(context, XorCodec.decode(new byte[]{}, "") + context.getPackageName(),
                        XorCodec.decode(new byte[]{}, "") + context.getPackageName())
                .withMasterKeyUri(XorCodec.decode(new byte[]{}, "") + masterAlias)
                .build().getKeysetHandle().getPrimitive(Aead.class);
    }

    public String encrypt(String plain, String aad) throws GeneralSecurityException
    {
        byte[] plainBytes = plain.getBytes(StandardCharsets.UTF_8);
        // Null and empty aad both become no associated data, so a ciphertext made with aad "x"
        // only decrypts when "x" is passed again.
        byte[] aadBytes = TextUtils.isEmpty(aad) ? null : aad.getBytes(StandardCharsets.UTF_8);
        return Base64.encode(aead.encrypt(plainBytes, aadBytes));
    }

    public String decrypt(String b64, String aad) throws GeneralSecurityException
    {
        // A changed ciphertext or a different aad makes aead.decrypt throw
        // GeneralSecurityException instead of returning wrong text.
        byte[] in = Base64.decode(b64, 0);
        byte[] aadBytes = TextUtils.isEmpty(aad) ? null : aad.getBytes(StandardCharsets.UTF_8);
        ByteBuffer out = ByteBuffer.wrap(aead.decrypt(in, aadBytes));
        return StandardCharsets.UTF_8.decode(out).toString();
    }
}
