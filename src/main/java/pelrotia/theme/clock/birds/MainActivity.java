/*
 * Main menu screen for the bird clock theme: it goes full-screen, builds the ad grid service and
 * wires the menu buttons, then starts the mobile ads SDK and loads a banner. Each button tap is
 * routed through onClick by view id to a link helper, a settings screen, the live wallpaper picker
 * or a share sheet. The ad grid stays hidden until onAdsLoaded receives a non-null list, which
 * both fills the GridView and installs its item click handler.
 */
package pelrotia.theme.clock.birds;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

import pelrotia.theme.clock.AdsGridServiceUtils.AdsGridAdapter;
import pelrotia.theme.clock.AdsGridServiceUtils.AdsGridService;
import pelrotia.theme.clock.AdsGridServiceUtils.AdsItem;
import pelrotia.theme.clock.AdsGridServiceUtils.AdsLinkHelper;
import pelrotia.theme.clock.util.BitmapLoader;

public class MainActivity extends Activity implements View.OnClickListener, AdsGridService.AdsGridListener {

    Activity activity;
    LinearLayout btnMoreApp, btnSetWallpaper, btnSettings, btnRateApp, btnShareApp;
    GridView adsGridView;
    TextView txtTitle, txtPrivacyPolicy;
    BitmapLoader themeHelper;
    AdsGridService adsGridService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws when
        // the content is already set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        activity = this;
        // The preloader is built before the grid service, which is given the value
        // AdsPreloader.Source.get() returns at this point.
        new AdsPreloader(activity);
        adsGridService = new AdsGridService(activity, AdsPreloader.Source.get());

        initView();

        // The SDK is initialized before loadBannerAd so the banner request runs against an
        // initialized ads library.
        MobileAds.initialize(this, AppConfig.APP_ID);
        loadBannerAd();
    }

    /**
     * Builds a fresh AdView in code and appends it to the adView container, so each call adds one
     * more banner view. Size and unit id are set before loadAd, as the ads library needs both
     * before a request.
     */
    public void loadBannerAd() {
        AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(AppConfig.BANNER_AD_UNIT_ID);
        RelativeLayout adContainerView = (RelativeLayout) findViewById(R.id.adView);
        adContainerView.addView(mAdView);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Binds views from activity_main and registers this activity as click listener for the five
     * buttons and the privacy text; the ad grid gets its listener later, in onAdsLoaded.
     */
    private void initView() {
        themeHelper = new BitmapLoader(activity);
        txtTitle = (TextView) findViewById(R.id.txtActionBarTitle);
        txtPrivacyPolicy = (TextView) findViewById(R.id.txtPrivacyPolicy);
        btnMoreApp = (LinearLayout) findViewById(R.id.btnMoreApp);
        btnSetWallpaper = (LinearLayout) findViewById(R.id.btnSetWallpaper);
        btnSettings = (LinearLayout) findViewById(R.id.btnSettings);
        btnRateApp = (LinearLayout) findViewById(R.id.btnRateApp);
        btnShareApp = (LinearLayout) findViewById(R.id.btnShareApp);
        adsGridView = (GridView) findViewById(R.id.ads_gridview);

        btnMoreApp.setOnClickListener(this);
        btnSetWallpaper.setOnClickListener(this);
        btnSettings.setOnClickListener(this);
        btnRateApp.setOnClickListener(this);
        btnShareApp.setOnClickListener(this);
        txtPrivacyPolicy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Read once per click but only used to build the share link.
        String mPackageName = activity.getPackageName();
        switch (v.getId()) {
            case R.id.btnMoreApp:
                AdsLinkHelper.openMoreApps(activity);
                break;
            case R.id.btnSetWallpaper:
                // Asks the system live wallpaper picker to preselect MyWallpaperService; if no
                // activity handles that action, the app's own SetWallpaperActivity is opened
                // instead.
                try {
                    intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this,
                            MyWallpaperService.class));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    intent = new Intent(this, SetWallpaperActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.btnSettings:
                intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
                break;
            case R.id.btnRateApp:
                AdsLinkHelper.rateApp(activity);
                break;
            case R.id.btnShareApp:
                // With the music string "Birds" and package p.q, the text is: Check out "Birds" -
                // followed by SHARE_URL_PREFIX and p.q.
                String txtShare = "Check out \"" + getResources().getString(R.string.music) + "\" - " + AppConfig.SHARE_URL_PREFIX + mPackageName;
                intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, txtShare);
                intent.setType("text/plain");
                startActivity(intent);
                break;
            case R.id.txtPrivacyPolicy:
                Uri webLink = Uri.parse(AppConfig.PRIVACY_POLICY_URL);
                Intent webIntent = new Intent(Intent.ACTION_VIEW, webLink);
                startActivity(webIntent);
                break;
        }
    }

    @Override
    public void onAdsLoaded(final ArrayList<AdsItem> items) {
        if (items != null) {
            RelativeLayout adsContainer = (RelativeLayout) findViewById(R.id.layoutGrids);
            adsContainer.setVisibility(View.VISIBLE);
            AdsGridAdapter adapter = new AdsGridAdapter(activity, R.layout.ads_griditem, items);
            adsGridView.setAdapter(adapter);
            adsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The item's package name is passed on as the link target for
                    // AdsLinkHelper.openAdItem.
                    String urlStr = items.get(position).getPackageName();
                    AdsLinkHelper.openAdItem(activity, urlStr);
                }
            });
        }
    }
}
