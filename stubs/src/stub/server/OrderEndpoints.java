// Stand-in for the app's server: the paths of orders, computed from StubServer's records.
package stub.server;

class OrderEndpoints {

	static void register(final StubServer s) {
	}
}
