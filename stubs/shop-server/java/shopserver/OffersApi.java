// Stand-in for the shop's backend (not reachable here): spin the wheel, store locator, contact (E97–E100).
package shopserver;

final class OffersApi {
    private OffersApi() {
    }

    static void register(ShopServer s) {
    }
}
