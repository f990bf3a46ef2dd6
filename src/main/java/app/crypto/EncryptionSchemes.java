/*
 * Names the encryption choices as enums. The key scheme has a single value. The AEAD scheme maps
 * each value to a Tink key template through a template name.
 */
package app.crypto;

import com.google.crypto.tink.KeyTemplate;
import com.google.crypto.tink.KeyTemplates;

import java.security.GeneralSecurityException;

/**
 * 加密方案：KeyStore 主密钥方案与 keyset 的 AEAD 模板
 */
public final class EncryptionSchemes
{
    public enum KeyScheme
    {
        /**
         * The only value; this class attaches no behaviour to it.
         */
        DEFAULT
    }

    public enum AeadScheme
    {
        DEFAULT("AES256_GCM");

        private final String templateName;

        AeadScheme(String templateName)
        {
            this.templateName = templateName;
        }

        public KeyTemplate getKeyTemplate() throws GeneralSecurityException
        {
            // KeyTemplates.get looks the name up among Tink's registered templates and throws
            // GeneralSecurityException when the name is unknown, for example before AEAD has been
            // registered.
            return KeyTemplates.get(templateName);
        }
    }
}
