/*
 * Finds a KmsClient for a key URI from two sources. One is the clients added through register,
 * kept in a copy-on-write list; the other is the clients found by ServiceLoader and cached. Both
 * lookups return the first client whose doesSupport accepts the URI and otherwise throw
 * GeneralSecurityException.
 */
package crypto;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceLoader;
import java.util.concurrent.CopyOnWriteArrayList;

public final class KmsClients {
	private static final CopyOnWriteArrayList<KmsClient> registeredClients = new CopyOnWriteArrayList<KmsClient>();

	private static List<KmsClient> cachedClients;

	public static void register(KmsClient client) {
		// Duplicates are kept; lookups scan in insertion order, so an earlier client shadows later
		// ones for the same URI.
		registeredClients.add(client);
	}

	public static KmsClient getRegisteredClient(String keyUri)
			throws GeneralSecurityException {
		for (KmsClient client : registeredClients) {
			if (client.doesSupport(keyUri)) {
				return client;
			}
		}
		throw new GeneralSecurityException("No KMS client does support: "
				+ keyUri);
	}

	public static synchronized KmsClient getLoadedClient(String keyUri)
			throws GeneralSecurityException {
		// Loaded lazily under the method's lock; later calls reuse the cached unmodifiable list,
		// so providers that appear afterward are not seen.
		if (cachedClients == null) {
			cachedClients = loadServiceClients();
		}
		for (KmsClient client : cachedClients) {
			if (client.doesSupport(keyUri)) {
				return client;
			}
		}
		throw new GeneralSecurityException("No KMS client does support: "
				+ keyUri);
	}

	private static List<KmsClient> loadServiceClients() {
		List<KmsClient> loadedClients = new ArrayList<KmsClient>();
		Iterator<KmsClient> loader = ServiceLoader.load(KmsClient.class)
				.iterator();
		while (loader.hasNext()) {
			loadedClients.add(loader.next());
		}
		return Collections.unmodifiableList(loadedClients);
	}

}
