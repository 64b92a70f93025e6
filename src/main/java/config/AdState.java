/*
 * Every field is static and shared by the whole process. Nothing here saves them, so all counters
 * and flags return to their initial values when the process restarts.
 */
package config;

/**
 * The app's one static ad-state holder: the ad unit ids that the splash copies from Remote Config,
 * the action counters that pace the interstitials, and the flag that tells whether a full-screen ad
 * is on screen.
 */
public class AdState {
    // Ad unit ids, written by the splash from Remote Config.
    public static String appId;
    public static String splashInterstitialId;
    public static String splashBannerId;
    public static String mainInlineBannerId;
    public static String adUnitId;
    public static String bannerAdUnitId;
    public static String nativeAdUnitId;
    public static String appOpenAdUnitId;
    public static String onboardingAdUnitId;

    // Action counters: every third counted action shows an interstitial. Each starts at 1, so the
    // first two actions run at once (a load starts at 2) and the third shows the ad.
    public static int adCounter = 1;
    public static int clickCount = 1;
    public static int actionCount = 1;
    public static int adCount = 1;
    public static int adClickCount = 1;

    // True while a full-screen ad is on screen. Each flow raises and clears its own flag; the
    // app-open ad waits while any of them is up.
    public static boolean isAdShowing;
    public static boolean adShowing;
    public static boolean interstitialShown;
    public static boolean showing;
    public static boolean adShown;

    public static boolean adPending;
    public static boolean adDismissed;
    public static Object pendingAdLoad;
    public static boolean reviewEligible;
    public static boolean showReviewPrompt;

    /**
     * One raised flag is enough to make this true. Each flow must clear its own flag when its ad
     * closes, or this stays true and the app-open ad keeps waiting.
     */
    public static boolean fullScreenAdShowing() {
        return isAdShowing || adShowing || interstitialShown || showing || adShown;
    }
}
