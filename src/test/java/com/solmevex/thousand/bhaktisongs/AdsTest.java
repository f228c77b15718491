/*
 * Robolectric tests of the app's advertising. They cover banners on the category page and the
 * player, and the interstitial timer that HomeAct runs through adsHandler and adsRunnable. They
 * also cover catalogue entries that set the interstitial unit, time and campaign, and an owned
 * ads-free purchase that stops ad requests. Tests reach a playing song through AppStart.home,
 * openGanesh and play, then advance the main looper's clock and count interstitials by their "Ads"
 * log lines. Static flags on BaseAct, FullPlayerAct and AppConstants outlive a test, so reset and
 * stop put them back before and after each one.
 */
package com.solmevex.thousand.bhaktisongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.FullPlayerAct;
import com.brabelor.simpleinappbillingv3.ui.base.AppPreferenceManager;
import com.evrobex.sdk.billing.helpers.WalletPurchases;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	/**
	 * Two seconds past the configured interval, so one idleFor(AD_TIME) crosses it exactly once.
	 * The value is fixed when the class loads, so with the limit of 60 that stop restores it is 62
	 * s.
	 */
	static final Duration AD_TIME = Duration.ofSeconds(AppConstants.iAdsAfterTimeLimit + 2);
	final ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
			.getSystemService(Context.CONNECTIVITY_SERVICE);
	/**
	 * The online network info found at construction is kept, so a test that goes offline can
	 * restore it.
	 */
	final NetworkInfo online = network.getActiveNetworkInfo();

	@Before
	public void reset() {
		// Both flags are static, so each test starts with them false whatever an earlier test
		// left.
		BaseAct.bShowAds = false;
		FullPlayerAct.bPlayerVisible = false;
	}

	@After
	public void stop() {
		WalletPurchases.clear();
		AppConstants.isCampgionAd = false;
		// The catalogue tests change these static ad settings; clearing them keeps later tests on
		// the defaults.
		AppConstants.ADMOB_CAMPGION_AD_UNIT_ID = null;
		AppConstants.iAdsAfterTimeLimit = 60;
		// The player is static on BaseAct; resetting and dropping it keeps a song from one test
		// out of the next.
		if (BaseAct.mediaPlayer != null) {
			BaseAct.mediaPlayer.reset();
			BaseAct.mediaPlayer = null;
		}
	}

	static BaseAct openGanesh(HomeAct home) {
		((GridView) home.findViewById(R.id.xgrdvwAlbums)).performItemClick(null, 2, 2);
		BaseAct base = Robolectric.buildActivity(BaseAct.class, shadowOf(home).getNextStartedActivity()).setup().get();
		// Idling runs the work the new page posted to the main looper, so the test sees it fully
		// built.
		shadowOf(Looper.getMainLooper()).idle();
		return base;
	}

	/** Plays the page's first song: the player screen in use (its countdown and start take 16 s). */
	static BaseAct play(BaseAct base) {
		// The shadow player can only prepare a URL whose media is registered. At 600000 ms the
		// song lasts ten minutes and keeps playing through the ad waits.
		AppStart.registerMedia("http://media.bhaktisongs.example/ganesh/ganesh-aarti-low.mp3", 600000);
		RecyclerView rows = base.findViewById(R.id.rclvwSongs);
		rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgvwRowPlayPause).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
		return base;
	}

	static int shown(String unit) {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
			// Only exact messages for this unit count, so other Ads lines and interstitials of
			// another unit are ignored.
			n += item.msg.equals("Interstitial shown: " + unit) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void bannersShowWhenLoadedAndHideOfflineAndAdsFreeIsUnavailable() {
		BaseAct base = openGanesh(AppStart.home());
		TextView banner = base.findViewById(R.id.adview);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals("Ad", banner.getText().toString());

		// No purchase service is bound in this test, so the ads-free button can only report that
		// purchases are unavailable.
		base.findViewById(R.id.imgvwIABAdsFree).performClick();
		assertEquals("Purchases are not available.", ShadowToast.getTextOfLatestToast());

		play(base).findViewById(R.id.ivOpenPlayer).performClick();
		FullPlayerAct player = Robolectric.buildActivity(FullPlayerAct.class, shadowOf(base).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, player.findViewById(R.id.fpAdView).getVisibility());

		// A null active network means offline. Both screens are then built anew from their old
		// intents so that their creation sees no network.
		shadowOf(network).setActiveNetworkInfo(null);
		player = Robolectric.buildActivity(FullPlayerAct.class, player.getIntent()).setup().get();
		BaseAct offline = Robolectric.buildActivity(BaseAct.class, base.getIntent()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, player.findViewById(R.id.fpAdView).getVisibility());
		assertEquals(View.GONE, offline.findViewById(R.id.adview).getVisibility());
	}

	@Test
	public void adTimerShowsInterstitialOnlyOverThePlayerAndStartsAgain() {
		String unit = RuntimeEnvironment.getApplication().getString(R.string.admob_interstitial_ad_unit_id);
		HomeAct home = AppStart.home();
		// With no song playing, a full interval passes and no interstitial is shown.
		shadowOf(Looper.getMainLooper()).idleFor(AD_TIME);
		assertEquals(0, shown(unit));
		play(openGanesh(home));
		shadowOf(Looper.getMainLooper()).idleFor(AD_TIME);
		assertEquals("Loading Ad.", ShadowToast.getTextOfLatestToast());
		assertEquals(1, shown(unit));
		// The timer is queued again after each interstitial, so a second interval gives a second
		// one.
		shadowOf(Looper.getMainLooper()).idleFor(AD_TIME);
		assertEquals(2, shown(unit));
	}

	@Test
	public void ownedAdsFreeIsRecordedAndNoAdIsRequested() {
		// Marks the ads-free product as owned before the app starts and queries its purchases.
		WalletPurchases.own(AppConstants.IN_APP_PURCHASE_PRODUCT_ID);
		// The host's part: the wallet app is installed and the system binds its billing service.
		PackageInfo wallet = new PackageInfo();
		wallet.packageName = "com.evrobex.wallet";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wallet);
		// Without this binding the bind intent resolves to no service and the owned product is
		// never found.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.evrobex.wallet.iab.action.BIND").setPackage("com.evrobex.wallet"),
				new ComponentName("com.evrobex.wallet", "com.evrobex.wallet.BillingService"), new Binder());
		HomeAct home = AppStart.home();
		shadowOf(Looper.getMainLooper()).idle();
		// An empty status would mean no purchase was recorded; starting home and idling is what
		// records it.
		assertNotEquals("", new AppPreferenceManager(home).getPurchaseStatus(AppConstants.IN_APP_PURCHASE_PRODUCT_ID));
		BaseAct base = play(openGanesh(home));
		// An empty banner text means no ad was requested for the page.
		assertEquals("", ((TextView) base.findViewById(R.id.adview)).getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(AD_TIME);
		assertTrue(ShadowLog.getLogsForTag("Ads").isEmpty());
	}

	@Test
	public void catalogueSetsTheInterstitialUnitAndTime() throws Exception {
		// catalogue replaces the exact bundled entry and fails if it is absent; here the
		// interstitial entry gets its own unit, is active, and sets a 30-second time.
		AppStart.catalogue("\"AdMobInterstitialsTime\": {\"Id\": \"\", \"Active\": false, \"Time\": 0}",
				"\"AdMobInterstitialsTime\": {\"Id\": \"catalogue-unit\", \"Active\": true, \"Time\": 30}");
		play(openGanesh(AppStart.home()));
		// 32 s is two seconds past the catalogue's 30, so exactly one interstitial of that unit is
		// counted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(32));
		assertEquals(1, shown("catalogue-unit"));
	}

	@Test
	public void campaignShowsItsUnitAndTheTimerRunsAgainAfterFailOrClose() throws Exception {
		AppStart.catalogue("\"CampaignAdInterstitials\": {\"Id\": \"\", \"Active\": false",
				"\"CampaignAdInterstitials\": {\"Id\": \"campaign-unit\", \"Active\": true");
		HomeAct home = AppStart.home();
		play(openGanesh(home));
		shadowOf(Looper.getMainLooper()).idleFor(AD_TIME);
		// The campaign ad is started from HomeAct, and while it is pending no timer callback is
		// queued.
		Intent campaign = shadowOf(home).getNextStartedActivity();
		assertEquals(CampaignAds.class.getName(), campaign.getComponent().getClassName());
		assertFalse(home.adsHandler.hasCallbacks(home.adsRunnable));

		// Offline, the campaign screen fails, finishes, and the timer is queued again.
		shadowOf(network).setActiveNetworkInfo(null);
		CampaignAds failed = Robolectric.buildActivity(CampaignAds.class, campaign).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(failed.isFinishing());
		assertTrue(home.adsHandler.hasCallbacks(home.adsRunnable));

		// Dropping the queued callback first means the final check can only pass if closing the
		// campaign ad queues the timer again.
		home.adsHandler.removeCallbacks(home.adsRunnable);
		shadowOf(network).setActiveNetworkInfo(online);
		CampaignAds closed = Robolectric.buildActivity(CampaignAds.class, campaign).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shown("campaign-unit"));
		assertTrue(closed.isFinishing());
		assertTrue(home.adsHandler.hasCallbacks(home.adsRunnable));
	}

	@Test
	public void closedHomeNoLongerRunsTheAdTimer() {
		HomeAct home = AppStart.home();
		// A second HomeAct is created and destroyed, so only the first stays live when the
		// broadcast arrives.
		ActivityController<HomeAct> closed = Robolectric.buildActivity(HomeAct.class, home.getIntent()).setup().destroy();
		LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("activity-2-initialized"));
		shadowOf(Looper.getMainLooper()).idle();
		// The broadcast queues the timer on the live home screen only, and the destroyed one must
		// not react to it.
		assertFalse(closed.get().adsHandler.hasCallbacks(closed.get().adsRunnable));
		assertTrue(home.adsHandler.hasCallbacks(home.adsRunnable));
	}
}
