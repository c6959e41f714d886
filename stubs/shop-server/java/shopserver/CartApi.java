// Stand-in for the shop's backend (not reachable here): wishlist, cart, coupons, addresses, payment, order placing, thank-you page (E36–E67).
package shopserver;

final class CartApi {
    private CartApi() {
    }

    static void register(ShopServer s) {
    }
}
