/*
 * Holds the shared state of a Ludo game: colour tables, saved settings, UI strings and fonts in
 * two languages, and values derived from the device and the install time. _initialize must run
 * first. It builds the runtime through innerInitialize, which resets every field through
 * _class_globals. Then, if the package check passes, it loads Setting.txt from internal storage
 * through _load_setting, which picks the language and calls _load_language. All settings pass
 * through the one Map _settings. _get_setting and _set_setting rewrite the whole file each time
 * they change the map.
 */
package ir.prisalix.mench;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.DateTime;

import java.lang.reflect.Method;
import java.util.HashMap;

public class variables extends B4AClass.ImplB4AClass implements BA.SubDelegator
{
    /**
     * The sub table is static, so only the first instance to initialize loads it. Later instances
     * reuse it when they build their BA.
     */
    private static HashMap<String, Method> htSubs;

    //region Class_Globals
    public anywheresoftware.b4a.keywords.Common __c = null;
    public int _initstate = 0;
    /**
     * There are 5 slots. Index 0 is white in _colors, and only slots 1 to 4 get dark and light
     * shades and names. So _darkcolors[0] and _lightcolors[0] stay 0, and _colornames[0] stays "".
     */
    public int[] _colors = null;
    public int[] _darkcolors = null;
    public int[] _lightcolors = null;
    public String[] _colornames = null;
    public anywheresoftware.b4a.objects.collections.Map _settings = null;
    public int _scene = 0;
    public int _music = 0;
    public int _sound = 0;
    public String _countrycode = "";
    public int _language = 0;
    public int _gamespeed = 0;
    public int _safehome = 0;
    public int _totalrun = 0;
    public int _totalgame = 0;
    public int _dontask5star = 0;
    public boolean _isdebug = false;
    /**
     * These are filled from the settings keys AdvType0 to AdvType3, so the array length of 4 in
     * _class_globals must match those keys.
     */
    public int[] _advtypes = null;
    public String[] _languagestrings = null;
    /**
     * Starts at -1 in _class_globals, which no real array position can equal.
     */
    public int _selectedindex = 0;
    public int _pendingaction = 0;
    public boolean _before_market_checking = false;
    /**
     * Seconds since the stored InstallDate, worked out in _initialize. It is about 0 on the first
     * run, because the date is saved as "now" at that moment.
     */
    public long _secondssinceinstall = 0L;
    public String _marketpackage = "";
    public String _feedbackemail = "";
    public String _currentmessage = "";
    public int _devicewidth = 0;
    public int _deviceheight = 0;
    public int _countryid = 0;
    public float _textsizecalibration = 0f;
    public anywheresoftware.b4a.keywords.constants.TypefaceWrapper _titlefont = null;
    public anywheresoftware.b4a.keywords.constants.TypefaceWrapper _boldfont = null;
    public int _themecolor = 0;
    public boolean _sendcrashreports = false;
    public boolean _insistonconsent = false;
    public int _google_safe4kid = 0;
    public float _bitmapresize_f = 0f;
    public ir.prisalix.mench.main _main = null;
    public ir.prisalix.mench.newgamemenu _newgamemenu = null;
    public ir.prisalix.mench.mainmenu _mainmenu = null;
    public ir.prisalix.mench.starter _starter = null;
    public ir.prisalix.mench.game _game = null;
    public ir.prisalix.mench.g _g = null;
    public ir.prisalix.mench.httputils2service _httputils2service = null;
    //endregion Class_Globals

private void innerInitialize(BA _ba) throws Exception {
if (ba == null) {
ba = new BA(_ba, this, htSubs, "ir.prisalix.mench.variables");
if (htSubs == null) {
ba.loadHtSubs(this.getClass());
htSubs = ba.htSubs;
}
}
if (BA.isShellModeRuntimeCheck(ba)) {
this.getClass().getMethod("_class_globals", ir.prisalix.mench.variables.class).invoke(this, new Object[] {null});
} else {
ba.raiseEvent2(null, true, "class_globals", false);
}
}
/**
 * Sets every global back to its default. Arrays get fixed sizes here: 43 language strings, indexed
 * 0 to 42 by _load_language, and 5 colours. Both string arrays are filled with "" so no slot is
 * ever null.
 */
public String  _class_globals() throws Exception{
_initstate = (int) (1);
_colors = new int[(int) (5)];
_darkcolors = new int[(int) (5)];
_lightcolors = new int[(int) (5)];
_colornames = new String[(int) (5)];
java.util.Arrays.fill(_colornames,"");
_settings = new anywheresoftware.b4a.objects.collections.Map();
_scene = (int) (0);
_music = (int) (0);
_sound = (int) (0);
_countrycode = "";
_language = (int) (0);
_gamespeed = (int) (0);
_safehome = (int) (0);
_totalrun = (int) (0);
_totalgame = (int) (0);
_dontask5star = (int) (0);
_isdebug = __c.False;
_advtypes = new int[(int) (4)];
_languagestrings = new String[(int) (43)];
java.util.Arrays.fill(_languagestrings,"");
_selectedindex = (int) (-1);
_pendingaction = (int) (0);
_before_market_checking = __c.False;
_secondssinceinstall = (long) (0);
_marketpackage = "";
_feedbackemail = "";
_currentmessage = "";
_devicewidth = (int) (0);
_deviceheight = (int) (0);
// The starting country id is 11. With this value the language default in _load_setting becomes 0,
// since 11 >= 8.
_countryid = (int) (11);
_textsizecalibration = 0f;
_titlefont = new anywheresoftware.b4a.keywords.constants.TypefaceWrapper();
_boldfont = new anywheresoftware.b4a.keywords.constants.TypefaceWrapper();
_themecolor = __c.Colors.RGB((int) (239),(int) (166),(int) (24));
_sendcrashreports = __c.False;
_insistonconsent = __c.False;
_google_safe4kid = (int) (0);
_bitmapresize_f = 0f;
return "";
}
/**
 * Reads a setting, or stores and returns the default. The default is saved right away, so a
 * missing key is fixed on its first read. For example, a missing GameSpeed becomes 7 in
 * Setting.txt. Each miss rewrites the whole file, so a first run writes it many times.
 */
public Object  _get_setting(String _settingname,Object _defaultvalue) throws Exception{
if (_settings.ContainsKey((Object)(_settingname))==__c.True) { 
return _settings.Get((Object)(_settingname));
 }else {
_settings.Put((Object)(_settingname),_defaultvalue);
__c.File.WriteMap(__c.File.getDirInternal(),"Setting.txt",_settings);
return _defaultvalue;
 }
}
/**
 * If this returns early, every field keeps its _class_globals default.
 */
public String  _initialize(BA _ba,anywheresoftware.b4a.objects.ActivityWrapper _myactivity) throws Exception{
innerInitialize(_ba);
// only continue for the expected package
long _packagecode = ir.prisalix.mench.g._get_packagecode(getActivityBA(),__c.Application.getPackageName());
// Any package code other than these two stops setup here. The settings, language strings and
// colours are then never loaded.
if (_packagecode!=4026L && _packagecode!=5013L) { 
return "";
 };
ir.prisalix.mench.g._get_init_variable(getActivityBA());
// Settings must be loaded before the calls that follow, and they set the language strings and
// fonts through _load_language.
_load_setting();
ir.prisalix.mench.g._get_device_info(getActivityBA());
_textsizecalibration = ir.prisalix.mench.g._calc_textsizecalibrator(getActivityBA(),_myactivity);
_colors[(int) (0)] = __c.Colors.White;
_colors[(int) (1)] = __c.Colors.Red;
_colors[(int) (2)] = __c.Colors.Green;
_colors[(int) (3)] = __c.Colors.Blue;
_colors[(int) (4)] = __c.Colors.RGB((int) (210),(int) (210),(int) (0));
_darkcolors[(int) (1)] = __c.Colors.RGB((int) (128),(int) (0),(int) (0));
_darkcolors[(int) (2)] = __c.Colors.RGB((int) (0),(int) (128),(int) (0));
_darkcolors[(int) (3)] = __c.Colors.RGB((int) (0),(int) (0),(int) (128));
_darkcolors[(int) (4)] = __c.Colors.RGB((int) (128),(int) (128),(int) (0));
_lightcolors[(int) (1)] = __c.Colors.RGB((int) (255),(int) (200),(int) (200));
_lightcolors[(int) (2)] = __c.Colors.RGB((int) (200),(int) (255),(int) (200));
_lightcolors[(int) (3)] = __c.Colors.RGB((int) (200),(int) (200),(int) (255));
_lightcolors[(int) (4)] = __c.Colors.RGB((int) (255),(int) (255),(int) (150));
double _now = DateTime.getNow();
// On the first run the stored default is the current time, and it is then persisted. Later runs
// measure from it: a stored value 86,400,000 ms in the past gives 86400 seconds.
double _installdate = BA.ObjectToNumber(_get_setting("InstallDate",(Object)(DateTime.getNow())));
_secondssinceinstall = (long) ((_now-_installdate)/1000.0);
// This sets the date format that DateParse uses from now on. It is process-wide, so any later date
// parsing elsewhere also expects month/day/year.
DateTime.setDateFormat("MM/dd/yyyy");
long _marketdate = DateTime.DateParse("11/03/2023");
// The flag is only ever set to true here, and only while the clock is earlier than the fixed
// market date.
if (DateTime.getNow()<_marketdate) { 
_before_market_checking = __c.True;
 };
ir.prisalix.mench.g._update_bitmapresize_f(getActivityBA());
return "";
}
/**
 * Language 0 loads English. Any other value loads Persian, so an unexpected stored number still
 * gives a full set of strings. Both branches fill all 43 slots and colour names 1 to 4. Slot 42
 * holds the file name of a language-specific button image rather than text.
 */
public String  _load_language() throws Exception{
if (_language==0) { 
_languagestrings[(int) (0)] = "Resume Game";
_languagestrings[(int) (1)] = "New Game";
_languagestrings[(int) (2)] = "About Game";
_languagestrings[(int) (3)] = "Setting";
_languagestrings[(int) (4)] = "Start";
_languagestrings[(int) (5)] = "Yes";
_languagestrings[(int) (6)] = "No";
_languagestrings[(int) (7)] = " Wins";
_languagestrings[(int) (8)] = "Game Ended";
_languagestrings[(int) (9)] = "Do you want to continue?";
_languagestrings[(int) (10)] = "Share the Ludo with your friends";
_languagestrings[(int) (11)] = "Touch the Dice";
_languagestrings[(int) (12)] = "Wait until your turn comes.";
_languagestrings[(int) (13)] = "Touch the Piece";
_languagestrings[(int) (14)] = "It is turn ";
_languagestrings[(int) (15)] = "This Piece can't move";
_languagestrings[(int) (16)] = "Select at least one human.";
_languagestrings[(int) (17)] = " is free game. I developed and published this game to make you happy.";
_languagestrings[(int) (18)] = "Please leave feedback if you have any suggestions or questions!";
_languagestrings[(int) (19)] = "If you like it, please support me by giving a 5 star rating and left a positive comment. Thanks!";
_languagestrings[(int) (20)] = "5 Star";
_languagestrings[(int) (21)] = "feedback";
_languagestrings[(int) (22)] = "OK";
_languagestrings[(int) (23)] = "later";
_languagestrings[(int) (24)] = "Statistics:";
_languagestrings[(int) (25)] = "Human";
_languagestrings[(int) (26)] = "CPU";
_languagestrings[(int) (27)] = "The Market is not installed yet.";
_languagestrings[(int) (28)] = "You Have Old Version of Game, Do You Want Update To New Version?";
_languagestrings[(int) (29)] = "Are you sure want to exit the game?";
_languagestrings[(int) (30)] = "Sorry, there is no video just now, please try later.";
_languagestrings[(int) (31)] = "For video, please connect to internet.";
_languagestrings[(int) (32)] = "Wait for loading video";
// The app label is read at load time, so the text follows the installed label.
_languagestrings[(int) (33)] = "Play '"+__c.Application.getLabelName()+"'";
_languagestrings[(int) (34)] = "Feedback";
_languagestrings[(int) (35)] = "If you have any comments or suggestions please let me know.";
_languagestrings[(int) (36)] = "Email";
_languagestrings[(int) (37)] = "Wins";
_languagestrings[(int) (38)] = "Reset";
_languagestrings[(int) (39)] = "Are you sure you want to delete your records?";
_languagestrings[(int) (40)] = "Do you like it?";
_languagestrings[(int) (41)] = "Leaderboard:";
_languagestrings[(int) (42)] = "img_mainbuttons_e.webp";
_colornames[(int) (1)] = "Red";
_colornames[(int) (2)] = "Green";
_colornames[(int) (3)] = "Blue";
_colornames[(int) (4)] = "Yellow";
 }else {
_languagestrings[(int) (0)] = "ادامه بازی قبلی";
_languagestrings[(int) (1)] = "بازی جدید";
_languagestrings[(int) (2)] = "درباره بازی";
_languagestrings[(int) (3)] = "تنظیمات";
_languagestrings[(int) (4)] = "شروع";
_languagestrings[(int) (5)] = "بلی";
_languagestrings[(int) (6)] = "خیر";
_languagestrings[(int) (7)] = " برنده شد";
_languagestrings[(int) (8)] = "پایان بازی";
_languagestrings[(int) (9)] = "آیا مایل به ادامه بازی هستید؟";
_languagestrings[(int) (10)] = "بازی منچ و واسه دوستات بفرست";
_languagestrings[(int) (11)] = "روی تاس کلیک کن";
_languagestrings[(int) (12)] = "واستا نوبتت شه عزیزم";
_languagestrings[(int) (13)] = "روی مهره کلیک کن";
_languagestrings[(int) (14)] = "نوبت ";
_languagestrings[(int) (15)] = "این مهره حرکت نمیکنه";
_languagestrings[(int) (16)] = "حداقل یک انسان لازم است";
_languagestrings[(int) (17)] = ": این بازی رو نوشتم و بصورت کاملا رایگان در اختیار شما قرار دادم تا لحظات خوشی رو در کنار دوستان و خانواده براتون بسازم";
_languagestrings[(int) (18)] = ".اگر نظر یا پیشنهادی دارید خوشحال میشم از طریق ارتباط مستقیم با من درمیون بگذارید";
_languagestrings[(int) (19)] = "اگه این بازی و دوست داری با 5 تا ستاره، ستاره بارونم کن";
_languagestrings[(int) (20)] = "پنچ ستاره";
_languagestrings[(int) (21)] = "ارتباط مستقیم";
_languagestrings[(int) (22)] = "باشه";
_languagestrings[(int) (23)] = "بعدا ایشالا";
_languagestrings[(int) (24)] = "آمار:";
_languagestrings[(int) (25)] = "انسان";
_languagestrings[(int) (26)] = "کامپیوتر";
_languagestrings[(int) (27)] = "مارکت مورد نظر نصب نمی باشد.";
_languagestrings[(int) (28)] = "نسخه جدید بازی اومده، بهتره که بروزرسانی کنی";
_languagestrings[(int) (29)] = "میخوای از بازی خارج شی؟";
_languagestrings[(int) (30)] = "متاسفانه الان ویدیو وجود نداره، لطفا بعدا دوباره امتحان کن";
_languagestrings[(int) (31)] = "واسه دیدن فیلم، اینترنتت باید وصل باشه";
_languagestrings[(int) (32)] = "لطفا کمی صبر کنید";
_languagestrings[(int) (33)] = "'"+__c.Application.getLabelName()+"' بازی کنید";
_languagestrings[(int) (34)] = "نظرسنجی";
_languagestrings[(int) (35)] = "لطفا نظر و انتقادتون رو به من بگید تا بتونم این بازی رو بهترش کنم.";
_languagestrings[(int) (36)] = "تلگرام";
_languagestrings[(int) (37)] = "برد";
_languagestrings[(int) (38)] = "صفر کن";
_languagestrings[(int) (39)] = "آیا مطمئن به صفر کردن آمار بازی هستید?";
_languagestrings[(int) (40)] = "این بازی رو دوست دارید؟";
_languagestrings[(int) (41)] = "جدول امتیازات:";
_languagestrings[(int) (42)] = "img_mainbuttons_f.webp";
_colornames[(int) (1)] = "قرمز";
_colornames[(int) (2)] = "سبز";
_colornames[(int) (3)] = "آبی";
_colornames[(int) (4)] = "زرد";
 };
// English uses two separate font assets. The other language uses one face for both fields, so
// _boldfont points to the same wrapper as _titlefont.
if (_language==0) { 
_titlefont = (anywheresoftware.b4a.keywords.constants.TypefaceWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.constants.TypefaceWrapper(), __c.Typeface.LoadFromAssets("mikado_medium.otf"));
_boldfont = (anywheresoftware.b4a.keywords.constants.TypefaceWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.constants.TypefaceWrapper(), __c.Typeface.LoadFromAssets("mikado_black.otf"));
 }else {
_titlefont = (anywheresoftware.b4a.keywords.constants.TypefaceWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.constants.TypefaceWrapper(), __c.Typeface.LoadFromAssets("bkoodb.ttf"));
_boldfont = _titlefont;
 };
return "";
}
/**
 * Reads every setting into the fields, applying defaults through _get_setting. Each lookup can
 * write the file. If any step throws, for example a stored value that is not a number, the outer
 * catch logs it and the settings after that point are skipped.
 */
public String  _load_setting() throws Exception{
try { 
if (__c.File.Exists(__c.File.getDirInternal(),"Setting.txt")==__c.True) { 
// A file that can't be read is replaced: the reads below store their defaults in an empty map.
try { 
_settings = __c.File.ReadMap(__c.File.getDirInternal(),"Setting.txt");
 } 
       catch (Exception e) {
			ba.setLastException(e);
// Initialize empties the existing map, so the defaults below start from nothing.
_settings.Initialize();
 };
 }else {
_settings.Initialize();
// On a first run these four reads store the default player setup before anything else. The log
// line shows the four values joined together, for example "1020".
__c.LogImpl("34849671",BA.ObjectToString(_get_setting("Player1",(Object)(1)))+BA.ObjectToString(_get_setting("Player2",(Object)(0)))+BA.ObjectToString(_get_setting("Player3",(Object)(2)))+BA.ObjectToString(_get_setting("Player4",(Object)(0))),(int) (0));
 };
_countrycode = BA.ObjectToString(_get_setting("CountryCode",(Object)("")));
// The country code is looked up only when the stored one is blank. It is also skipped while the id
// is still 11 and the market flag is set. When called from _initialize, this runs before that flag
// is worked out, so it still holds its _class_globals value of false.
if (_countrycode.trim().equals("")==__c.True && (_countryid!=11 || _before_market_checking==__c.False)) { 
ir.prisalix.mench.g._get_countrycode(getActivityBA());
 };
// The default language is 0 for country ids of 8 or more, and 1 otherwise. The chosen value must
// be in _language before _load_language runs.
_language = (int) (BA.ObjectToNumber(_get_setting("Language",(Object)(_countryid>=8 ? 0 : 1))));
_load_language();
_gamespeed = (int) (BA.ObjectToNumber(_get_setting("GameSpeed",(Object)(7))));
_safehome = (int) (BA.ObjectToNumber(_get_setting("SafeHome",(Object)(0))));
_dontask5star = (int) (BA.ObjectToNumber(_get_setting("DontAsk5Star",(Object)(0))));
_totalgame = (int) (BA.ObjectToNumber(_get_setting("TotalGame",(Object)(0))));
_totalrun = (int) (BA.ObjectToNumber(_get_setting("TotalRun",(Object)(0))));
// The run counter goes up by one on each load and is written back at once. It uses Put and
// WriteMap directly, because _get_setting would not overwrite a key that already exists.
_totalrun = (int) (_totalrun+1);
_settings.Put((Object)("TotalRun"),(Object)(_totalrun));
__c.File.WriteMap(__c.File.getDirInternal(),"Setting.txt",_settings);
_scene = (int) (BA.ObjectToNumber(_get_setting("Scene",(Object)(3))));
_music = (int) (BA.ObjectToNumber(_get_setting("Music",(Object)(0))));
_sound = (int) (BA.ObjectToNumber(_get_setting("Sound",(Object)(0))));
_advtypes[(int) (0)] = (int) (BA.ObjectToNumber(_get_setting("AdvType0",(Object)(0))));
_advtypes[(int) (1)] = (int) (BA.ObjectToNumber(_get_setting("AdvType1",(Object)(0))));
_advtypes[(int) (2)] = (int) (BA.ObjectToNumber(_get_setting("AdvType2",(Object)(0))));
_advtypes[(int) (3)] = (int) (BA.ObjectToNumber(_get_setting("AdvType3",(Object)(0))));
_sendcrashreports = BA.ObjectToBoolean(_get_setting("bSendCrash",(Object)(__c.False)));
_google_safe4kid = (int) (BA.ObjectToNumber(_get_setting("Google_Safe4Kid",(Object)(0))));
_insistonconsent = BA.ObjectToBoolean(_get_setting("bInsistOnConsent",(Object)(__c.False)));
 } 
       catch (Exception e) {
			ba.setLastException(e);
__c.LogImpl("34849704",BA.ObjectToString(__c.LastException(getActivityBA())),(int) (0));
 };
return "";
}
/**
 * Overwrites a key and saves the whole map at once. A value set here replaces whatever default
 * _get_setting stored before.
 */
public String  _set_setting(String _settingname,Object _settingvalue) throws Exception{
_settings.Put((Object)(_settingname),_settingvalue);
__c.File.WriteMap(__c.File.getDirInternal(),"Setting.txt",_settings);
return "";
}
/**
 * Records the sender and then reports SubNotFound for every name, so this class dispatches no sub
 * by name itself.
 */
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
