// Stand-in for the app's server: the paths of the account area, computed from StubServer's records.
package stub.server;

class AccountEndpoints {

	static void register(final StubServer s) {
	}
}
