/*
 * Manages banner, big banner, interstitial, rewarded and app-open ads for one activity, and
 * reports each outcome to _eventtarget by calling the sub named _eventprefix plus a suffix through
 * CallSubNew. _initialize must run first. It builds the BA context, decodes the requested SDK ids,
 * picks the child-safety mode and the ad unit ids, and sets up three 30-second timeout timers.
 * Each request marks its status as loading (1) and arms a timer. An SDK callback or a timer tick
 * then moves the status to ready (2), failed (-1) or timed out (-2). On failure, while rotation is
 * enabled and an SDK id is still untried, the matching failure method switches to the next id and
 * retries; otherwise it raises the failure event.
 */
package ir.prisalix.mench;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.admobwrapper.AdViewWrapper;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.object.JavaObject;

import com.google.android.gms.ads.AdView;

import java.lang.reflect.Method;
import java.util.HashMap;

public class ad extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static sub lookup table, filled on the first innerInitialize and then shared by every later
     * instance of this class.
     */
    private static HashMap<String, Method> htSubs;
    public Common __c = null;
    public String _eventprefix = "";
    public ActivityWrapper _activity = null;
    public Object _eventtarget = null;
    public boolean _noads_mode = false;
    public int _banner_sdk_id = 0;
    public int _interstitial_sdk_id = 0;
    public int _rewarded_sdk_id = 0;
    public int _openapp_sdk_id = 0;
    /**
     * Status codes as the code uses them: 0 means reset before a request or after a show, 1
     * loading, 2 ready, -1 failed by callback, -2 timed out by timer.
     */
    public int _banner_status = 0;
    public int _bigbanner_status = 0;
    public int _interstitial_status = 0;
    public int _rewarded_status = 0;
    public int _openapp_status = 0;
    /**
     * When true, a failure or timeout rotates to another SDK id and the request methods arm their
     * timeout timers; _initialize clears it on non-market builds that use SDK 9 anywhere.
     */
    public boolean _switch_timerout_sdk_enable = false;
    /**
     * Set by _onresume; _chack_show_openad reads it once and then zeroes it.
     */
    public long _lastopenadtime = 0;
    public String _hadiads_adid = "";
    public AdViewWrapper _adbanner = null;
    public AdViewWrapper.InterstitialAdWrapper _adinterstitial = null;
    public adshelper _adshelper = null;
    public String _google_banner_unitid = "";
    public String _google_banner_unitidbig = "";
    public String _google_interstitial_unitid = "";
    public String _google_rewarded_unitid = "";
    public String _google_appopen_unitid = "";
    public boolean _progressshowing = false;
    public PanelWrapper _pnlbanner = null;
    public Timer _timbanner = null;
    public Timer _timinterstitial = null;
    public Timer _timreward = null;
    /**
     * Each flag records that its SDK id has failed once for that ad type; rotation continues only
     * while at least one of the three flags for the type is still false.
     */
    public boolean _bannersdk3tried = false;
    public boolean _bannersdk5tried = false;
    public boolean _bannersdk9tried = false;
    public boolean _interstitialsdk3tried = false;
    public boolean _interstitialsdk5tried = false;
    public boolean _interstitialsdk9tried = false;
    public boolean _rewardedsdk3tried = false;
    public boolean _rewardedsdk5tried = false;
    public boolean _rewardedsdk9tried = false;
    public JavaObject _adjobj = null;
    /**
     * 0 loads plain requests, 1 loads through the G-rated helpers at the end of the class, and any
     * other value builds a child-directed request by reflection.
     */
    public int _google_safe4kid = 0;
    /**
     * Height in pixels of the banner last placed by _show_banner, returned by _get_bannerheight.
     */
    public int _bannerheight = 0;
    public main _main = null;
    public newgamemenu _newgamemenu = null;
    public mainmenu _mainmenu = null;
    public starter _starter = null;
    public game _game = null;
    public g _g = null;
    public httputils2service _httputils2service = null;
/**
 * Creates the BA only on the first call, so a second _initialize on the same instance keeps its
 * context. The class globals are then reset either by reflection in shell mode or through
 * raiseEvent2.
 */
