// Stand-in for the app's server: the paths of shops and their works, computed from StubServer's records.
package stub.server;

class GalleryEndpoints {

	static void register(final StubServer s) {
	}
}
