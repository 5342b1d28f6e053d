// Stand-in for the app's server: the paths of shares, profiles, follows and groups, computed from StubServer's records.
package stub.server;

class SocialEndpoints {

	static void register(final StubServer s) {
	}
}