private void innerInitialize(BA _ba) throws Exception {
if (ba == null) {
ba = new BA(_ba, this, htSubs, "ir.prisalix.mench.ad");
if (htSubs == null) {
ba.loadHtSubs(this.getClass());
htSubs = ba.htSubs;
}
}
if (BA.isShellModeRuntimeCheck(ba)) {
this.getClass().getMethod("_class_globals", ad.class).invoke(this, new Object[] {null});
}else {
ba.raiseEvent2(null, true, "class_globals", false);
};
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
public String _adbanner_adscreendismissed() throws Exception{
__c.LogImpl("313369345","[Ad] Google BannerAd: screen dismissed",0);
// Banner callbacks from the Google view count only while SDK 9 is the active banner id; otherwise
// they return without touching the status.
if (_banner_sdk_id!=9) { 
if (true) return "";};
_banner_status = (int) (-1);
_onbannerfailed();
return "";
}
/**
 * Marks the Google banner failed and hands off to _onbannerfailed, which may rotate to the next
 * SDK.
 */
public String _adbanner_failedtoreceivead(String _errorcode) throws Exception{
__c.LogImpl("313303809","[Ad] Google BannerAd failed: "+_errorcode,0);
if (_banner_sdk_id!=9) { 
if (true) return "";};
_banner_status = (int) (-1);
_onbannerfailed();
return "";
}
/**
 * No SDK id check here, so a receive event always marks the banner ready (2).
 */
public String _adbanner_receivead() throws Exception{
__c.LogImpl("313238273","[Ad] Google BannerAd received",0);
_onbannerreceived();
return "";
}
/**
 * Big banner callbacks have no SDK id guard and never rotate; a failure only raises the
 * BigBannerFailedToReceived event.
 */
public String _adbannerbig_adscreendismissed() throws Exception{
__c.LogImpl("313565953","[Ad] Google Big BannerAd: screen dismissed",0);
_bigbanner_status = (int) (-1);
_onbigbannerfailed();
return "";
}
public String _adbannerbig_failedtoreceivead(String _errorcode) throws Exception{
__c.LogImpl("313500417","[Ad] Google Big BannerAd failed: "+_errorcode,0);
_bigbanner_status = (int) (-1);
_onbigbannerfailed();
return "";
}
public String _adbannerbig_receivead() throws Exception{
__c.LogImpl("313434881","[Ad] Google Big BannerAd received",0);
_onbigbannerreceived();
return "";
}
/**
 * The close is forwarded to the event target whatever the active interstitial id is.
 */
public String _adinterstitial_adclosed() throws Exception{
__c.LogImpl("314352385","[Ad] Google Interstitial Ad Closed.",0);
__c.CallSubNew(ba,_eventtarget,_eventprefix+"_InterstitialClosed");
return "";
}
public String _adinterstitial_adfailedtoload(String _errorcode) throws Exception{
__c.LogImpl("314286849","[Ad] Google Interstitial FailedToLoad, Error Code: "+_errorcode,0);
// The guard keeps a late Google failure from disturbing a different active SDK's interstitial
// state.
if (_interstitial_sdk_id!=9) { 
if (true) return "";};
_interstitial_status = (int) (-1);
_oninterstitialfailed();
return "";
}
public String _adinterstitial_adleftapplication() throws Exception{
__c.LogImpl("314417921","[Ad] Google Interstitial AdLeftApplication",0);
return "";
}
public String _adinterstitial_adloaded() throws Exception{
__c.LogImpl("314221313","[Ad] Google Interstitial Loaded",0);
// Status 2 is what _show_interstitial requires before it shows anything.
if (_interstitial_sdk_id!=9) { 
if (true) return "";};
_interstitial_status = (int) (2);
__c.CallSubNew(ba,_eventtarget,_eventprefix+"_InterstitialReceived");
return "";
}
public String _adinterstitial_adopened() throws Exception{
__c.LogImpl("314483457","[Ad] Google Interstitial AdOpened",0);
return "";
}
/**
 * Alternative event name that forwards to the same failure path as AdFailedToLoad.
 */
public String _adinterstitial_failedtoreceivead(String _errorcode) throws Exception{
_adinterstitial_adfailedtoload(_errorcode);
return "";
}
/**
 * Alternative event name that forwards to the same loaded path as AdLoaded.
 */
public String _adinterstitial_receivead() throws Exception{
_adinterstitial_adloaded();
return "";
}
public String _adrewardedvideo_adclosed() throws Exception{
__c.LogImpl("315073281","[Ad] Google Rewarded Video Ad Closed",0);
__c.CallSubNew(ba,_eventtarget,_eventprefix+"_RewardedVideoClosed");
return "";
}
public String _adrewardedvideo_adopened() throws Exception{
__c.LogImpl("315138817","[Ad] Google Rewarded Video Ad Opened",0);
return "";
}
public String _adrewardedvideo_failedtoreceivead(String _errorcode) throws Exception{
__c.LogImpl("314942209","[Ad] Google Rewarded Video Ad Failed To Receive (Error Code): "+_errorcode,0);
// Ignored unless SDK 9 is the active rewarded id; otherwise the status goes to -1 and rotation may
// start.
if (_rewarded_sdk_id!=9) { 
if (true) return "";};
_rewarded_status = (int) (-1);
_onrewardedfailed();
return "";
}
public String _adrewardedvideo_receivead() throws Exception{
__c.LogImpl("314876673","[Ad] Google Rewarded Video Ad Received.",0);
if (_rewarded_sdk_id!=9) { 
if (true) return "";};
// Status 2 lets _show_rewardedvideo proceed; _onrewardedready shows it at once only when a
// progress dialog is up.
_rewarded_status = (int) (2);
_onrewardedready();
return "";
}
/**
 * The reward object is ignored; only the RewardedVideoDone event is raised.
 */
public String _adrewardedvideo_rewarded(Object _reward) throws Exception{
__c.LogImpl("315007746","[Ad] Google Rewarded Video Ad, You are rewarded!!!",0);
__c.CallSubNew(ba,_eventtarget,_eventprefix+"_RewardedVideoDone");
return "";
}
public String _notifyappopenfailed() throws Exception{
__c.CallSubNew(ba,_eventtarget,_eventprefix+"_AppOpenFailedToReceived");
return "";
}
/**
 * Stamps the resume time for _chack_show_openad and, for SDK 9, restarts the helper's app-open
 * timer.
 */
public String _onresume() throws Exception{
_lastopenadtime = __c.DateTime.getNow();
if (_openapp_sdk_id==9) { 
_adshelper._resetadtimer();};
return "";
}
/**
 * The timer is stopped first so a pending tick cannot call this method a second time for the same
 * attempt.
 */
public String _onbannerfailed() throws Exception{
_timbanner.setEnabled(__c.False);
if (_banner_sdk_id==3) { 
_bannersdk3tried = __c.True;};
if (_banner_sdk_id==5) { 
_bannersdk5tried = __c.True;};
if (_banner_sdk_id==9) { 
_bannersdk9tried = __c.True;};
// Banner rotation order is 3 to 5 to 9 to 3. For example, with 3 and 5 already tried and 9
// failing, 9 is marked and the condition is now false, so no retry happens and the failure event
// is raised.
if (_switch_timerout_sdk_enable==__c.True && (_bannersdk3tried==__c.False || _bannersdk5tried==__c.False || _bannersdk9tried==__c.False)) { 
// Any id other than 3, 5 or 9 (such as 2 or 4) matches no case, so the method returns without a
// retry and without the failure event.
switch (_banner_sdk_id) {
case 3: {
_banner_sdk_id = (int) (5);
_show_banner();
 break; }
case 5: {
_banner_sdk_id = (int) (9);
_show_banner();
 break; }
case 9: {
_banner_sdk_id = (int) (3);
_show_banner();
 break; }
}
;
// The retry is handed off to _show_banner, so the failure event must not be raised here.
if (true) return "";
 };
__c.CallSubNew(ba,_eventtarget,_eventprefix+"_BannerFailedToReceived");
return "";
}
public String _onbannerreceived() throws Exception{
_banner_status = (int) (2);
__c.CallSubNew(ba,_eventtarget,_eventprefix+"_BannerReceiveAd");
return "";
}
public String _onbigbannerfailed() throws Exception{
__c.CallSubNew(ba,_eventtarget,_eventprefix+"_BigBannerFailedToReceived");
return "";
}
public String _onbigbannerreceived() throws Exception{
_bigbanner_status = (int) (2);
__c.CallSubNew(ba,_eventtarget,_eventprefix+"_BigBannerReceiveAd");
return "";
}
/**
 * Handlers for another interstitial SDK's callbacks. They are not gated on _interstitial_sdk_id,
 * unlike the Google handlers.
 */
public String _on_interstitial_ad_clicked(String _adid) throws Exception{
__c.LogImpl("314024705","[Ad] Adivery Interstitial clicked",0);
return "";
}
public String _on_interstitial_ad_closed(String _adid) throws Exception{
__c.LogImpl("314090241","[Ad] Adivery Interstitial Ad Closed.",0);
__c.CallSubNew(ba,_eventtarget,_eventprefix+"_InterstitialClosed");
return "";
}
public String _on_interstitial_ad_loaded(String _adid) throws Exception{
__c.LogImpl("313959169","[Ad] Adivery Interstitial loaded",0);
// Sets ready status without checking which SDK id is active.
_interstitial_status = (int) (2);
__c.CallSubNew(ba,_eventtarget,_eventprefix+"_InterstitialReceived");
return "";
}
public String _on_interstitial_ad_shown(String _adid) throws Exception{
__c.LogImpl("314155777","[Ad] Adivery Interstitial shown",0);
return "";
}
/**
 * App-open load failures set -1 and notify through _notifyappopenfailed; there is no rotation for
 * this ad type.
 */
public String _openad_failedtoreceivead(String _errorcode) throws Exception{
__c.LogImpl("315663105","[Ad] Google OpenApp load failed, ErrorCode: "+_errorcode,0);
_openapp_status = (int) (-1);
_notifyappopenfailed();
return "";
}
public String _openad_receivead() throws Exception{
__c.LogImpl("315597569","[Ad] Google OpenApp ReceiveAd",0);
return "";
}
/**
 * Returns 2 in no-ads mode, 1 when a load is already running, and 0 after a new load has started.
 */
public int _request_interstitial() throws Exception{
if (_noads_mode==__c.True) { 
if (true) return (int) (2);};
if (_interstitial_status==1) { 
__c.LogImpl("313893634","[Ad] Interstitial request aborted, another SDK ("+BA.NumberToString(_interstitial_sdk_id)+") is loading.",0);
if (true) return (int) (1);
 };
// Only SDK 9 issues a real load below. For other ids the status still goes to loading, so the
// timeout tick later fails the request and drives rotation.
_interstitial_status = (int) (0);
if (_interstitial_sdk_id==9) { 
// The wrapper is re-initialized on every request with the AdInterstitial event prefix, so the
// _adinterstitial_* subs receive its callbacks.
_adinterstitial.Initialize(ba,"AdInterstitial",_google_interstitial_unitid);
_adinterstitial.LoadAd(ba);
 };
_interstitial_status = (int) (1);
if (_switch_timerout_sdk_enable==__c.True) { 
_timinterstitial.setEnabled(__c.True);};
if (true) return (int) (0);
return 0;
}
/**
 * The app-open status is checked here but never set to 1 in this method, so the abort branch
 * depends on other code setting it.
 */
public String _request_openadd() throws Exception{
if (_noads_mode==__c.True) { 
if (true) return "";};
if (_openapp_status==1) { 
__c.LogImpl("315466498","[Ad] OpenApp request aborted, another SDK ("+BA.NumberToString(_openapp_sdk_id)+") is loading.",0);
if (true) return "";
 };
// The helper is initialized lazily, then asked to fetch the app-open ad; results arrive on this
// object through the OpenAd event prefix.
if (_openapp_sdk_id==9) { 
if (_adshelper.IsInitialized()!=__c.True) { 
_adshelper._initialize(ba,__c.False);};
_adshelper._fetchopenad(_google_appopen_unitid,this,"OpenAd");
 };
return "";
}
/**
 * Unlike the interstitial request, there is no no-ads check here, so rewarded ads are still
 * requested in no-ads mode.
 */
public int _request_videoreward() throws Exception{
if (_rewarded_status==1) { 
__c.LogImpl("314811137","[Ad] Rewarded request aborted, another SDK ("+BA.NumberToString(_rewarded_sdk_id)+") is loading.",0);
if (true) return (int) (1);
 };
_rewarded_status = (int) (0);
if (_rewarded_sdk_id==9) { 
if (_adshelper.IsInitialized()!=__c.True) { 
_adshelper._initialize(ba,__c.False);};
// Results come back to this object through the _adrewardedvideo_* subs because of the
// AdRewardedVideo prefix.
_adshelper._loadrewardedvideo(_google_rewarded_unitid,this,"AdRewardedVideo");
 };
__c.LogImpl("314811158","[Ad] Trying to load VideoReward SDK_ID: "+BA.NumberToString(_rewarded_sdk_id),0);
__c.CallSubNew(ba,_eventtarget,_eventprefix+"_RewardedVideoTryingToLoad");
// Loading status and the timer are set after the load call and after the TryingToLoad event.
_rewarded_status = (int) (1);
if (_switch_timerout_sdk_enable==__c.True) { 
_timreward.setEnabled(__c.True);};
if (true) return (int) (0);
return 0;
}
/**
 * The rewarded rotation runs the other way from banner and interstitial: 3 to 9 to 5 to 3. Each
 * switch also writes the new id to slot 2 of g._variables._advtypes.
 */
public String _onrewardedfailed() throws Exception{
_timreward.setEnabled(__c.False);
if (_rewarded_sdk_id==5) { 
_rewardedsdk5tried = __c.True;};
if (_rewarded_sdk_id==3) { 
_rewardedsdk3tried = __c.True;};
if (_rewarded_sdk_id==9) { 
_rewardedsdk9tried = __c.True;};
// Example: with SDK 9 failing and 5 untried, slot 2 of _advtypes becomes 5, the id becomes 5 and
// _request_videoreward runs again.
if (_switch_timerout_sdk_enable==__c.True && (_rewardedsdk3tried==__c.False || _rewardedsdk5tried==__c.False || _rewardedsdk9tried==__c.False)) { 
switch (_rewarded_sdk_id) {
case 3: {
g._variables._advtypes[(int) (2)] = (int) (9);
_rewarded_sdk_id = (int) (9);
_request_videoreward();
 break; }
case 5: {
g._variables._advtypes[(int) (2)] = (int) (3);
_rewarded_sdk_id = (int) (3);
_request_videoreward();
 break; }
case 9: {
g._variables._advtypes[(int) (2)] = (int) (5);
_rewarded_sdk_id = (int) (5);
_request_videoreward();
 break; }
}
;
// The recursive request owns the next attempt, so the failure event and the dialog hiding are
// skipped.
if (true) return "";
 };
// The handler receives whether a progress dialog was showing, and the dialog is hidden only after
// the event is raised.
__c.CallSubNew2(ba,_eventtarget,_eventprefix+"_RewardedVideoFailedToReceived",(Object)(_progressshowing));
if (_progressshowing==__c.True) { 
_progressshowing = __c.False;
__c.ProgressDialogHide();
 };
return "";
}
public String _onrewardedready() throws Exception{
// Stops the timeout and, when the user is waiting behind a progress dialog, hides it and shows the
// video at once.
_timreward.setEnabled(__c.False);
if (_progressshowing==__c.True) { 
_progressshowing = __c.False;
__c.ProgressDialogHide();
_show_rewardedvideo();
 };
return "";
}
public int _get_bannerheight() throws Exception{
if (true) return _bannerheight;
return 0;
}
/**
 * Callbacks for the banner view created in _show_banner case 4, which registers this object with
 * the Ha1 prefix.
 */
public String _ha1_onadavailable() throws Exception{
__c.LogImpl("313041665","[Ad] ExamplesoftAds_onAdAvailable",0);
_onbannerreceived();
return "";
}
public String _ha1_onerror() throws Exception{
__c.LogImpl("313107201","[Ad] ExamplesoftAds_onError",0);
// Errors count only while banner SDK 4 is active.
if (_banner_sdk_id!=4) { 
if (true) return "";};
_banner_status = (int) (-1);
_onbannerfailed();
return "";
}
public String _ha1_onpicreceived(String _bitmapurl) throws Exception{
__c.LogImpl("313172737","[Ad] ExamplesoftAds_onPicReceived",0);
return "";
}
/**
 * _is_child takes effect only after market checking and within the first 8 hours since install.
 * The remaining settings are resolved from the package name, the build type and g._variables.
 */
public String _initialize(anywheresoftware.b4a.BA _ba,Object _eventtarget1,anywheresoftware.b4a.objects.ActivityWrapper _activity1,String _eventprefix1,int _banner_adv_sdk_id,int _interstitial_adv_sdk_id,int _rewarded_adv_sdk_id,boolean _noads,int _is_child) throws Exception{
boolean _incorrect = false;
innerInitialize(_ba);
_eventprefix = _eventprefix1;
_activity = _activity1;
_eventtarget = _eventtarget1;
_noads_mode = _noads;
_switch_timerout_sdk_enable = __c.True;
// Must run before the market-build check below, because that check reads the decoded ids.
_break_advtype(_banner_adv_sdk_id,_interstitial_adv_sdk_id,_rewarded_adv_sdk_id);
if (__c.Not(_g._ismarketbuild(ba)) && (_banner_sdk_id==9 || _interstitial_sdk_id==9 || _rewarded_sdk_id==9)) { 
_switch_timerout_sdk_enable = __c.False;};
// Example: before market checking, 172801 seconds since install (just over 48 hours) gives mode 0,
// and anything up to 172800 gives mode 1. Otherwise the cutoff is 28800 seconds (8 hours).
if (g._variables._before_market_checking) { 
if (g._variables._secondssinceinstall>(48*3600)) { 
_google_safe4kid = (int) (0);
 }else {
_google_safe4kid = (int) (1);
 };
 }else {
if (g._variables._secondssinceinstall>(8*3600)) { 
_google_safe4kid = (int) (0);
 }else {
_google_safe4kid = _is_child;
 };
 };
_incorrect = __c.False;
// A package name matching none of the four listed values only sets _incorrect; setup continues and
// an async message is shown further down.
if (__c.Application.getPackageName().equals("Examplesoft.Mench") || __c.Application.getPackageName().equals("example.examplesoft.Ludo") || __c.Application.getPackageName().equals("example.examplesoft.mench") || __c.Application.getPackageName().equals("Examplesoft.Ludo")) { 
 }else {
_incorrect = __c.True;
 };
_hadiads_adid = "HOUSE_AD_ID";
// The first package name leaves all Google unit ids empty. The second uses fixed ids. Any other
// reads the ids from settings with fallback defaults.
if (__c.Application.getPackageName().equals("example.examplesoft.Ludo")) { 
 }else if(__c.Application.getPackageName().equals("Examplesoft.Mench")) { 
_google_banner_unitid = "ADMOB_BANNER_UNIT_ID";
_google_interstitial_unitid = "ADMOB_INTERSTITIAL_UNIT_ID";
_google_rewarded_unitid = "ADMOB_REWARDED_UNIT_ID";
_google_appopen_unitid = "ADMOB_APPOPEN_UNIT_ID";
 }else {
_google_banner_unitid = BA.ObjectToString(g._variables._get_setting("Google_Banner_UnitID","ADMOB_DEFAULT_BANNER_UNIT_ID"));
_google_interstitial_unitid = BA.ObjectToString(g._variables._get_setting("Google_Interstitial_UnitID","ADMOB_DEFAULT_INTERSTITIAL_UNIT_ID"));
_google_rewarded_unitid = BA.ObjectToString(g._variables._get_setting("Google_Rewarded_UnitID",""));
_google_appopen_unitid = "ADMOB_DEFAULT_APPOPEN_UNIT_ID";
 };
if (_incorrect==__c.True) { 
__c.MsgboxAsync(BA.ObjectToCharSequence("Incorrect packagename, but you can continiue."),BA.ObjectToCharSequence(""),ba);};
_openapp_sdk_id = (int) (5);
_openapp_sdk_id = (int) (9);
// Seeds the last interstitial time on first use, so _secondssinceinterstitial counts from now
// instead of from zero.
if (_g._interstitial_last_time==0) { 
_g._interstitial_last_time = __c.DateTime.getNow();};
// All three timers share a 30000 ms timeout and stay disabled until a request enables them; their
// event names map to the *_tick subs below.
_timbanner.Initialize(ba,"timBanner",(long) (30000));
_timinterstitial.Initialize(ba,"timInterstitial",(long) (30000));
_timreward.Initialize(ba,"timVideo",(long) (30000));
return "";
}
/**
 * Same rotation as the banner (3 to 5 to 9 to 3), but the retry goes through
 * _request_interstitial, which arms the timer again.
 */
public String _oninterstitialfailed() throws Exception{
_timinterstitial.setEnabled(__c.False);
if (_interstitial_sdk_id==3) { 
_interstitialsdk3tried = __c.True;};
if (_interstitial_sdk_id==5) { 
_interstitialsdk5tried = __c.True;};
if (_interstitial_sdk_id==9) { 
_interstitialsdk9tried = __c.True;};
if (_switch_timerout_sdk_enable==__c.True && (_interstitialsdk3tried==__c.False || _interstitialsdk5tried==__c.False || _interstitialsdk9tried==__c.False)) { 
// Ids other than 3, 5 and 9 match no case, so the method returns with neither a retry nor the
// failure event.
switch (_interstitial_sdk_id) {
case 3: {
_interstitial_sdk_id = (int) (5);
_request_interstitial();
 break; }
case 5: {
_interstitial_sdk_id = (int) (9);
_request_interstitial();
 break; }
case 9: {
_interstitial_sdk_id = (int) (3);
_request_interstitial();
 break; }
}
;
if (true) return "";
 };
__c.CallSubNew(ba,_eventtarget,_eventprefix+"_InterstitialFailedToReceived");
return "";
}
// 0: plain load, 1: inline safe-load methods, otherwise: child-directed AdRequest built by reflection
public String _loadad_safe4kid(Object _adobject,String _adname) throws Exception{
JavaObject _builder = null;
JavaObject _request = null;
// AdView instances are wrapped before loading; an InterstitialAdWrapper loads directly; other
// object types are not loaded in modes 0 and 1.
if (_google_safe4kid==0) { 
if (_adobject instanceof AdView) { 
((AdViewWrapper) AbsObjectWrapper.ConvertToWrapper(new AdViewWrapper(), (AdView) _adobject)).LoadAd();
 }else if(_adobject instanceof AdViewWrapper.InterstitialAdWrapper) { 
((AdViewWrapper.InterstitialAdWrapper) _adobject).LoadAd(ba);
 };
 }else if(_google_safe4kid==1) { 
// Wraps this object so the public LoadSafe* methods can be called by name through RunMethod.
_adjobj = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), this);
if (_adobject instanceof AdView) { 
_adjobj.RunMethod("LoadSafeAdView",new Object[]{_adobject});
 }else if(_adobject instanceof AdViewWrapper.InterstitialAdWrapper) { 
_adjobj.RunMethod("LoadSafeInterstitialAd",new Object[]{_adobject});
 };
 }else {
_builder = new JavaObject();
_builder.InitializeNewInstance("com.google.android.gms.ads.AdRequest$Builder",(Object[]) __c.Null);
// The builder is tagged for child-directed treatment and built; the resulting request is passed to
// the ad object's own loadAd method by reflection.
_request = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _builder.RunMethodJO("tagForChildDirectedTreatment",new Object[]{true}).RunMethod("build",(Object[]) __c.Null));
((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _adobject)).RunMethod("loadAd",new Object[]{_request.getObject()});
__c.LogImpl("316187430","[Ad] LoadAd_Safe4Kid Method 2",0);
 };
