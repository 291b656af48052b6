/*
 * Holds process-wide state and helpers that the activity and the tests share: the settings object,
 * the ad and test flags, the interstitial counters and the server base URL. _process_globals
 * resets all of these, so it must run before any helper that reads _variables or _serverurl. The
 * server helpers all go through _sendjob, which builds an httpjob for _serverurl plus a path. It
 * sends a GET when there is no body and a POST otherwise.
 */
package ir.prisalix.mench;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class g {
public anywheresoftware.b4a.keywords.Common __c = null;
public static ir.prisalix.mench.variables _variables = null;
public static boolean _kill_starter_service = false;
public static boolean _showtoasts = false;
public static boolean _testmode = false;
public static long _interstitial_last_time = 0L;
public static long _interstitial_no = 0L;
public static String _serverurl = "";
/**
 * Runs once per process from main.initializeProcessGlobals, after main and starter, and puts a new
 * variables instance in place of any earlier one.
 */
public static String  _process_globals() throws Exception{
_variables = new ir.prisalix.mench.variables();
_kill_starter_service = Common.False;
_showtoasts = Common.False;
_testmode = Common.False;
_interstitial_last_time = (long) (0);
_interstitial_no = (long) (0);
_serverurl = "http://localhost:8080/";
return "";
}
public static long  _get_packagecode(BA _ba,String _name) throws Exception{
long _code = 0L;
int _i = 0;
for (_i = (int) (0); _i < _name.length(); _i = (int) (_i + 1)) {
// Sums the char codes, so "ab" gives 97 + 98 = 195. An empty name gives 0, and a null name throws.
_code = (long) (_code + (int) (_name.charAt(_i)));
}
return _code;
}
public static String  _sendjob(BA _ba,String _jobname,String _path,String _post) throws Exception{
ir.prisalix.mench.httpjob _job = new ir.prisalix.mench.httpjob();
// The starter class is passed to the job as its target.
_job.Initialize(_ba,_jobname,ir.prisalix.mench.starter.getObject());
// A null body means a GET of the URL. Any other string, even an empty one, is posted as it is. The
// path is appended with no separator, so it must not start with a slash.
if (_post == null) { 
_job.Download(_serverurl+_path);
 }else {
_job.PostString(_serverurl+_path,_post);
 };
return "";
}
public static String  _get_init_variable(BA _ba) throws Exception{
_sendjob(_ba,"Init_Variable","Init_Variable",null);
return "";
}
public static String  _get_countrycode(BA _ba) throws Exception{
_sendjob(_ba,"Get_CountryCode","Get_CountryCode",null);
return "";
}
public static String  _add_event_server(BA _ba,int _event,int _value) throws Exception{
// Event 12 with value 1 gives the path EventJob?event=12&value=1, which the server records as such
// in AdsHelperTest.
_sendjob(_ba,"EventJob","EventJob?event="+BA.NumberToString(_event)+"&value="+BA.NumberToString(_value),null);
return "";
}
public static String  _showerror(BA _ba,String _trace) throws Exception{
_sendjob(_ba,"SendCrash","SendCrash",_trace);
return "";
}
public static String  _get_device_info(BA _ba) throws Exception{
// Takes 100% of the current width and height. _update_bitmapresize_f reads both, so this must run
// first.
_variables._devicewidth = Common.PerXToCurrent((float) (100),_ba);
_variables._deviceheight = Common.PerYToCurrent((float) (100),_ba);
return "";
}
// The text sizes are divided back by the user's font scale.
public static float  _calc_textsizecalibrator(BA _ba,anywheresoftware.b4a.objects.ActivityWrapper _activity) throws Exception{
// A fontScale of 1.25 gives 0.8, so a size multiplied by this cancels the user's scaling.
return (float) (1/(double)_activity.getObject().getResources().getConfiguration().fontScale);
}
public static String  _update_bitmapresize_f(BA _ba) throws Exception{
// A 720 by 1280 screen gives 720 / 1080 ≈ 0.667, whatever its orientation.
_variables._bitmapresize_f = (float) (Math.min(_variables._devicewidth,_variables._deviceheight)/(double)1080);
return "";
}
// A position 1..40 on the player's own path as a square of the shared 40-square track.
public static int  _calcrankvalue(BA _ba,int _pos,int _playerindex) throws Exception{
if (_pos >= 1 && _pos <= 40) { 
return (int) ((_pos-1+(_playerindex-1)*10)%40+1);
 };
return _pos;
}
public static boolean  _adsdisabled(BA _ba) throws Exception{
// Ads count as disabled exactly when the debug flag is set.
return _variables._isdebug;
}
public static boolean  _ismarketbuild(BA _ba) throws Exception{
// A non-empty market package marks a market build, and AdTest shows the ad code picking other SDK
// ids when it is set.
return (_variables._marketpackage).equals("") == false;
}
}
