// Stand-in for the AdMob library's wrappers over the Google Mobile Ads stand-in: a banner view, an
// interstitial and MobileAds, raising <event>_ReceiveAd, _FailedToReceiveAd, _AdOpened, _AdClosed.
package anywheresoftware.b4a.admobwrapper;

import android.app.Activity;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Only the medium-rectangle size constant is offered here, where B4A's AdView also has banner and
 * leaderboard sizes.
 */
public class AdViewWrapper extends ViewWrapper<AdView> {
    public static final Object SIZE_IAB_MRECT = AdSize.MEDIUM_RECTANGLE;

    public void Initialize2(final BA ba, String eventName, String adUnitId, Object adSize) {
        final String event = eventName.toLowerCase();
        AdView view = new AdView(ba.context);
        view.setAdUnitId(adUnitId);
        view.setAdSize((AdSize) adSize);
        view.setAdListener(new AdListener() {
            public void onAdLoaded() {
                ba.raiseEvent(AdViewWrapper.this, event + "_receivead");
            }

            public void onAdFailedToLoad(LoadAdError e) {
                ba.raiseEvent(AdViewWrapper.this, event + "_failedtoreceivead", String.valueOf(e.getCode()));
            }

            public void onAdOpened() {
                ba.raiseEvent(AdViewWrapper.this, event + "_adopened");
            }

            public void onAdClosed() {
                ba.raiseEvent(AdViewWrapper.this, event + "_adclosed");
            }
        });
        setObject(view);
    }

    public void LoadAd() {
        getObject().loadAd(new AdRequest.Builder().build());
    }

    public static class InterstitialAdWrapper {
        private BA ba;
        private String event;
        private String adUnitId;
        private InterstitialAd ad;

        public void Initialize(BA ba, String eventName, String adUnitId) {
            this.ba = ba;
            this.event = eventName.toLowerCase();
            this.adUnitId = adUnitId;
        }

        public void LoadAd(BA ba) {
            loadAd(new AdRequest.Builder().build());
        }

        /** Loads with the given request, as ad's child-directed load calls it through JavaObject. */
        public void loadAd(AdRequest request) {
            InterstitialAd.load(ba.context, adUnitId, request, new InterstitialAdLoadCallback() {
                public void onAdLoaded(InterstitialAd loaded) {
                    ad = loaded;
                    InterstitialAdWrapper.this.ba.raiseEvent(InterstitialAdWrapper.this, event + "_receivead");
                }

                public void onAdFailedToLoad(LoadAdError e) {
                    InterstitialAdWrapper.this.ba.raiseEvent(InterstitialAdWrapper.this, event + "_failedtoreceivead",
                            String.valueOf(e.getCode()));
                }
            });
        }

        public void Show(BA ba) {
            if (ad == null)
                return;
            ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                public void onAdShowedFullScreenContent() {
                    InterstitialAdWrapper.this.ba.raiseEvent(InterstitialAdWrapper.this, event + "_adopened");
                }

                public void onAdDismissedFullScreenContent() {
                    InterstitialAdWrapper.this.ba.raiseEvent(InterstitialAdWrapper.this, event + "_adclosed");
                }
            });
            ad.show((Activity) ba.context);
            ad = null;
        }
    }

    public static class MobileAdsWrapper {
        /** Raises MobileAds_Ready, with this wrapper as the sender, once the SDK is initialized. */
        public Object Initialize(final BA ba) {
            MobileAds.initialize(ba.context, new OnInitializationCompleteListener() {
                public void onInitializationComplete(InitializationStatus status) {
                    ba.raiseEvent(MobileAdsWrapper.this, "mobileads_ready");
                }
            });
            return this;
        }

        @SuppressWarnings("unchecked")
        public Object CreateRequestConfigurationBuilder(List testDeviceIds) {
            return MobileAds.getRequestConfiguration().toBuilder()
                    .setTestDeviceIds((java.util.List<String>) (java.util.List<?>) testDeviceIds.getObject());
        }

        public void SetConfiguration(Object builder) {
            MobileAds.setRequestConfiguration(((RequestConfiguration.Builder) builder).build());
        }
    }

    public static class AdRequestBuilderWrapper extends AbsObjectWrapper<AdRequest.Builder> {
        public void Initialize() {
            setObject(new AdRequest.Builder());
        }
    }
}