return "";
}
// Values above 10 pack two SDK ids: tens digit for market builds, units digit otherwise
public String _break_advtype(int _banner_adv_sdk_id,int _interstitial_adv_sdk_id,int _rewarded_adv_sdk_id) throws Exception{
if (_banner_adv_sdk_id>10) { 
if (_g._ismarketbuild(ba)) { 
_banner_sdk_id = (int) (__c.Floor(_banner_adv_sdk_id/(double)10));
 }else {
_banner_sdk_id = (int) (_banner_adv_sdk_id%10);
 };
 }else {
_banner_sdk_id = _banner_adv_sdk_id;
 };
if (_interstitial_adv_sdk_id>10) { 
if (_g._ismarketbuild(ba)) { 
_interstitial_sdk_id = (int) (__c.Floor(_interstitial_adv_sdk_id/(double)10));
 }else {
_interstitial_sdk_id = (int) (_interstitial_adv_sdk_id%10);
 };
 }else {
_interstitial_sdk_id = _interstitial_adv_sdk_id;
 };
if (_rewarded_adv_sdk_id>10) { 
if (_g._ismarketbuild(ba)) { 
_rewarded_sdk_id = (int) (__c.Floor(_rewarded_adv_sdk_id/(double)10));
 }else {
_rewarded_sdk_id = (int) (_rewarded_adv_sdk_id%10);
 };
 }else {
_rewarded_sdk_id = _rewarded_adv_sdk_id;
 };
// Banner accepts ids 2, 3, 4, 5 and 9; any other id falls back to 5 on market builds and 9
// otherwise.
if (__c.Not(_banner_sdk_id==2 || _banner_sdk_id==3 || _banner_sdk_id==4 || _banner_sdk_id==5 || _banner_sdk_id==9)) { 
if (_g._ismarketbuild(ba)) { 
_banner_sdk_id = (int) (5);
 }else {
_banner_sdk_id = (int) (9);
 };
 };
// Interstitial and rewarded accept 2, 3, 5 and 9; unlike the banner, id 4 is not allowed here.
if (__c.Not(_interstitial_sdk_id==2 || _interstitial_sdk_id==3 || _interstitial_sdk_id==5 || _interstitial_sdk_id==9)) { 
if (_g._ismarketbuild(ba)) { 
_interstitial_sdk_id = (int) (5);
 }else {
_interstitial_sdk_id = (int) (9);
 };
 };
if (__c.Not(_rewarded_sdk_id==2 || _rewarded_sdk_id==3 || _rewarded_sdk_id==5 || _rewarded_sdk_id==9)) { 
if (_g._ismarketbuild(ba)) { 
_rewarded_sdk_id = (int) (5);
 }else {
_rewarded_sdk_id = (int) (9);
 };
 };
return "";
}
public String _chack_show_openad() throws Exception{
boolean _ok = false;
if (_noads_mode==__c.True) { 
if (true) return "";};
// Shows only when a resume stamp exists and more than 18000 ms have passed since it. Zeroing the
// stamp makes each stamp usable only once.
_ok = _lastopenadtime>0 && (__c.DateTime.getNow()>_lastopenadtime+18000.0);
_lastopenadtime = (long) (0);
if (_ok==__c.False) { 
if (true) return "";};
if (_openapp_sdk_id==9) { 
_adshelper._showappopenad((int) (0));};
return "";
}
/**
 * Resets every field to its default and creates fresh wrapper, helper and timer objects;
 * innerInitialize runs it before _initialize fills in the real values.
 */
