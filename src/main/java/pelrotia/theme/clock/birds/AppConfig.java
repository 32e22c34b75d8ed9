package pelrotia.theme.clock.birds;

/**
 * The publisher's values. The ad ids are the ads SDK's documented test ids; the addresses are
 * placeholders for the publisher's own pages and ads feed.
 */
public final class AppConfig {
    public static final String APP_ID = "ca-app-pub-3940256099942544~3347511713";
    public static final String BANNER_AD_UNIT_ID = "ca-app-pub-3940256099942544/6300978111";
    /**
     * The package name is appended as it is, so this must end with id=.
     */
    public static final String SHARE_URL_PREFIX = "https://play.google.com/store/apps/details?id=";
    public static final String PRIVACY_POLICY_URL = "https://example.com/privacy-policy";
    public static final String MORE_APPS_URL = "https://play.google.com/store/apps/developer?id=Example";
    /**
     * The system property ads.url overrides this in AdsPreloader.
     */
    public static final String ADS_URL = "https://example.com/ads/feed.json";
}
