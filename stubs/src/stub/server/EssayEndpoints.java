// Stand-in for the app's server: the paths of essays and custom commissions, computed from StubServer's records.
package stub.server;

class EssayEndpoints {

	static void register(final StubServer s) {
	}
}