public String _class_globals() throws Exception{
_eventprefix = "";
_activity = new ActivityWrapper();
_eventtarget = new Object();
_noads_mode = false;
_banner_sdk_id = 0;
_interstitial_sdk_id = 0;
_rewarded_sdk_id = 0;
_openapp_sdk_id = 0;
_banner_status = 0;
_bigbanner_status = 0;
_interstitial_status = 0;
_rewarded_status = 0;
_openapp_status = 0;
_switch_timerout_sdk_enable = true;
_lastopenadtime = (long) (0);
_hadiads_adid = "";
_adbanner = new AdViewWrapper();
_adinterstitial = new AdViewWrapper.InterstitialAdWrapper();
_adshelper = new adshelper();
_google_banner_unitid = "";
_google_banner_unitidbig = "";
_google_interstitial_unitid = "";
_google_rewarded_unitid = "";
_google_appopen_unitid = "";
_progressshowing = false;
_pnlbanner = new PanelWrapper();
_timbanner = new Timer();
_timinterstitial = new Timer();
_timreward = new Timer();
_bannersdk3tried = false;
_bannersdk5tried = false;
_bannersdk9tried = false;
_interstitialsdk3tried = false;
_interstitialsdk5tried = false;
_interstitialsdk9tried = false;
_rewardedsdk3tried = false;
_rewardedsdk5tried = false;
_rewardedsdk9tried = false;
_adjobj = new JavaObject();
_google_safe4kid = 0;
_bannerheight = 0;
return "";
}
/**
 * Each tick handler disables its timer first so it fires once. It acts only if the request is
 * still loading (1), then marks -2 and enters the same failure path as an SDK error.
 */
