// Stand-in for the app's server: the paths of the wallet and co-buying, computed from StubServer's records.
package stub.server;

class WalletEndpoints {

	static void register(final StubServer s) {
	}
}
