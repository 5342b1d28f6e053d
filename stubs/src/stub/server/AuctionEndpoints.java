// Stand-in for the app's server: the paths of auctions, the lot page, new artists, catalogues and the live list, computed from StubServer's records.
package stub.server;

class AuctionEndpoints {

	static void register(final StubServer s) {
	}
}
