// Stand-in for the shop's backend (not reachable here): order history, details, cancel, return, replace, reviews of orders (E80–E96).
package shopserver;

final class OrderApi {
    private OrderApi() {
    }

    static void register(ShopServer s) {
    }
}
