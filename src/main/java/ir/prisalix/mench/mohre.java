/*
 * Models one game piece tied to a player, with a board position, a pressed flag, a peer piece, a
 * consumed-target count, two rank values and an image view. _initialize first runs
 * innerInitialize, which creates the BA context and resets every field through _class_globals. It
 * then prepares the image view to fill its bounds. _getrankvalue passes the piece's x position and
 * its player's index to g._calcrankvalue. callSub and the click handlers do nothing beyond
 * returning.
 */
package ir.prisalix.mench;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.objects.ImageViewWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;

public class mohre extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ir.prisalix.mench.mohre");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
            this.getClass().getMethod("_class_globals", mohre.class).invoke(this, new Object[] {null});
        }
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }
 
    public Common __c = null;
    public player _player = null;
    public int _p_pos_x = 0;
    public int _p_pos_y = 0;
    public boolean _p_pressed = false;
    public mohre _p_peermohre = null;
    public int _p_target_consumed = 0;
    public float _cpu_rank = 0f;
    public float _p_player_move_rank = 0f;
    public ImageViewWrapper _imageview = null;
    public main _main = null;
    public newgamemenu _newgamemenu = null;
    public mainmenu _mainmenu = null;
    public starter _starter = null;
    public game _game = null;
    public g _g = null;
    public httputils2service _httputils2service = null;

public mohre() {
}
// Rank of this piece's position for its player.
public int  _getrankvalue() throws Exception{
// Only the x position and the player index are passed, so _p_pos_y never changes the result. Until
// a real player is assigned, this reads the index of the fresh player created in _class_globals.
return g._calcrankvalue(ba,_p_pos_x,_player._playerindex);
}
public String  _class_globals() throws Exception{
_player = new player();
_p_pos_x = 0;
_p_pos_y = 0;
_p_pressed = false;
// The peer is a bare instance: its _initialize is not called here, so its fields stay at Java
// defaults and its _imageview is null.
_p_peermohre = new mohre();
_p_target_consumed = 0;
_cpu_rank = 0f;
_p_player_move_rank = 0f;
_imageview = new ImageViewWrapper();
return "";
}
public String  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
// Must follow innerInitialize, which runs _class_globals; before that, _imageview is still null.
_imageview.Initialize(ba,"");
// FILL makes the image take the view's whole area along both axes.
_imageview.setGravity(Gravity.FILL);
return "";
}
// This class has no subs to dispatch by name.
@Override
public Object callSub(String s, Object o, Object[] os) throws Exception {
// Only the sender is stored; every name falls through to SubNotFound.
BA.senderHolder.set(o);
return BA.SubDelegator.SubNotFound;
}
/**
 * These handlers have empty bodies and only return an empty string.
 */
public String  _activity_click() throws Exception{
return "";
}
public String  _label2_click() throws Exception{
return "";
}
public String  _label2_longclick() throws Exception{
return "";
}
}
