// Stand-in for the shop's backend (not reachable here): listing, filters, search, match the dress, product page, reviews, questions (E17–E35).
package shopserver;

final class CatalogApi {
    private CatalogApi() {
    }

    static void register(ShopServer s) {
    }
}
