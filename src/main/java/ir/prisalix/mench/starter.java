/*
 * Runs as the app's starter service: it sets up the shared runtime object once per process,
 * forwards start requests to the script-level start handler, and holds the static background-music
 * player and analytics wrapper. The broadcast receiver relays any intent into this service.
 * onCreate must run before any start handling, because handleStart and the event calls rely on
 * processBA and its table of handler methods. Finished HTTP jobs arrive in _jobdone, which reads
 * remote settings, the country code or a crash-send confirmation into the shared _g._variables and
 * stores them as settings.
 */
package ir.prisalix.mench;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.streams.File;

public class starter extends  android.app.Service{
	/**
	 * Receives broadcasts and starts the starter service, wrapping the original intent as an extra
	 * so the service can still see it.
	 */
	public static class starter_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
            BA.LogInfo("** Receiver (starter) OnReceive **");
            android.content.Intent in = new android.content.Intent(context, starter.class);
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startServiceFromReceiver
                (context, in, true, BA.class);
		}

	}
    /**
     * Points at the latest created instance; the static handlers reach shared state through its _g
     * field.
     */
    static starter mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
        return starter.class;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        if (processBA == null) {
		    // processBA is static, so it is built only once per process, even when the service is
		    // recreated.
		    processBA = new BA(this, null, null, "ir.prisalix.mench", "ir.prisalix.mench.starter");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                // Process globals of every module are initialized through reflection on the main
                // class; any failure there stops creation with an unchecked exception.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Loads this class's handler methods into htSubs, which handleStart later searches for
            // service_start.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;

        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "ir.prisalix.mench.starter", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        processBA.setActivityPaused(false);
        BA.LogInfo("*** Service (starter) Create ***");
        processBA.raiseEvent(null, "service_create");
        processBA.runHook("oncreate", this, null);
        ServiceHelper.StarterHelper.runWaitForLayouts();
    }
		@Override
		public void onStart(android.content.Intent intent, int startId) {
			// The legacy start callback is forwarded with zero flags and startId.
			onStartCommand(intent, 0, 0);
		}
	@Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
		// If the helper cannot run the start right away, the work is queued until layouts are
		// ready, and the queued runnable raises service_create again before handling the start.
		if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
			public void run() {
				handleStart(intent);
			}})) {
				ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
					public void run() {
                        processBA.setActivityPaused(false);
                        BA.LogInfo("** Service (starter) Create **");
                        processBA.raiseEvent(null, "service_create");
                        handleStart(intent);
                        ServiceHelper.StarterHelper.removeWaitForLayout();
					}
				});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// Android will not restart this service on its own after killing it.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        processBA.raiseEvent(null, "service_taskremoved");
        
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (starter) Start **");
    	// Looks up the script's service_start handler; if none exists, the start is only logged.
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		// The number of parameters decides whether the handler receives the starting intent
    		// wrapped in an IntentWrapper.
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
	
	@Override
	public void onDestroy() {
        super.onDestroy();
        // Only logs; service_destroy is not raised from here.
        BA.LogInfo("** Service (starter) Destroy (ignored)**");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service.
        return null;
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public static anywheresoftware.b4a.objects.MediaPlayerWrapper _mediaplayer = null;
public ir.prisalix.mench.main _main = null;
public ir.prisalix.mench.newgamemenu _newgamemenu = null;
public ir.prisalix.mench.mainmenu _mainmenu = null;
public static anywheresoftware.b4a.objects.FirebaseAnalyticsWrapper _firebaseanalytics = null;
public ir.prisalix.mench.game _game = null;
public ir.prisalix.mench.g _g = null;
public ir.prisalix.mench.httputils2service _httputils2service = null;
/**
 * Pauses the music, then, when crash reports are enabled, passes the stack trace with single
 * quotes turned into double quotes to the error display and returns false; otherwise it returns
 * true.
 */
public static boolean  _application_error(B4AException _error,String _stacktrace) throws Exception{
_pausemusic();
if (mostCurrent._g._variables._sendcrashreports /*boolean*/ ) { 
mostCurrent._g._showerror(processBA,_stacktrace.replace("'","\""));
return false;
 }
return true;
}
/**
 * Handles each finished HTTP job by JobName; failed jobs are logged, optionally toasted and
 * released before returning.
 */
public static String  _jobdone(ir.prisalix.mench.httpjob _job) throws Exception{
String _res = "";
String[] _lines = null;
String[] _unitids = null;
int _i = 0;
int _offset = 0;
// Stops the service when the kill flag is set, but the job is still processed below.
if (mostCurrent._g._kill_starter_service /*boolean*/ ) { 
Common.StopService(processBA,getObject());};
if (_job.Success==Common.False) { 
Common.LogImpl("35636184","Http Job Error> JobName: "+_job.JobName+", ErrorMessage: "+_job.ErrorMessage,0);
if (mostCurrent._g._showtoasts /*boolean*/ ) { 
Common.ToastMessageShow(BA.ObjectToCharSequence("Error: "+_job.ErrorMessage),Common.True);};
_job.Release();
if (true) return "";
 };
switch (BA.switchObjectToInt(_job.JobName,"EventJob","Init_Variable","Get_CountryCode","SendCrash")) {
case 0: {
// An EventJob with a blank body is only reported and released.
if (_job.GetString().trim().equals("")) { 
if (mostCurrent._g._showtoasts /*boolean*/ ) { 
Common.ToastMessageShow(BA.ObjectToCharSequence("Error 123"),Common.True);};
_job.Release();
if (true) return "";
 };
 break; }
case 1: {
Common.LogImpl("35636112","Init_Variable: "+_job.GetString(),0);
if (_job.GetString().trim().equals("")) { 
_job.Release();
if (true) return "";};
try {
_lines = new String[(int) (0)];
java.util.Arrays.fill(_lines,"");
// Splits the comma-separated response; indexes 0 to 5 and 7 are read, so a shorter response throws
// and the catch below logs it, leaving any settings already written in place.
_lines = Regex.Split(",",_job.GetString());
// A first field of "1" turns debug on; nothing here ever turns it off.
if ((_lines[(int) (0)]).equals(BA.NumberToString(1))) { 
mostCurrent._g._variables._isdebug /*boolean*/  = Common.True;};
if (Common.IsNumber(_lines[(int) (1)])) { 
mostCurrent._g._variables._advtypes[(int) (0)] = (int)(Double.parseDouble(_lines[(int) (1)]));};
if (Common.IsNumber(_lines[(int) (2)])) { 
mostCurrent._g._variables._advtypes[(int) (1)] = (int)(Double.parseDouble(_lines[(int) (2)]));};
if (Common.IsNumber(_lines[(int) (3)])) { 
mostCurrent._g._variables._advtypes[(int) (2)] = (int)(Double.parseDouble(_lines[(int) (3)]));};
if (Common.IsNumber(_lines[(int) (4)])) { 
mostCurrent._g._variables._advtypes[(int) (3)] = (int)(Double.parseDouble(_lines[(int) (4)]));};
_i = 0;
if (Common.IsNumber(_lines[(int) (5)])) { 
_i = (int)(Double.parseDouble(_lines[(int) (5)]));};
// Flags: bit 0 = send crash reports, bits 1-2 = Safe4Kid level, bit 3 = insist on consent
mostCurrent._g._variables._sendcrashreports /*boolean*/  = Bit.And(_i,(int) (1))>0;
// For example, a flags value of 13 (binary 1101) gives crash reports on, a Safe4Kid level of
// (13>>1)&3 = 2 and consent insistence on.
mostCurrent._g._variables._google_safe4kid = Bit.And(Bit.ShiftRight(_i,(int) (1)),(int) (3));
mostCurrent._g._variables._insistonconsent /*boolean*/  = Bit.And(Bit.ShiftRight(_i,(int) (3)),(int) (1))>0;
mostCurrent._g._variables._set_setting("AdvType0",mostCurrent._g._variables._advtypes[(int) (0)]);
mostCurrent._g._variables._set_setting("AdvType1",mostCurrent._g._variables._advtypes[(int) (1)]);
mostCurrent._g._variables._set_setting("AdvType2",mostCurrent._g._variables._advtypes[(int) (2)]);
mostCurrent._g._variables._set_setting("AdvType3",mostCurrent._g._variables._advtypes[(int) (3)]);
mostCurrent._g._variables._set_setting("bSendCrash",mostCurrent._g._variables._sendcrashreports /*boolean*/ );
mostCurrent._g._variables._set_setting("Google_Safe4Kid",mostCurrent._g._variables._google_safe4kid);
mostCurrent._g._variables._set_setting("bInsistOnConsent",mostCurrent._g._variables._insistonconsent /*boolean*/ );
_lines[(int) (7)] = _lines[(int) (7)].trim();
if ((_lines[(int) (7)]).equals("") == false) { 
// The eighth field holds three semicolon-separated ad unit ids, in the order banner, interstitial,
// rewarded.
_unitids = Regex.Split(";",_lines[(int) (7)]);
mostCurrent._g._variables._set_setting("Google_Banner_UnitID",_unitids[(int) (0)].trim());
mostCurrent._g._variables._set_setting("Google_Interstitial_UnitID",_unitids[(int) (1)].trim());
mostCurrent._g._variables._set_setting("Google_Rewarded_UnitID",_unitids[(int) (2)].trim());
 };
 } 
       catch (Exception e) {
			processBA.setLastException(e);Common.LogImpl("35636148",BA.ObjectToString(Common.LastException(processBA)),0);
 };
 break; }
case 2: {
// A country code that is already known is kept, so the lookup result is dropped.
if ((mostCurrent._g._variables._countrycode /*String*/ ).equals("") == false && (mostCurrent._g._variables._countrycode /*String*/ ).equals("\\\\") == false) { 
_job.Release();
if (true) return "";
 };
_res = _job.GetString();
// The offset skips the key and its separator to reach the two-letter code
_i = _res.indexOf("countryCode");
// The keys are tried in order and the first one found wins; for the text "countryCode":"de" with
// the key starting at i, position i+14 is the d, so the code becomes "DE".
_offset = 14;
if (_i==-1) { 
_i = _res.indexOf("country_code");
_offset = 15;};
if (_i==-1) { 
_i = _res.indexOf("cc");
_offset = 5;};
if (_i==-1) { 
_i = _res.indexOf("country");
_offset = 10;};
if (_i==-1) { 
_job.Release();
if (true) return "";
};
// Takes exactly two characters after the offset and upper-cases them.
mostCurrent._g._variables._countrycode /*String*/  = _res.substring((int) (_i+_offset),(int) (_i+_offset+2)).toUpperCase();
Common.LogImpl("35636175","CountryCode: "+mostCurrent._g._variables._countrycode /*String*/ ,0);
if (mostCurrent._g._showtoasts /*boolean*/ ) { 
Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._g._variables._countrycode /*String*/ ),Common.False);};
mostCurrent._g._variables._set_setting("CountryCode",mostCurrent._g._variables._countrycode /*String*/ );
 break; }
case 3: {
Common.LogImpl("35636180","Crash has been Sent.",0);
// Once the crash report is confirmed as sent, the application exits.
Common.ExitApplication();
 break; }
}
;
_job.Release();
return "";
}
public static String  _load_music(String _filename) throws Exception{
// Music files are loaded from the assets folder and set to loop.
starter._mediaplayer.Load(File.getDirAssets(),_filename);
starter._mediaplayer.setLooping(Common.True);
return "";
}
public static String  _pausemusic() throws Exception{
if (starter._mediaplayer.IsPlaying()) { 
starter._mediaplayer.Pause();};
return "";
}
public static String  _playmusic() throws Exception{
// Playback starts only when the music setting is 0.
if (mostCurrent._g._variables._music==0) { 
starter._mediaplayer.Play();};
return "";
}
public static String  _process_globals() throws Exception{
// Creates the static player and analytics wrapper, which must exist before service_create and
// service_start use them.
_mediaplayer = new anywheresoftware.b4a.objects.MediaPlayerWrapper();
_firebaseanalytics = new anywheresoftware.b4a.objects.FirebaseAnalyticsWrapper();
return "";
}
public static String  _service_create() throws Exception{
_firebaseanalytics.Initialize();
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
if (mostCurrent._g._kill_starter_service /*boolean*/ ) { 
if (true) return "";};
// Sets up the player with the event prefix BackMusic and loads the background track at 30 percent
// volume on both channels; when the kill flag is set, this setup is skipped.
starter._mediaplayer.Initialize2(processBA,"BackMusic");
_load_music("snd_music_MediterraneanMelancholy.mp3");
starter._mediaplayer.SetVolume((float) (0.3),(float) (0.3));
return "";
}
}
