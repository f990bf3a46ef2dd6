/*
 * Builds Tink KeysetHandles only from keysets without secret key material. Each entry point parses
 * or reads a Keyset, checks every key with validateNoSecretKeys, then passes the re-serialized
 * bytes to KeysetHandle.readNoSecret.
 */
package crypto;

import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

import com.google.crypto.tink.KeysetHandle;
import com.google.crypto.tink.KeysetReader;
import com.google.crypto.tink.proto.KeyData;
import com.google.crypto.tink.proto.Keyset;

import java.io.IOException;
import java.security.GeneralSecurityException;

@Deprecated
public final class KeysetHandles {
	@Deprecated
	public static final KeysetHandle fromBinaryKeyset(byte[] serialized)
			throws GeneralSecurityException {
		try {
			Keyset keyset = Keyset.parseFrom(serialized,
					ExtensionRegistryLite.getEmptyRegistry());
			validateNoSecretKeys(keyset);
			return KeysetHandle.readNoSecret(keyset.toByteArray());
		} catch (InvalidProtocolBufferException e) {
			// The protobuf parse error is replaced, so callers see only GeneralSecurityException
			// without its cause.
			throw new GeneralSecurityException("invalid keyset");
		}
	}

	public static final KeysetHandle fromReader(KeysetReader reader)
			throws GeneralSecurityException, IOException {
		Keyset keyset = reader.read();
		validateNoSecretKeys(keyset);
		return KeysetHandle.readNoSecret(keyset.toByteArray());
	}

	private static void validateNoSecretKeys(Keyset keyset)
			throws GeneralSecurityException {
		for (Keyset.Key key : keyset.getKeyList()) {
			// Unknown material is rejected along with symmetric and private keys, so only types
			// such as ASYMMETRIC_PUBLIC or REMOTE pass; an empty key list passes.
			if (key.getKeyData().getKeyMaterialType() == KeyData.KeyMaterialType.UNKNOWN_KEYMATERIAL
					|| key.getKeyData().getKeyMaterialType() == KeyData.KeyMaterialType.SYMMETRIC
					|| key.getKeyData().getKeyMaterialType() == KeyData.KeyMaterialType.ASYMMETRIC_PRIVATE) {
				throw new GeneralSecurityException(
						"keyset contains secret key material");
			}
		}
	}
}
