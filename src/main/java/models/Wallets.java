package models;

/**
 * A wallet payment option: its display name and a drawable resource id for its logo.
 */
public class Wallets {
    private String walletName;
    private int walletIcon;

    public String getWalletName() {
        return walletName;
    }

    public int getWalletIcon() {
        return walletIcon;
    }
}
