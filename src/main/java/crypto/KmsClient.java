/*
 * Contract for a KMS client: doesSupport says whether it handles a key URI, and getAead returns
 * that key's Aead.
 */
package crypto;

import com.google.crypto.tink.Aead;

import java.security.GeneralSecurityException;

public interface KmsClient {
	public KmsClient withDefaults() throws GeneralSecurityException;

	public Aead getAead(String keyUri) throws GeneralSecurityException;
	
	boolean doesSupport(String keyUri);

	public KmsClient getClient(String keyUri) throws GeneralSecurityException;
}