public String  _timbanner_tick() throws Exception{
_timbanner.setEnabled(__c.False);
if (_banner_status!=1) { 
if (true) return "";};
__c.LogImpl("315925251","[Ad] Banner Ad Time Expired. "+BA.NumberToString(_banner_sdk_id),0);
_banner_status = (int) (-2);
_onbannerfailed();
return "";
}
public long  _secondssinceinterstitial() throws Exception{
// Milliseconds since the last shown interstitial, divided by 1000 and truncated: 90500 ms gives
// 90.
if (true) return (long) (((__c.DateTime.getNow()-_g._interstitial_last_time)/(double)1000));
return 0L;
}
public String  _timinterstitial_tick() throws Exception{
_timinterstitial.setEnabled(__c.False);
if (_interstitial_status!=1) { 
if (true) return "";};
__c.LogImpl("315990787","[Ad] Interstitial Ad Time Expired. "+BA.NumberToString(_interstitial_sdk_id),0);
_interstitial_status = (int) (-2);
_oninterstitialfailed();
return "";
}
public String  _timvideo_tick() throws Exception{
_timreward.setEnabled(__c.False);
if (_rewarded_status!=1) { 
if (true) return "";};
__c.LogImpl("316056323","[Ad] Video Reward Ad Time Expired. "+BA.NumberToString(_rewarded_sdk_id),0);
_rewarded_status = (int) (-2);
_onrewardedfailed();
return "";
}
public String _show_banner() throws Exception{
hadiad _hadiad1 = null;
PanelWrapper _adpanel = null;
Map _m = null;
if (_noads_mode==__c.True) { 
if (true) return "";};
// A banner still loading is not requested again; any other status, including ready, starts a new
// banner.
if (_banner_status==1) { 
if (true) return "";};
_banner_status = (int) (0);
switch (_banner_sdk_id) {
// Adds a full-width 60 dip panel whose top is the screen height minus the banner height, so it
// sits at the bottom edge.
case 4: {
_adpanel = new PanelWrapper();
_hadiad1 = new hadiad();
_adpanel.Initialize(ba,"");
_bannerheight = __c.DipToCurrent((int) (60));
_activity.AddView((android.view.View)(_adpanel.getObject()),(int) (0),(int) (__c.PerYToCurrent((float) (100),ba)-_bannerheight),__c.PerXToCurrent((float) (100),ba),_bannerheight);
_hadiad1._initialize(ba,this,"Ha1");
_hadiad1._setupadview(_adpanel,_hadiads_adid);
 break; }
case 9: {
if (_adshelper.IsInitialized()!=__c.True) { 
_adshelper._initialize(ba,__c.False);};
_m = new Map();
// The helper's map supplies height, width and the native ad size used to create the view; height
// also becomes _bannerheight.
_m = _adshelper._getadaptivebannersize();
_bannerheight = (int)(BA.ObjectToNumber(_m.Get((Object)("height"))));
_adbanner.Initialize2(ba,"AdBanner",_google_banner_unitid,_m.Get((Object)("native")));
_activity.AddView((android.view.View)(_adbanner.getObject()),(int) (0),(int) (__c.PerYToCurrent((float) (100),ba)-BA.ObjectToNumber(_m.Get((Object)("height")))),(int) (BA.ObjectToNumber(_m.Get((Object)("width")))),_bannerheight);
_adbanner.LoadAd();
 break; }
}
;
// Set even for ids with no case here, so the 30-second timer later fails them and rotation moves
// on.
_banner_status = (int) (1);
if (_switch_timerout_sdk_enable==__c.True) { 
_timbanner.setEnabled(__c.True);};
return "";
}
public String _show_bigbanner(anywheresoftware.b4a.objects.PanelWrapper _parentcontainer) throws Exception{
// SDK 9 leaves a parent smaller than 300x250 dip alone and adds no ad. Other ids enlarge it
// instead.
if (_parentcontainer.getWidth()<__c.DipToCurrent((int) (300)) || _parentcontainer.getHeight()<__c.DipToCurrent((int) (250))) { 
__c.LogImpl("312976130","[Ad] Small Parent for BigBanner !!!",__c.Colors.Red);
if (_banner_sdk_id==9) { 
if (true) return "";};
if (_parentcontainer.getWidth()<__c.DipToCurrent((int) (300))) { 
// Widening to 300 dip moves the left edge by half the missing width to keep it centered: a 260 dip
// parent moves 20 dip left. Height grows only downward.
_parentcontainer.setLeft((int) (_parentcontainer.getLeft()-(__c.DipToCurrent((int) (300))-_parentcontainer.getWidth())/(double)2));_parentcontainer.setWidth(__c.DipToCurrent((int) (300)));};
if (_parentcontainer.getHeight()<__c.DipToCurrent((int) (250))) { 
_parentcontainer.setHeight(__c.DipToCurrent((int) (250)));};
 };
switch (_banner_sdk_id) {
case 9: {
_adbanner.Initialize2(ba,"AdBannerBig",_google_banner_unitidbig,AdViewWrapper.SIZE_IAB_MRECT);
// Centers the 300x250 dip view: in a 340x250 dip parent the offsets are 20 dip left and 0 top. It
// reuses _adbanner with the AdBannerBig prefix so the _adbannerbig_* subs get its callbacks.
_parentcontainer.AddView((android.view.View)(_adbanner.getObject()),(int) ((_parentcontainer.getWidth()-__c.DipToCurrent((int) (300)))/(double)2),(int) ((_parentcontainer.getHeight()-__c.DipToCurrent((int) (250)))/(double)2),__c.DipToCurrent((int) (300)),__c.DipToCurrent((int) (250)));
_adbanner.LoadAd();
 break; }
}
;
return "";
}
public String _show_interstitial() throws Exception{
if (_noads_mode==__c.True) { 
if (true) return "";};
// Only a ready interstitial may be shown; anything else shows a toast and leaves the status
// unchanged.
if (_interstitial_status!=2) { 
__c.ToastMessageShow(BA.ObjectToCharSequence("Unexpected Error"),__c.True);
if (true) return "";
 };
if (_interstitial_sdk_id==9) { 
_adinterstitial.Show(ba);
 };
// The time and count are updated and the event is raised even for SDK ids that show nothing here.
_g._interstitial_last_time = __c.DateTime.getNow();
_g._interstitial_no = (long) (_g._interstitial_no+1);
_interstitial_status = (int) (0);
__c.CallSubNew(ba,_eventtarget,_eventprefix+"_InterstitialShowed");
return "";
}
public String _show_rewardedvideo() throws Exception{
if (_rewarded_status!=2) { 
__c.ToastMessageShow(BA.ObjectToCharSequence("Unexpected Error"),__c.True);
if (true) return "";
 };
// If the helper reports no video ready, a new load starts instead of a show, and the status below
// is still reset to 0.
if (_rewarded_sdk_id==9) { 
if (_adshelper._isrewardedvideoready()) { 
_adshelper._showrewardedvideo();
 }else {
__c.LogImpl("315204371","wait... loading reward ad",0);
_adshelper._loadrewardedvideo(_google_rewarded_unitid,this,"AdRewardedVideo");
 };
 };
_rewarded_status = (int) (0);
return "";
}
public String _noop() throws Exception{
return "";
}
// Safe4Kid mode 1: ads are asked for content rated G, then loaded.
public void LoadSafeAdView(AdView adView) {
setContentRatingG();
adView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
}
public void LoadSafeInterstitialAd(AdViewWrapper.InterstitialAdWrapper interstitialAd) {
setContentRatingG();
interstitialAd.LoadAd(ba);
}
private void setContentRatingG() {
// MobileAds request configuration is process-wide, so the G rating also applies to other ads
// loaded afterward.
com.google.android.gms.ads.MobileAds.setRequestConfiguration(com.google.android.gms.ads.MobileAds.getRequestConfiguration().toBuilder()
.setMaxAdContentRating(com.google.android.gms.ads.RequestConfiguration.MAX_AD_CONTENT_RATING_G).build());
}
}
