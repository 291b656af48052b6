/*
 * Holds one cell's start and end coordinates, status, position and a zero field as int fields,
 * which _class_globals resets to 0. _initialize delegates to innerInitialize, which builds the BA
 * context once per instance and fills the shared static sub table the first time any instance
 * needs it. The class_globals step then resets the fields. callSub dispatches no subs.
 */
package ir.prisalix.mench;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import java.lang.reflect.Method;
import java.util.HashMap;

public class menchcell extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so all instances share one table: the first instance loads it from the class, and
     * later instances pass the stored table to their BA.
     */
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // Repeated _initialize calls keep the existing BA and skip straight to resetting the
        // globals.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ir.prisalix.mench.menchcell");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        
        }
        // Outside shell mode, the reset is raised as the class_globals event instead of a direct
        // call.
        if (BA.isShellModeRuntimeCheck(ba)) {
            this.getClass().getMethod("_class_globals", menchcell.class).invoke(this, new Object[] {null});
        }
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }
 
    public Common __c = null;
    public int _p_startx = 0;
    public int _p_starty = 0;
    public int _p_endx = 0;
    public int _p_endy = 0;
    public int _p_status = 0;
    public int _p_pos_x = 0;
    public int _p_pos_y = 0;
    public int _p_zero = 0;
    public main _main = null;
    public newgamemenu _newgamemenu = null;
    public mainmenu _mainmenu = null;
    public starter _starter = null;
    public game _game = null;
    public g _g = null;
    public httputils2service _httputils2service = null;

public menchcell() {
}
public String  _class_globals() throws Exception{
_p_startx = 0;
_p_starty = 0;
_p_endx = 0;
_p_endy = 0;
_p_status = 0;
_p_pos_x = 0;
_p_pos_y = 0;
_p_zero = 0;
return "";
}
public String  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
return "";
}
// This class has no subs to dispatch by name.
@Override
public Object callSub(String s, Object o, Object[] os) throws Exception {
// The sender is recorded even though no sub matches.
BA.senderHolder.set(o);
return BA.SubDelegator.SubNotFound;
}
}
