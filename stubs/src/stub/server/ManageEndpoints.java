// Stand-in for the app's server: the paths of the shop owner's screens, lot submission and the shop editor, computed from StubServer's records.
package stub.server;

class ManageEndpoints {

	static void register(final StubServer s) {
	}
}
