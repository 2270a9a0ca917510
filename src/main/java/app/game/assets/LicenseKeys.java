package app.game.assets;

/**
 * The store's public key for purchase verification. It is not part of these sources, so the key
 * is empty and every purchase verification fails.
 */
public final class LicenseKeys {
    public static final LicenseKeys instance = new LicenseKeys();

    private LicenseKeys() {
    }

    public final String getLicenseKey() {
        // An empty key makes verifyPurchase return false rather than throw.
        return "";
    }
}
