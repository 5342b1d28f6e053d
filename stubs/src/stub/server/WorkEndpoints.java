// Stand-in for the app's server: the paths of the work page, the share sheet and chat, computed from StubServer's records.
package stub.server;

class WorkEndpoints {

	static void register(final StubServer s) {
	}
}
