/*
 * Wraps the Google Mobile Ads and User Messaging Platform SDKs for the app's B4A modules: it loads
 * and shows rewarded video, rewarded interstitial and app-open ads, configures ad requests and
 * runs the consent flow. Loads report back through the static nested load-callback classes, which
 * keep the loaded ad in their public `ad` field and raise event_receivead or
 * event_failedtoreceivead on the object held in the static `target`. Those subs then relay the
 * result with CallSubDelayed to the module and event prefix stored by the set...callback methods.
 * Rewards pass through static fields shared by the show bridge methods and
 * MyFullScreenContentCallback. _initialize must run first, and a callback setter must have set
 * `target` before any SDK callback arrives; the ResumableSub_ classes are the state machines
 * behind the subs that use Wait For or Sleep.
 */
package ir.prisalix.mench;

import android.app.Activity;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.admobwrapper.AdViewWrapper;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.object.JavaObject;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import java.lang.reflect.Method;
import java.util.HashMap;

public class adshelper extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Sub lookup table shared by every instance; the first innerInitialize fills it from the class
     * and later instances hand the same table to their BA.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * Reward from the most recent onUserEarnedReward, read on dismissal. It is static so the
     * static nested callback classes can reach it without an instance.
     */
    static RewardItem lastRewardItem;
    /**
     * Either "RewardedVideo" or "RewardedInterstitial", set when a show starts and reset to an
     * empty string on dismissal; it becomes the ad type of event_dismissed_rewarded.
     */
    static String lastRewardShownType;
    /**
     * Boxed Boolean that stays null until a show bridge sets it false; onUserEarnedReward sets it
     * true and dismissal sets it false again.
     */
    static Boolean rewarded;
    /**
     * Object whose BA receives every SDK callback event. setEventCallback stores it, and each
     * callback setter passes this instance, so the last instance to register gets the events of
     * all loads and shows.
     */
    static B4AClass target;
    public Common __c = null;
    /**
     * JavaObject wrappers around instances of the nested callback classes. Each load re-creates
     * its pair; the load callback's `ad` field holds the loaded ad until a show clears it, and the
     * full-screen callback tracks isShowingAd.
     */
    public JavaObject _appopenadcallback = null;
    public JavaObject _appopenfullscreencallback = null;
    public JavaObject _rewardedinterstitialcallback = null;
    public JavaObject _rewardedinterstitialfullscreencallback = null;
    public JavaObject _rewardedvideocallback = null;
    public JavaObject _rewardedvideofullscreencallback = null;
    public JavaObject _activitycontext = null;
    /**
     * DateTime.Now value in milliseconds set by _resetadtimer; _showappopenad waits the given
     * minutes past it. With the initial 0 the first interval check passes at once.
     */
    public long _lastadtime = 0L;
    public JavaObject _consentinformation = null;
    public JavaObject _consentdebugsettings = null;
    public JavaObject _eventcallbackbridge = null;
    /**
     * Module to receive relayed events; together with the matching event prefix below it decides
     * the sub name, built as prefix plus "_ReceiveAd", "_FailedToReceiveAd" or "_Rewarded". For
     * example, prefix "RV" gives "RV_Rewarded".
     */
    public Object _callback_module_rewardedvideo = null;
    public Object _callback_module_rewardedinterstitial = null;
    public Object _callback_module_appopenad = null;
    public String _event_rewardedvideo = "";
    public String _event_rewardedinterstitial = "";
    public String _event_appopenad = "";
    /**
     * Hashed device id set in _class_globals; it is used both as the ad test device and as the
     * consent debug device.
     */
    public String _testdeviceid = "";
    public main _main = null;
    public newgamemenu _newgamemenu = null;
    public mainmenu _mainmenu = null;
    public starter _starter = null;
    public game _game = null;
    public g _g = null;
    public httputils2service _httputils2service = null;

    /**
     * Creates this instance's BA on the first call and loads the sub table once per class, then
     * runs _class_globals so every field gets its default. _initialize calls this before it
     * touches any field.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ir.prisalix.mench.adshelper");
            // Only the first instance loads the table; the static copy is then reused by every
            // later BA constructor.
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        // When isShellModeRuntimeCheck is true, _class_globals is invoked by reflection; otherwise
        // it is raised by its sub name through raiseEvent2.
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", ir.prisalix.mench.adshelper.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

    /**
     * Restarts the interval that _showappopenad measures from; the returned empty string is the
     * usual B4A sub result.
     */
    public String _resetadtimer() throws Exception {
        _lastadtime = DateTime.getNow();
        return "";
    }

    /**
     * Starts the consent state machine and returns its wrapper, so callers can Wait For its
     * Complete. The result is the milliseconds the check took.
     */
    public Common.ResumableSubWrapper _checkconsent() throws Exception {
        ResumableSub_CheckConsent rsub = new ResumableSub_CheckConsent(this);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Resets every field to a fresh default. The callback wrappers are new and uninitialized, so
     * IsInitialized checks on them are false until a load method initializes them.
     */
    public String _class_globals() throws Exception {
        _appopenadcallback = new JavaObject();
        _appopenfullscreencallback = new JavaObject();
        _rewardedinterstitialcallback = new JavaObject();
        _rewardedinterstitialfullscreencallback = new JavaObject();
        _rewardedvideocallback = new JavaObject();
        _rewardedvideofullscreencallback = new JavaObject();
        _activitycontext = new JavaObject();
        _lastadtime = 0L;
        _consentinformation = new JavaObject();
        _consentdebugsettings = new JavaObject();
        _eventcallbackbridge = new JavaObject();
        // Placeholder objects that the set...callback methods replace with the real modules before
        // any relay is useful.
        _callback_module_rewardedvideo = new Object();
        _callback_module_rewardedinterstitial = new Object();
        _callback_module_appopenad = new Object();
        _event_rewardedvideo = "";
        _event_rewardedinterstitial = "";
        _event_appopenad = "";
        _testdeviceid = "32467E303261F178AE613CD0A3A56879";
        return "";
    }

    /**
     * Raised by MyFullScreenContentCallback on dismissal with the reward flag, the stored reward
     * item and the ad type. Only a completed reward is forwarded, as a _Rewarded event through
     * _event_rewarded; for example, (false, item, "RewardedVideo") only logs.
     */
    public String _event_dismissed_rewarded(boolean _iscomplete, Object _rewarditem, String _adtype) throws Exception {
        Common.LogImpl("32293761", "Event_Dismissed(Rewarded=" + Common.SmartStringFormatter("", _iscomplete) + ", AdType="
                + Common.SmartStringFormatter("", _adtype) + ")", Colors.Green);
        if (_iscomplete) {
            _event_rewarded(_rewarditem, _adtype);
        }
        return "";
    }

    /**
     * Maps the ad type to its registered module and prefix and posts prefix + "_FailedToReceiveAd"
     * with the error text. switchObjectToInt gives the index of the matching string, so
     * "RewardedVideo" is case 1; a type matching none of the three sends nothing.
     */
    public String _event_failedtoreceivead(String _error, String _adtype) throws Exception {
        switch (BA.switchObjectToInt(_adtype, "AppOpenAd", "RewardedVideo", "RewardedInterstitial")) {
            case 0:
                Common.CallSubDelayed2(ba, _callback_module_appopenad, _event_appopenad + "_FailedToReceiveAd", _error);
                break;
            case 1:
                Common.CallSubDelayed2(ba, _callback_module_rewardedvideo, _event_rewardedvideo + "_FailedToReceiveAd", _error);
                break;
            case 2:
                Common.CallSubDelayed2(ba, _callback_module_rewardedinterstitial, _event_rewardedinterstitial + "_FailedToReceiveAd", _error);
                break;
        }
        return "";
    }

    /**
     * Same mapping as _event_failedtoreceivead, but it posts prefix + "_ReceiveAd" with no
     * argument. CallSubDelayed queues the call, so the module's sub runs after this sub returns,
     * not inside it.
     */
    public String _event_receivead(String _adtype) throws Exception {
        switch (BA.switchObjectToInt(_adtype, "AppOpenAd", "RewardedVideo", "RewardedInterstitial")) {
            case 0:
                Common.CallSubDelayed(ba, _callback_module_appopenad, _event_appopenad + "_ReceiveAd");
                break;
            case 1:
                Common.CallSubDelayed(ba, _callback_module_rewardedvideo, _event_rewardedvideo + "_ReceiveAd");
                break;
            case 2:
                Common.CallSubDelayed(ba, _callback_module_rewardedinterstitial, _event_rewardedinterstitial + "_ReceiveAd");
                break;
        }
        return "";
    }

    /**
     * Handles only the two rewarded types; the reward item is passed through as the single
     * argument of prefix + "_Rewarded". Both the dismissal path and the *_event subs reach this.
     */
    public String _event_rewarded(Object _rewarditem, String _adtype) throws Exception {
        switch (BA.switchObjectToInt(_adtype, "RewardedVideo", "RewardedInterstitial")) {
            case 0:
                Common.CallSubDelayed2(ba, _callback_module_rewardedvideo, _event_rewardedvideo + "_Rewarded", _rewarditem);
                break;
            case 1:
                Common.CallSubDelayed2(ba, _callback_module_rewardedinterstitial, _event_rewardedinterstitial + "_Rewarded", _rewarditem);
                break;
        }
        return "";
    }

    /**
     * Starts the app-open loop without returning a wrapper, so callers cannot wait for it. The
     * loop reloads once a minute whenever the callback holds no ad.
     */
    public void _fetchopenad(String _appopenadunit, Object _callbackmodule, String _event) throws Exception {
        ResumableSub_FetchOpenAd rsub = new ResumableSub_FetchOpenAd(this, _appopenadunit, _callbackmodule, _event);
        rsub.resume(ba, null);
    }

    /**
     * Stores the module and prefix and sets the static target, then builds fresh load and
     * full-screen callbacks by reflection from the package name plus the "$" nested class name.
     * Replacing the callbacks discards any ad the previous instance held, so
     * _isrewardedinterstitialready stays false until the new load completes.
     */
    public String _loadrewardedinterstitial(String _interadunit, Object _callbackmodule, String _event) throws Exception {
        _setrewardedinterstitialcallback(_callbackmodule, _event);
        JavaObject _rewardedinterstitialad = new JavaObject();
        _rewardedinterstitialad.InitializeStatic("com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd");
        _rewardedinterstitialcallback.InitializeNewInstance(B4AApplication.getPackageName() + ".adshelper$MyRewardedInterstitialAdCallback",
                (Object[]) Common.Null);
        _rewardedinterstitialfullscreencallback.InitializeNewInstance(B4AApplication.getPackageName() + ".adshelper$MyFullScreenContentCallback",
                (Object[]) Common.Null);
        // The result arrives later in MyRewardedInterstitialAdCallback.onAdLoaded, which stores it
        // in this callback's ad field and raises event_receivead.
        if (_rewardedinterstitialcallback.GetField("ad") == null) {
            _rewardedinterstitialad.RunMethod("load", new Object[]{_activitycontext.getObject(), _interadunit, buildAdRequest(),
                    _rewardedinterstitialcallback.getObject()});
        }
        return "";
    }

    /**
     * Rewarded-video twin of _loadrewardedinterstitial: it registers the module and prefix,
     * rebuilds both callbacks and requests a RewardedAd. The loaded ad lands in
     * MyRewardedAdCallback.ad.
     */
    public String _loadrewardedvideo(String _videounit, Object _callbackmodule, String _event) throws Exception {
        _setrewardedvideocallback(_callbackmodule, _event);
        JavaObject _rewardedad = new JavaObject();
        _rewardedad.InitializeStatic("com.google.android.gms.ads.rewarded.RewardedAd");
        _rewardedvideocallback.InitializeNewInstance(B4AApplication.getPackageName() + ".adshelper$MyRewardedAdCallback",
                (Object[]) Common.Null);
        _rewardedvideofullscreencallback.InitializeNewInstance(B4AApplication.getPackageName() + ".adshelper$MyFullScreenContentCallback",
                (Object[]) Common.Null);
        if (_rewardedvideocallback.GetField("ad") == null) {
            _rewardedad.RunMethod("load", new Object[]{_activitycontext.getObject(), _videounit, buildAdRequest(),
                    _rewardedvideocallback.getObject()});
        }
        return "";
    }

    /**
     * Condenses the IAB TCF values in the default shared preferences into one code. It returns 0
     * when gdprApplies is missing or has another value, 1 when it is 0, and 2 when it is 1 and no
     * publisher country is stored. With a country stored it returns 3, or 31 when the vendor
     * consent string is exactly "0", or 32 when that string is longer than 10 characters, which
     * overrides both. For example, gdprApplies 1, a country code and consents "0101" give 3.
     */
    public int _get_cmp_status_hadi() throws Exception {
        (_activitycontext = new JavaObject()).InitializeContext(ba);
        JavaObject _preferencemanager = new JavaObject();
        JavaObject _preferences = new JavaObject();
        _preferencemanager.InitializeStatic("android.preference.PreferenceManager");
        _preferences = (JavaObject) AbsObjectWrapper.ConvertToWrapper(_preferences,
                _preferencemanager.RunMethod("getDefaultSharedPreferences", new Object[]{_activitycontext.getObject()}));
        Object _allvalues = _preferences.RunMethod("getAll", (Object[]) Common.Null);
        // The preferences are copied into a B4A Map through putAll so that GetDefault can supply
        // fallbacks for absent keys.
        Map _mymap = new Map();
        _mymap.Initialize();
        ((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _mymap.getObject()))
                .RunMethod("putAll", new Object[]{_allvalues});
        // The defaults drive the outcome: a missing gdprApplies (-1) leaves status 0, and a
        // missing PublisherCC ("*") keeps status 2.
        int _gdpr = (int) BA.ObjectToNumber(_mymap.GetDefault("IABTCF_gdprApplies", -1));
        String _publishercc = BA.ObjectToString(_mymap.GetDefault("IABTCF_PublisherCC", "*"));
        String _vendorconsent = BA.ObjectToString(_mymap.GetDefault("IABTCF_VendorConsents", ""));
        int _cmpsdkid = (int) BA.ObjectToNumber(_mymap.GetDefault("IABTCF_CmpSdkID", 0));
        int _status = 0;
        if (_gdpr == 0) {
            _status = 1;
        }
        if (_gdpr == 1) {
            _status = 2;
            if (!_publishercc.equals("*")) {
                if (_vendorconsent.equals("0")) {
                    _status = 31;
                } else {
                    _status = 3;
                }
                if (_vendorconsent.length() > 10) {
                    _status = 32;
                }
            }
        }
        // Any nonzero status with a CMP SDK id other than 300 is logged as a warning; the returned
        // status is unchanged.
        if (_status > 0 && _cmpsdkid != 300) {
            Common.LogImpl("32424866", "Warning: Check CMP Function", Colors.Red);
        }
        return _status;
    }

    /**
     * Computes the anchored adaptive banner size for the current orientation at full screen width.
     * The pixel width is divided by the layout scale to get dp; for example, 1080 px at scale 3.0
     * passes 360. It returns a map with the native AdSize under "native" and its pixel "width" and
     * "height".
     */
    public Map _getadaptivebannersize() throws Exception {
        (_activitycontext = new JavaObject()).InitializeContext(ba);
        JavaObject _o = new JavaObject();
        double _device_width = Common.PerXToCurrent(100.0F, getActivityBA());
        double _density = Common.GetDeviceLayoutValues(getActivityBA()).Scale;
        JavaObject _adsizejo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
                _o.InitializeStatic("com.google.android.gms.ads.AdSize")
                .RunMethod("getCurrentOrientationAnchoredAdaptiveBannerAdSize",
                new Object[]{_activitycontext.getObject(), (int) (_device_width / _density)}));
        return Common.createMap(new Object[]{"native", _adsizejo.getObject(), "width",
                _adsizejo.RunMethod("getWidthInPixels", new Object[]{_activitycontext.getObject()}), "height",
                _adsizejo.RunMethod("getHeightInPixels", new Object[]{_activitycontext.getObject()})});
    }

    /**
     * Builds a default AdRequest through the AdMob wrapper's builder with nothing added. Every
     * load and app-open fetch builds a fresh request here.
     */
    public Object buildAdRequest() throws Exception {
        AdViewWrapper.AdRequestBuilderWrapper _requestbuilder = new AdViewWrapper.AdRequestBuilderWrapper();
        _requestbuilder.Initialize();
        return ((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _requestbuilder.getObject()))
                .RunMethod("build", (Object[]) Common.Null);
    }

    /**
     * Needs _consentinformation, which is set only when _initialize ran with _useconsent true.
     */
    public boolean _isconsentformavailable() throws Exception {
        return BA.ObjectToBoolean(_consentinformation.RunMethod("isConsentFormAvailable", (Object[]) Common.Null));
    }

    /**
     * Translates the UMP consent status integer into a name; 0 and any unlisted value give
     * "UNKNOWN". For example, 3 gives "OBTAINED". CheckConsent branches on these strings.
     */
    public String _getconsentstatus() throws Exception {
        return BA.ObjectToString(Common.createMap(new Object[]{1, "NOT_REQUIRED", 2, "REQUIRED", 3, "OBTAINED", 0,
                "UNKNOWN"})
                .GetDefault((int) BA.ObjectToNumber(_consentinformation.RunMethod("getConsentStatus", (Object[]) Common.Null)),
                "UNKNOWN"));
    }

    /**
     * Returns the number that g._variables._get_setting holds under "DevCMPStatus", or 0 when
     * unset. CheckConsent writes it from _get_cmp_status_hadi after the form, or writes 1 when
     * consent is not required.
     */
    public int _getcmpstatus() throws Exception {
        return (int) BA.ObjectToNumber(g._variables._get_setting("DevCMPStatus", 0));
    }

    /**
     * Same lookup style for the consent type: 1 gives "PERSONALIZED", 2 gives "NON_PERSONALIZED",
     * anything else gives "UNKNOWN".
     */
    public String _getconsenttype() throws Exception {
        return BA.ObjectToString(Common.createMap(new Object[]{1, "PERSONALIZED", 2, "NON_PERSONALIZED", 0, "UNKNOWN"})
                .GetDefault((int) BA.ObjectToNumber(_consentinformation.RunMethod("getConsentType", (Object[]) Common.Null)),
                "UNKNOWN"));
    }

    /**
     * Must be the first call: it builds the BA and globals, then wraps the context that every SDK
     * call passes. With _useconsent false, _consentinformation stays an empty wrapper, so the
     * consent methods depend on passing true here.
     */
    public String _initialize(BA _ba, boolean _useconsent) throws Exception {
        innerInitialize(_ba);
        _activitycontext.InitializeContext(this.ba);
        if (_useconsent) {
            JavaObject _usermessagingplatform = new JavaObject();
            _usermessagingplatform.InitializeStatic("com.google.android.ump.UserMessagingPlatform");
            _consentinformation = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
                    _usermessagingplatform.RunMethod("getConsentInformation", new Object[]{_activitycontext.getObject()}));
        }
        return "";
    }

    /**
     * Ready means the load callback's ad field holds an ad. If reading the field fails, for
     * example because no load has initialized the callback wrapper, the error is recorded as the
     * last exception and reported as not ready.
     */
    public boolean _isrewardedinterstitialready() throws Exception {
        boolean _ready;
        try {
            _ready = ((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _rewardedinterstitialcallback.GetField("ad")))
                    .IsInitialized();
        } catch (Exception e) {
            ba.setLastException(e);
            _ready = false;
        }
        return _ready;
    }

    /**
     * Same readiness test for the rewarded video callback; a failure to read the field counts as
     * not ready.
     */
    public boolean _isrewardedvideoready() throws Exception {
        boolean _ready;
        try {
            _ready = ((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _rewardedvideocallback.GetField("ad")))
                    .IsInitialized();
        } catch (Exception e) {
            ba.setLastException(e);
            _ready = false;
        }
        return _ready;
    }

    /**
     * Starts the consent-info request state machine; a Wait For on its Complete receives true on
     * success and false otherwise.
     */
    public Common.ResumableSubWrapper _requestconsentinformation(boolean _tagforunderageofconsent) throws Exception {
        ResumableSub_RequestConsentInformation rsub = new ResumableSub_RequestConsentInformation(this, _tagforunderageofconsent);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Calls reset on the consent information. CheckConsent does this when the stored CMP status is
     * 31, before it requests fresh consent info.
     */
    public String _resetconsentinformation() throws Exception {
        Common.LogImpl("3720897", "Consent information is being reset!", 0);
        _consentinformation.RunMethod("reset", (Object[]) Common.Null);
        return "";
    }

    /**
     * Treats args[0] as the reward item and relays it as a rewarded-interstitial reward, so args
     * needs at least one element. The returned true is the handler's result.
     */
    public Object _rewardedinterstitialad_event(String _methodname, Object[] _args) throws Exception {
        Common.LogImpl("31703937", "RewardedInterstitialAd_Event " + _methodname, 0);
        _event_rewarded(_args[0], "RewardedInterstitial");
        return true;
    }

    /**
     * Rewarded-video counterpart of _rewardedinterstitialad_event, without the log line.
     */
    public Object _rewardedvideoad_event(Object[] _args) throws Exception {
        _event_rewarded(_args[0], "RewardedVideo");
        return true;
    }

    /**
     * Builds ConsentDebugSettings with a forced geography and one hashed test device.
     * RequestConsentInformation attaches them only when this has already run, so it must come
     * before the request; CheckConsent calls it in test mode.
     */
    public String _setconsentdebugparameters(String _deviceid, boolean _ineea) throws Exception {
        Common.LogImpl("31114113", "Consent debug parameters are being set. Don't forget to remove before production.",
                0);
        _consentdebugsettings.InitializeNewInstance("com.google.android.ump.ConsentDebugSettings$Builder",
                new Object[]{_activitycontext.getObject()});
        // 1 = inside the EEA, 2 = outside the EEA
        int _geography = _ineea ? 1 : 2;
        _consentdebugsettings.RunMethod("setDebugGeography", new Object[]{_geography});
        _consentdebugsettings.RunMethod("addTestDeviceHashedId", new Object[]{_deviceid});
        // From here the field holds the built settings, not the builder, which is what
        // IsInitialized and setConsentDebugSettings later see.
        _consentdebugsettings = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
                _consentdebugsettings.RunMethod("build", (Object[]) Common.Null));
        return "";
    }

    /**
     * Points the static target at this instance so that SDK callbacks reach its event_ subs, then
     * stores the module and prefix for app-open events.
     */
    public String _setappopencallback(Object _callbackmodule, String _event) throws Exception {
        (_eventcallbackbridge = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), this))
                .RunMethod("setEventCallback", new Object[]{this});
        _callback_module_appopenad = _callbackmodule;
        _event_appopenad = _event;
        return "";
    }

    /**
     * Starts the request-configuration state machine. Its Complete gives false when configuration
     * is skipped and true after it is applied.
     */
    public Common.ResumableSubWrapper _setrequestconfiguration(boolean _btestdevice) throws Exception {
        ResumableSub_SetRequestConfiguration rsub = new ResumableSub_SetRequestConfiguration(this, _btestdevice);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Same registration as _setappopencallback, but it stores the module and prefix for
     * rewarded-interstitial events.
     */
    public String _setrewardedinterstitialcallback(Object _callbackmodule, String _event) throws Exception {
        (_eventcallbackbridge = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), this))
                .RunMethod("setEventCallback", new Object[]{this});
        _callback_module_rewardedinterstitial = _callbackmodule;
        _event_rewardedinterstitial = _event;
        return "";
    }

    /**
     * Same registration, but for rewarded-video events.
     */
    public String _setrewardedvideocallback(Object _callbackmodule, String _event) throws Exception {
        (_eventcallbackbridge = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), this))
                .RunMethod("setEventCallback", new Object[]{this});
        _callback_module_rewardedvideo = _callbackmodule;
        _event_rewardedvideo = _event;
        return "";
    }

    /**
     * Starts the consent-form state machine; it completes with true on every path, whether the
     * form was dismissed, failed to load or reported an unexpected method.
     */
    public Common.ResumableSubWrapper _showconsentform() throws Exception {
        ResumableSub_ShowConsentForm rsub = new ResumableSub_ShowConsentForm(this);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Shows the held app-open ad only when the callbacks exist, at least _minutes have passed
     * since _lastadtime and this full-screen callback shows nothing. For example, with 3 minutes
     * and a last ad at t, the ad shows only after t + 180000 ms. Clearing the ad after showing
     * makes FetchOpenAd's loop load a new one on its next pass.
     */
    public String _showappopenad(int _minutes) throws Exception {
        if (_appopenadcallback.IsInitialized()) {
            // The 60000L literal makes the product a long; in int arithmetic, minute counts above
            // about 35791 would overflow.
            if (_lastadtime + _minutes * 60000L < DateTime.getNow()
                    && Common.Not(BA.ObjectToBoolean(_appopenfullscreencallback.GetField("isShowingAd")))) {
                JavaObject _ad = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
                        _appopenadcallback.GetField("ad"));
                if (_ad.IsInitialized()) {
                    _ad.RunMethod("setFullScreenContentCallback", new Object[]{_appopenfullscreencallback.getObject()});
                    _ad.RunMethod("show", new Object[]{_activitycontext.getObject()});
                    _appopenadcallback.SetField("ad", Common.Null);
                }
            }
        }
        return "";
    }

    /**
     * Shows through the showRewardedInterstitialAd bridge, which resets the reward statics and
     * attaches the reward listener. Afterwards the callback's ad is cleared, so the same ad cannot
     * be shown twice and the ready check turns false.
     */
    public String _showrewardedinterstitial() throws Exception {
        if (_rewardedinterstitialcallback.IsInitialized()
                && Common.Not(BA.ObjectToBoolean(_rewardedinterstitialfullscreencallback.GetField("isShowingAd")))) {
            JavaObject _ad = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
                    _rewardedinterstitialcallback.GetField("ad"));
            if (_ad.IsInitialized()) {
                // The full-screen callback must be attached before show so that its onAdShowed and
                // onAdDismissed hooks fire for this ad.
                _ad.RunMethod("setFullScreenContentCallback", new Object[]{_rewardedinterstitialfullscreencallback.getObject()});
                (_eventcallbackbridge = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), this))
                        .RunMethod("showRewardedInterstitialAd",
                        new Object[]{_ad.getObject(), _activitycontext.getObject(), "RewardedInterstitialAd_Event"});
                _rewardedinterstitialcallback.SetField("ad", Common.Null);
            }
        }
        return "";
    }

    /**
     * Same as _showrewardedinterstitial, but the callback's ad is cleared before the bridge call;
     * the local _ad still holds the ad for the show.
     */
    public String _showrewardedvideo() throws Exception {
        if (_rewardedvideocallback.IsInitialized()
                && Common.Not(BA.ObjectToBoolean(_rewardedvideofullscreencallback.GetField("isShowingAd")))) {
            JavaObject _ad = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
                    _rewardedvideocallback.GetField("ad"));
            if (_ad.IsInitialized()) {
                _ad.RunMethod("setFullScreenContentCallback", new Object[]{_rewardedvideofullscreencallback.getObject()});
                _rewardedvideocallback.SetField("ad", Common.Null);
                (_eventcallbackbridge = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), this))
                        .RunMethod("showRewardedVideoAd",
                        new Object[]{_ad.getObject(), _activitycontext.getObject(), "RewardedVideoAd_Event"});
            }
        }
        return "";
    }

    /**
     * Sub delegator hook: it records the sender, then returns SubNotFound to report that this
     * delegator handles no sub itself.
     */
    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }

    /**
     * Writes the static that every nested callback and reward listener raises its events on.
     */
    public void setEventCallback(B4AClass target) {
        adshelper.target = target;
    }

    /**
     * Bridge called by name through JavaObject from _showrewardedvideo. It clears the reward flag
     * and sets the ad type before showing, so the later dismissal reports this ad; a null ad only
     * logs.
     */
    public void showRewardedVideoAd(RewardedAd ad, Activity activity, String eventName) {
        rewarded = false;
        lastRewardShownType = "RewardedVideo";
        if (ad != null) {
            ad.show(activity, new OnUserEarnedRewardListener() {
                // The parameter shadows the static field, which is why the statics are assigned
                // through the class name. They are what MyFullScreenContentCallback reads on
                // dismissal; "theEvent" is also raised on the target with the reward item.
                @Override
                public void onUserEarnedReward(RewardItem lastRewardItem) {
                    BA.Log("The user earned the reward.");
                    lastRewardItem.getAmount();
                    lastRewardItem.getType();
                    adshelper.rewarded = true;
                    adshelper.lastRewardItem = lastRewardItem;
                    adshelper.target.getBA()
                            .raiseEventFromDifferentThread(adshelper.target, null, 0, "theEvent", false,
                            new Object[]{lastRewardItem});
                }
            });
        } else {
            BA.Log("The rewarded ad wasn't ready yet.");
        }
    }

    /**
     * Bridge for rewarded interstitials, called from _showrewardedinterstitial; it works like
     * showRewardedVideoAd but records "RewardedInterstitial" as the shown type.
     */
    public void showRewardedInterstitialAd(RewardedInterstitialAd ad, Activity activity, String eventName) {
        rewarded = false;
        lastRewardShownType = "RewardedInterstitial";
        if (ad != null) {
            ad.show(activity, new OnUserEarnedRewardListener() {
                // Records the reward in the statics for the dismissal callback and raises
                // "theEvent" on the target, as the video listener does.
                @Override
                public void onUserEarnedReward(RewardItem lastRewardItem) {
                    BA.Log("The user earned the reward.");
                    lastRewardItem.getAmount();
                    lastRewardItem.getType();
                    adshelper.rewarded = true;
                    adshelper.lastRewardItem = lastRewardItem;
                    adshelper.target.getBA()
                            .raiseEventFromDifferentThread(adshelper.target, null, 0, "theEvent", false,
                            new Object[]{lastRewardItem});
                }
            });
        } else {
            BA.Log("The rewarded ad wasn't ready yet.");
        }
    }

    // Empty subs that name the events awaited with Wait For
    public void _callback_event(String _methodname, Object[] _args) throws Exception {}

    public void _complete(boolean _success) throws Exception {}

    public void _mobileads_ready() throws Exception {}

    /**
     * Load callback for rewarded video, created by reflection from its nested name in
     * _loadrewardedvideo, so it needs a public no-argument constructor. It reports results to the
     * static target.
     */
    public static class MyRewardedAdCallback extends RewardedAdLoadCallback {
        public RewardedAd ad;

        /**
         * Sends the error text and the type "RewardedVideo" to event_failedtoreceivead, which
         * relays them to the registered module; ad stays null.
         */
        @Override
        public void onAdFailedToLoad(LoadAdError e) {
            BA.Log("Failed to load RewardedVideoAd: " + e);
            adshelper.target.getBA()
                    .raiseEventFromDifferentThread(adshelper.target, null, 0, "event_failedtoreceivead", false,
                    new Object[]{e.toString(), "RewardedVideo"});
        }

        /**
         * The ad stored here is what _isrewardedvideoready and _showrewardedvideo read;
         * raiseEventFromDifferentThread posts the receipt to the target's BA.
         */
        @Override
        public void onAdLoaded(RewardedAd ad) {
            BA.Log("RewardedVideoAd received");
            adshelper.target.getBA()
                    .raiseEventFromDifferentThread(adshelper.target, null, 0, "event_receivead", false,
                    new Object[]{"RewardedVideo"});
            this.ad = ad;
        }
    }

    /**
     * Load callback for rewarded interstitials, built by reflection in _loadrewardedinterstitial;
     * the stored ad feeds _isrewardedinterstitialready and _showrewardedinterstitial.
     */
    public static class MyRewardedInterstitialAdCallback extends RewardedInterstitialAdLoadCallback {
        public RewardedInterstitialAd ad;

        /**
         * Reports the failure as type "RewardedInterstitial"; the ad field keeps its previous
         * value, null for a fresh callback.
         */
        @Override
        public void onAdFailedToLoad(LoadAdError e) {
            BA.Log("Failed to load RewardedInterstitialAd: " + e);
            adshelper.target.getBA()
                    .raiseEventFromDifferentThread(adshelper.target, null, 0, "event_failedtoreceivead", false,
                    new Object[]{e.toString(), "RewardedInterstitial"});
        }

        @Override
        public void onAdLoaded(RewardedInterstitialAd ad) {
            BA.Log("RewardedInterstitialAd received");
            adshelper.target.getBA()
                    .raiseEventFromDifferentThread(adshelper.target, null, 0, "event_receivead", false,
                    new Object[]{"RewardedInterstitial"});
            this.ad = ad;
        }
    }

    /**
     * Full-screen callback used by all three ad kinds, with one instance per load, so isShowingAd
     * covers only the ad kind that created it.
     */
    public static class MyFullScreenContentCallback extends FullScreenContentCallback {
        public boolean isShowingAd;

        @Override
        public void onAdDismissedFullScreenContent() {
            BA.Log("full screen content dismissed");
            isShowingAd = false;
            // lastRewardItem keeps its value across ads, so once any reward has been earned this
            // test passes on every later dismissal; event_dismissed_rewarded then forwards only
            // when rewarded is true.
            if (adshelper.lastRewardItem != null) {
                adshelper.target.getBA()
                        .raiseEventFromDifferentThread(adshelper.target, null, 0, "event_dismissed_rewarded", false,
                        new Object[]{adshelper.rewarded, adshelper.lastRewardItem, adshelper.lastRewardShownType});
            }
            // Clearing the type and flag here makes the next show start from a clean state, even
            // when no event was raised.
            adshelper.lastRewardShownType = "";
            adshelper.rewarded = false;
        }

        /**
         * Set when the ad appears; the show methods read it to avoid starting a second show while
         * one is on screen.
         */
        @Override
        public void onAdShowedFullScreenContent() {
            isShowingAd = true;
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError e) {}
    }

    /**
     * App-open load callback created by reflection in FetchOpenAd. Unlike the rewarded callbacks,
     * it stores the ad before it raises the receipt; FetchOpenAd checks this field every minute.
     */
    public static class MyAddOpenAdCallback extends AppOpenAd.AppOpenAdLoadCallback {
        public AppOpenAd ad;

        @Override
        public void onAdFailedToLoad(LoadAdError e) {
            BA.Log("Failed to load OpenAd: " + e);
            adshelper.target.getBA()
                    .raiseEventFromDifferentThread(adshelper.target, null, 0, "event_failedtoreceivead", false,
                    new Object[]{e.toString(), "AppOpenAd"});
        }

        @Override
        public void onAdLoaded(AppOpenAd ad) {
            BA.Log("OpenAd received");
            this.ad = ad;
            adshelper.target.getBA()
                    .raiseEventFromDifferentThread(adshelper.target, null, 0, "event_receivead", false,
                    new Object[]{"AppOpenAd"});
        }
    }

    /**
     * Consent-form state machine. Case 0 loads the form with success and failure listeners and
     * waits for callback_event, and case 7 stores the method name and arguments. On success it
     * shows the form and waits again for the dismissal listener; on failure it logs the error.
     * Every path ends in case 6.
     */
    public static class ResumableSub_ShowConsentForm extends BA.ResumableSub {
        JavaObject _usermessagingplatform = null;
        Object _callback1 = null;
        Object _callback2 = null;
        String _methodname = "";
        Object[] _args = null;
        JavaObject _formerror = null;
        JavaObject _form = null;
        Object _listener = null;
        adshelper parent;

        public ResumableSub_ShowConsentForm(adshelper parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] parms) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        // CreateEventFromUI builds listener proxies whose interface calls arrive
                        // as callback_event(methodName, args), which is why both listeners can
                        // share one Wait For.
                        this.state = 1;
                        (_usermessagingplatform = new JavaObject())
                                .InitializeStatic("com.google.android.ump.UserMessagingPlatform");
                        _callback1 = _usermessagingplatform.CreateEventFromUI(ba,
                                "com.google.android.ump.UserMessagingPlatform$OnConsentFormLoadSuccessListener", "callback",
                                Common.Null);
                        _callback2 = _usermessagingplatform.CreateEventFromUI(ba,
                                "com.google.android.ump.UserMessagingPlatform$OnConsentFormLoadFailureListener", "callback",
                                Common.Null);
                        _usermessagingplatform.RunMethod("loadConsentForm",
                                new Object[]{parent._activitycontext.getObject(), _callback1, _callback2});
                        // The state is set after WaitFor returns control; when the event arrives,
                        // resume is re-entered with parms holding the method name and arguments
                        // and continues at case 7.
                        Common.WaitFor("callback_event", ba, this, null);
                        this.state = 7;
                        return;
                    case 7:
                        this.state = 1;
                        _methodname = (String) parms[0];
                        _args = (Object[]) parms[1];
                        continue;
                    case 1:
                        this.state = 6;
                        // A method name matching neither listener leaves state 6, which completes
                        // the sub with true.
                        if (_methodname.equals("onConsentFormLoadFailure")) {
                            this.state = 3;
                        } else if (_methodname.equals("onConsentFormLoadSuccess")) {
                            this.state = 5;
                        }
                        continue;
                    case 3:
                        this.state = 6;
                        _formerror = new JavaObject();
                        // args[0] of the failure listener is the FormError, whose message and
                        // error code are logged.
                        _formerror = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _args[0]);
                        Common.LogImpl("31179659",
                                "onConsentFormLoadFailure: "
                                + BA.ObjectToString(_formerror.RunMethod("getMessage", (Object[]) Common.Null))
                                + ", code: "
                                + BA.ObjectToString(_formerror.RunMethod("getErrorCode", (Object[]) Common.Null)), 0);
                        continue;
                    case 5:
                        this.state = 6;
                        _form = new JavaObject();
                        // args[0] of the success listener is the ConsentForm; showing it needs one
                        // more listener for the dismissal, awaited in case 8.
                        _form = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _args[0]);
                        _listener = _form.CreateEventFromUI(ba,
                                "com.google.android.ump.ConsentForm$OnConsentFormDismissedListener", "callback",
                                Common.Null);
                        _form.RunMethod("show", new Object[]{parent._activitycontext.getObject(), _listener});
                        Common.WaitFor("callback_event", ba, this, null);
                        this.state = 8;
                        return;
                    case 8:
                        this.state = 6;
                        _methodname = (String) parms[0];
                        _args = (Object[]) parms[1];
                        Common.LogImpl("31179665", "consent form dismissed", 0);
                        continue;
                    case 6:
                        this.state = -1;
                        Common.ReturnFromResumableSub(this, true);
                        return;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Request-configuration state machine. It first picks a level _igoogle_safe4kid of 0, 1 or 2
     * from the g._variables values, then either completes with false or initializes Mobile Ads and
     * applies the test device list and content limits. Level 2 also tags under-age of consent.
     */
    public static class ResumableSub_SetRequestConfiguration extends BA.ResumableSub {
        int _igoogle_safe4kid = 0;
        int _riskhour = 0;
        AdViewWrapper.MobileAdsWrapper _m = null;
        List _testdeviceids = null;
        JavaObject _builder = null;
        adshelper parent;
        boolean _btestdevice;

        public ResumableSub_SetRequestConfiguration(adshelper parent, boolean _btestdevice) {
            this.parent = parent;
            this._btestdevice = _btestdevice;
        }

        /**
         * Trace of the level: installs older than the risk window get 0. Otherwise the level is
         * g._variables._google_safe4kid, replaced by 1 when _before_market_checking is set.
         */
        @Override
        public void resume(BA ba, Object[] parms) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        _igoogle_safe4kid = 0;
                        // The risk window is 48 hours before market checking and 8 otherwise.
                        // The seconds since install are compared, for example 8 * 3600 = 28800.
                        _riskhour = g._variables._before_market_checking ? 48 : 8;
                        continue;
                    case 1:
                        state = 12;
                        // Example: before market checking the window is 48 hours (172800 s). At 50
                        // hours (180000 s) the level is 0; at 20 hours it becomes 1.
                        if (g._variables._secondssinceinstall > _riskhour * 3600) {
                            state = 3;
                            continue;
                        }
                        state = 5;
                        continue;
                    case 3:
                        state = 12;
                        _igoogle_safe4kid = 0;
                        continue;
                    case 5:
                        state = 6;
                        _igoogle_safe4kid = g._variables._google_safe4kid;
                        continue;
                    case 6:
                        state = 11;
                        if (g._variables._before_market_checking) {
                            state = 8;
                        }
                        continue;
                    case 8:
                        state = 11;
                        _igoogle_safe4kid = 1;
                        continue;
                    case 11:
                        state = 12;
                        continue;
                    case 12:
                        state = 17;
                        // Only configure ads for test devices or restricted content, and not when ads are disabled
                        if (_btestdevice || _igoogle_safe4kid != 0) {
                            if (!g._adsdisabled(parent.getActivityBA())) {
                                continue;
                            }
                        }
                        // The skip path: case 14 completes with false without initializing Mobile
                        // Ads.
                        state = 14;
                        continue;
                    case 14:
                        state = 17;
                        Common.ReturnFromResumableSub(this, false);
                        return;
                    case 17:
                        state = 18;
                        _m = new AdViewWrapper.MobileAdsWrapper();
                        // Initialization is asynchronous; the sub resumes at case 29 when
                        // mobileads_ready is raised.
                        Common.WaitFor("mobileads_ready", ba, this, _m.Initialize(ba));
                        state = 29;
                        return;
                    case 29:
                        state = 18;
                        _testdeviceids = new List();
                        // Without a test device, the list holds a single null entry; case 20
                        // replaces it with the stored hashed id when _btestdevice is true.
                        _testdeviceids = Common.ArrayToList(new Object[]{Common.Null});
                        continue;
                    case 18:
                        state = 21;
                        if (_btestdevice) {
                            state = 20;
                        }
                        continue;
                    case 20:
                        state = 21;
                        _testdeviceids = Common.ArrayToList(new Object[]{parent._testdeviceid});
                        continue;
                    case 21:
                        state = 22;
                        _builder = new JavaObject();
                        _builder = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
                                _m.CreateRequestConfigurationBuilder(_testdeviceids));
                        continue;
                    case 22:
                        state = 25;
                        // Level 2 adds the under-age tag, and levels 1 and 2 cap the content
                        // rating at "G". For example, level 1 sets only the rating.
                        if (_igoogle_safe4kid == 2) {
                            state = 24;
                        }
                        continue;
                    case 24:
                        state = 25;
                        _builder.RunMethod("setTagForUnderAgeOfConsent", new Object[]{1});
                        continue;
                    case 25:
                        state = 28;
                        if (_igoogle_safe4kid == 1 || _igoogle_safe4kid == 2) {
                            state = 27;
                        }
                        continue;
                    case 27:
                        state = 28;
                        _builder.RunMethod("setMaxAdContentRating", new Object[]{"G"});
                        continue;
                    case 28:
                        state = -1;
                        // Applies the finished configuration globally, so ad requests built
                        // afterwards by buildAdRequest follow it.
                        _m.SetConfiguration(_builder.getObject());
                        Common.LogImpl("32555935",
                                "SetRequestConfiguration > bTestDevice: " + BA.ObjectToString(_btestdevice)
                                + " - Google_Safe4Kid: " + BA.NumberToString(_igoogle_safe4kid), 0);
                        Common.ReturnFromResumableSub(this, true);
                        return;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Consent-info request state machine. It builds ConsentRequestParameters with the under-age
     * tag, plus the debug settings when they exist, then calls requestConsentInfoUpdate with two
     * listeners and waits. It completes with true only for the success method, and with false for
     * failure or any other name.
     */
    public static class ResumableSub_RequestConsentInformation extends BA.ResumableSub {
        JavaObject _consentrequestparameters = null;
        Object _callback1 = null;
        Object _callback2 = null;
        String _methodname = "";
        Object[] _args = null;
        JavaObject _formerror = null;
        adshelper parent;
        boolean _tagforunderageofconsent;

        public ResumableSub_RequestConsentInformation(adshelper parent, boolean _tagforunderageofconsent) {
            this.parent = parent;
            this._tagforunderageofconsent = _tagforunderageofconsent;
        }

        @Override
        public void resume(BA ba, Object[] parms) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        _consentrequestparameters = new JavaObject();
                        _consentrequestparameters.InitializeNewInstance("com.google.android.ump.ConsentRequestParameters$Builder",
                                (Object[]) Common.Null);
                        _consentrequestparameters.RunMethod("setTagForUnderAgeOfConsent",
                                new Object[]{_tagforunderageofconsent});
                        continue;
                    case 1:
                        state = 4;
                        // Debug settings exist only after _setconsentdebugparameters, which
                        // CheckConsent runs in test mode.
                        if (parent._consentdebugsettings.IsInitialized()) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        _consentrequestparameters.RunMethod("setConsentDebugSettings",
                                new Object[]{parent._consentdebugsettings.getObject()});
                        continue;
                    case 4:
                        state = 5;
                        _callback1 = parent._consentinformation.CreateEventFromUI(ba,
                                "com.google.android.ump.ConsentInformation$OnConsentInfoUpdateSuccessListener",
                                "callback", Common.Null);
                        _callback2 = parent._consentinformation.CreateEventFromUI(ba,
                                "com.google.android.ump.ConsentInformation$OnConsentInfoUpdateFailureListener",
                                "callback", Common.Null);
                        // Relies on _consentinformation from _initialize with consent enabled; the
                        // result comes back through callback_event at case 11.
                        parent._consentinformation.RunMethod("requestConsentInfoUpdate",
                                new Object[]{parent._activitycontext.getObject(),
                                _consentrequestparameters.RunMethod("build", (Object[]) Common.Null), _callback1, _callback2});
                        Common.WaitFor("callback_event", ba, this, null);
                        state = 11;
                        return;
                    case 11:
                        state = 5;
                        _methodname = (String) parms[0];
                        _args = (Object[]) parms[1];
                        continue;
                    case 5:
                        state = 10;
                        if (_methodname.equals("onConsentInfoUpdateFailure")) {
                            state = 7;
                        } else if (_methodname.equals("onConsentInfoUpdateSuccess")) {
                            state = 9;
                        }
                        continue;
                    case 7:
                        state = 10;
                        // args[0] of the failure listener is the FormError; its message and code
                        // are logged before completing with false.
                        _formerror = new JavaObject();
                        _formerror = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _args[0]);
                        Common.LogImpl("31048591",
                                "onConsentInfoUpdateFailure: "
                                + BA.ObjectToString(_formerror.RunMethod("getMessage", (Object[]) Common.Null))
                                + ", code: "
                                + BA.ObjectToString(_formerror.RunMethod("getErrorCode", (Object[]) Common.Null)), 0);
                        Common.ReturnFromResumableSub(this, false);
                        return;
                    case 9:
                        state = 10;
                        Common.LogImpl("31048594", "onConsentInfoUpdateSuccess", 0);
                        Common.ReturnFromResumableSub(this, true);
                        return;
                    // Reached only for an unrecognised method name; it completes with false.
                    case 10:
                        state = -1;
                        Common.ReturnFromResumableSub(this, false);
                        return;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * App-open fetch loop. Case 0 registers the module, sets the target and builds both callbacks
     * once. Each pass then loads an ad if the callback holds none and sleeps 60 seconds; no state
     * leads out of the loop.
     */
    public static class ResumableSub_FetchOpenAd extends BA.ResumableSub {
        JavaObject _appopenad = null;
        adshelper parent;
        String _appopenadunit;
        Object _callbackmodule;
        String _event;

        public ResumableSub_FetchOpenAd(adshelper parent, String _appopenadunit, Object _callbackmodule, String _event) {
            this.parent = parent;
            this._appopenadunit = _appopenadunit;
            this._callbackmodule = _callbackmodule;
            this._event = _event;
        }

        @Override
        public void resume(BA ba, Object[] parms) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        // Registering also points the static target at this instance, which
                        // MyAddOpenAdCallback raises its events on.
                        parent._setappopencallback(_callbackmodule, _event);
                        (_appopenad = new JavaObject())
                                .InitializeStatic("com.google.android.gms.ads.appopen.AppOpenAd");
                        parent._appopenadcallback.InitializeNewInstance(
                                B4AApplication.getPackageName() + ".adshelper$MyAddOpenAdCallback", (Object[]) Common.Null);
                        parent._appopenfullscreencallback.InitializeNewInstance(
                                B4AApplication.getPackageName() + ".adshelper$MyFullScreenContentCallback", (Object[]) Common.Null);
                        continue;
                    case 1:
                        // Endless loop: check for a missing ad every minute
                        state = 3;
                        continue;
                    case 3:
                        state = 4;
                        continue;
                    case 4:
                        state = 13;
                        // An ad that was loaded but not yet shown skips loading; _showappopenad
                        // clears it after showing, so the next pass reloads.
                        if (parent._appopenadcallback.GetField("ad") == null) {
                            state = 6;
                        }
                        continue;
                    case 6:
                        state = 7;
                        continue;
                    case 7:
                        state = 12;
                        // Orientation comes from the screen size: 1080 x 2340 gives portrait,
                        // while a square or wider screen requests landscape.
                        if (Common.PerXToCurrent(100.0F, parent.getActivityBA())
                                < Common.PerYToCurrent(100.0F, parent.getActivityBA())) {
                            state = 9;
                            continue;
                        }
                        state = 11;
                        continue;
                    case 9:
                        state = 12;
                        _appopenad.RunMethod("load",
                                new Object[]{parent._activitycontext.getObject(), _appopenadunit, parent.buildAdRequest(),
                                _appopenad.GetField("APP_OPEN_AD_ORIENTATION_PORTRAIT"),
                                parent._appopenadcallback.getObject()});
                        continue;
                    case 11:
                        state = 12;
                        _appopenad.RunMethod("load",
                                new Object[]{parent._activitycontext.getObject(), _appopenadunit, parent.buildAdRequest(),
                                _appopenad.GetField("APP_OPEN_AD_ORIENTATION_LANDSCAPE"),
                                parent._appopenadcallback.getObject()});
                        continue;
                    case 12:
                        state = 13;
                        continue;
                    case 13:
                        state = 1;
                        // Sleep resumes at case 15, which returns to case 1 for the next pass; it
                        // runs on the activity's BA.
                        Common.Sleep(parent.getActivityBA(), this, 60000);
                        state = 15;
                        return;
                    case 14:
                        state = -1;
                        continue;
                    case 15:
                        state = 1;
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Consent check state machine. It decides from the stored CMP status whether the flow is
     * needed, and if not it completes at once with the elapsed milliseconds. Otherwise it shows a
     * progress dialog, sets debug parameters in test mode and resets consent for status 31. It
     * then refreshes consent info, shows the form when required, saves the new status, calls
     * g._add_event_server and completes with the elapsed time.
     */
    public static class ResumableSub_CheckConsent extends BA.ResumableSub {
        long _n = 0L;
        boolean _success = false;
        adshelper parent;

        public ResumableSub_CheckConsent(adshelper parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] parms) throws Exception {
            while (true) {
                switch (this.state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        this.state = 1;
                        _n = DateTime.getNow();
                        continue;
                    case 1: {
                        this.state = 4;
                        // Unknown status, or a bad consent that should be asked again, needs the consent flow
                        boolean _needsconsent = false;
                        // Status 0 needs the flow, and status 31 needs it only when
                        // _insistonconsent is set; other statuses skip it. A needed flow still
                        // runs only when g._adsdisabled returns false or g._testmode is set;
                        // otherwise case 3 completes early.
                        if (this.parent._getcmpstatus() != 0) {
                            if (this.parent._getcmpstatus() == 31 && g._variables._insistonconsent) {
                                _needsconsent = true;
                            }
                        } else {
                            _needsconsent = true;
                        }
                        if (_needsconsent) {
                            if (!g._adsdisabled(this.parent.getActivityBA())) {
                                continue;
                            }
                            if (g._testmode) {
                                continue;
                            }
                        }
                        this.state = 3;
                        continue;
                    }
                    case 3:
                        this.state = 4;
                        // The early exit reports the milliseconds since case 0.
                        Common.ReturnFromResumableSub(this, DateTime.getNow() - _n);
                        return;
                    case 4:
                        this.state = 5;
                        // Every path from here reaches case 29, which hides this dialog.
                        Common.ProgressDialogShow(this.parent.getActivityBA(),
                                BA.ObjectToCharSequence("Wait for Consent Form ..."));
                        continue;
                    case 5:
                        this.state = 10;
                        if (g._testmode) {
                            this.state = 7;
                        }
                        continue;
                    case 7:
                        this.state = 10;
                        this.parent._setconsentdebugparameters(this.parent._testdeviceid, true);
                        continue;
                    case 10:
                        this.state = 11;
                        continue;
                    case 11:
                        this.state = 14;
                        // A stored 31 resets consent before the status checks below, so the
                        // refresh that follows starts over.
                        if (this.parent._getcmpstatus() == 31) {
                            this.state = 13;
                        }
                        continue;
                    case 13:
                        this.state = 14;
                        Common.LogImpl("32359308", "BadConsent", Colors.Red);
                        this.parent._resetconsentinformation();
                        continue;
                    case 14:
                        this.state = 17;
                        // Consent info is refreshed only for UNKNOWN or REQUIRED; the Wait For
                        // receives the request's boolean in case 30.
                        if (this.parent._getconsentstatus().equals("UNKNOWN") || this.parent._getconsentstatus().equals("REQUIRED")) {
                            this.state = 16;
                        }
                        continue;
                    case 16:
                        this.state = 17;
                        Common.WaitFor("complete", ba, this, this.parent._requestconsentinformation(false));
                        this.state = 30;
                        return;
                    case 30:
                        this.state = 17;
                        _success = (Boolean) parms[0];
                        continue;
                    case 17:
                        this.state = 24;
                        // The status is re-read after the refresh; the form is shown only if it is
                        // still REQUIRED and a form is available.
                        if (this.parent._getconsentstatus().equals("REQUIRED") && this.parent._isconsentformavailable()) {
                            this.state = 19;
                        }
                        continue;
                    case 19:
                        this.state = 20;
                        Common.WaitFor("complete", ba, this, this.parent._showconsentform());
                        this.state = 31;
                        return;
                    case 31:
                        this.state = 20;
                        _success = (Boolean) parms[0];
                        // After the form, the TCF values are read again and the computed code is
                        // saved as DevCMPStatus, which _getcmpstatus and the checks below return.
                        g._variables._set_setting("DevCMPStatus", this.parent._get_cmp_status_hadi());
                        continue;
                    case 20:
                        this.state = 23;
                        // A saved 31 after the flow shows a short toast and logs the bad consent;
                        // the flow still continues.
                        if (this.parent._getcmpstatus() == 31) {
                            this.state = 22;
                        }
                        continue;
                    case 22:
                        this.state = 23;
                        Common.ToastMessageShow(BA.ObjectToCharSequence(":("), true);
                        Common.LogImpl("32359320", "BadConsent", Colors.Red);
                        continue;
                    case 23:
                        this.state = 24;
                        continue;
                    case 24:
                        this.state = 29;
                        // NOT_REQUIRED saves 1 whatever the TCF values hold, overriding any value
                        // saved after the form.
                        if (this.parent._getconsentstatus().equals("NOT_REQUIRED")) {
                            this.state = 26;
                        }
                        continue;
                    case 26:
                        this.state = 29;
                        g._variables._set_setting("DevCMPStatus", 1);
                        continue;
                    case 29:
                        this.state = -1;
                        Common.ProgressDialogHide();
                        Common.LogImpl("32359325",
                                "Consent: " + this.parent._getconsentstatus() + "%" + BA.NumberToString(this.parent._getcmpstatus()),
                                0);
                        // Passes event code 12 and the final CMP status to g._add_event_server,
                        // then completes with the elapsed milliseconds.
                        g._add_event_server(this.parent.getActivityBA(), 12, this.parent._getcmpstatus());
                        Common.ReturnFromResumableSub(this, DateTime.getNow() - _n);
                        return;
                    default:
                        continue;
                }
            }
        }
    }
}
