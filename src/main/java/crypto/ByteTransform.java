/*
 * Contract for transforming byte arrays and checking data against an addition.
 */
package crypto;

import java.security.GeneralSecurityException;

public interface ByteTransform {
	byte[] transform(byte[] data) throws GeneralSecurityException;

	void verifyWith(byte[] data, byte[] addition)
			throws GeneralSecurityException;
}
