package ads;

/**
 * The interstitial slot under the name the site dialog's fetch button reads it by. Static fields are
 * inherited, so InterstitialHolder.interstitialAd is the one slot that AdManager loads into.
 */
public class InterstitialHolder extends AdManager {
    private InterstitialHolder() {
        super(null);
    }
}
