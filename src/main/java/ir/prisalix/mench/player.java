/*
 * Models one player's set of four pieces and derives the player's state from each piece's
 * _p_pos_x: negative values mean the piece has not entered, 1 to 40 mean it is on the board, and
 * above 40 counts as past the finish. _initialize sets up the BA context, which recreates all
 * fields and the four pieces, then places the pieces at their start slots and links each back to
 * this player. The waiting state, the progress fraction and the win check all read those same
 * positions. _set_images and _addviews touch the pieces' views, so they need the pieces that
 * _initialize creates.
 */
package ir.prisalix.mench;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class player extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Builds the BA only once and caches the sub lookup table in the static htSubs, which all
     * instances share. It then runs _class_globals, by reflection in shell mode or as an event
     * otherwise, which resets every field.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ir.prisalix.mench.player");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", player.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public boolean _started = false;
public float _scale = 0f;
public ir.prisalix.mench.mohre[] _pieces = null;
public int _playerindex = 0;
public boolean _won = false;
public boolean _waiting = false;
public int _waitcounter = 0;
public int _waitlimit = 0;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _boardrect = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _images = null;
public ir.prisalix.mench.main _main = null;
public ir.prisalix.mench.newgamemenu _newgamemenu = null;
public ir.prisalix.mench.mainmenu _mainmenu = null;
public ir.prisalix.mench.starter _starter = null;
public ir.prisalix.mench.game _game = null;
public ir.prisalix.mench.g _g = null;
public ir.prisalix.mench.httputils2service _httputils2service = null;
/**
 * Adds all four piece views to the panel at the origin as sqsize-by-sqsize squares.
 */
public String  _addviews(anywheresoftware.b4a.objects.PanelWrapper _gameowner,int _sqsize) throws Exception{
{
final int step3 = 1;
final int limit3 = (int) (3);
for (int i = (int) (0); (step3 > 0 && i <= limit3) || (step3 < 0 && i >= limit3); i = ((int)(0 + i + step3))  ) {
_gameowner.AddView((android.view.View)(_pieces[i]._imageview.getObject()),(int) (0),(int) (0),_sqsize,_sqsize);
 }
};
return "";
}
/**
 * Turns waiting on only when no piece is between 1 and 40. The counter and limit are set only on
 * the change from not waiting to waiting, so repeated calls while waiting keep the counter. Any
 * piece on the board clears waiting.
 */
public String  _check_waiting6_state() throws Exception{
if (_countonboard()==0) { 
if (_waiting==anywheresoftware.b4a.keywords.Common.False) { 
_waiting = anywheresoftware.b4a.keywords.Common.True;
_waitcounter = (int) (0);
// The float result is truncated to int. For example, a scale of 2 gives 6 - 1 = 5, and a scale of
// 3 gives 4.5, which becomes 4.
_waitlimit = (int) (6-(_scale/(double)2));
 };
 }else {
_waiting = anywheresoftware.b4a.keywords.Common.False;
 };
return "";
}
/**
 * Starts from true and clears the flag for any piece at 40 or below, including pieces still at
 * negative start slots. The result is also kept in _won.
 */
public boolean  _check_winner() throws Exception{
_won = anywheresoftware.b4a.keywords.Common.True;
{
final int step244 = 1;
final int limit244 = (int) (3);
for (int i = (int) (0); (step244 > 0 && i <= limit244) || (step244 < 0 && i >= limit244); i = ((int)(0 + i + step244))  ) {
// every piece has to be past position 40
if (_pieces[i]._p_pos_x<=40) { 
_won = anywheresoftware.b4a.keywords.Common.False;};
 }
};
return _won;
}
public String  _class_globals() throws Exception{
_started = false;
_scale = 0f;
// Each run replaces the array with four new mohre objects, so references to older pieces no longer
// belong to this player.
_pieces = new ir.prisalix.mench.mohre[(int) (4)];
{
int d0 = _pieces.length;
for (int i0 = 0;i0 < d0;i0++) {
_pieces[i0] = new ir.prisalix.mench.mohre();
}
}
;
_playerindex = 0;
_won = anywheresoftware.b4a.keywords.Common.False;
_waiting = false;
_waitcounter = 0;
_waitlimit = 0;
_boardrect = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
_images = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
return "";
}
/**
 * Right after _initialize this returns 4. Pieces at 0 or above are not counted.
 */
public int  _countwaiting() throws Exception{
int _count = 0;
int _i = 0;
_count = 0;
_i = 0;
{
final int step184 = 1;
final int limit184 = (int) (3);
for (_i = (int) (0); (step184 > 0 && _i <= limit184) || (step184 < 0 && _i >= limit184); _i = ((int)(0 + _i + step184)) ) {
// a negative position means the piece has not entered the board yet
if (_pieces[_i]._p_pos_x<0) { 
_count = (int) (_count+1);};
 }
};
return _count;
}
public String  _initialize(anywheresoftware.b4a.BA _ba,int _myindex,float _myscale) throws Exception{
innerInitialize(_ba);
int _i = 0;
_i = 0;
_playerindex = _myindex;
_scale = _myscale;
{
final int step126 = 1;
final int limit126 = (int) (3);
for (_i = (int) (0); (step126 > 0 && _i <= limit126) || (step126 < 0 && _i >= limit126); _i = ((int)(0 + _i + step126)) ) {
_pieces[_i]._initialize(ba);
// pieces start off the board at positions -1 to -4
_pieces[_i]._p_pos_y = (int) ((_i+1)*-1);
// Each piece starts with _p_pos_x equal to _p_pos_y.
_pieces[_i]._p_pos_x = _pieces[_i]._p_pos_y;
_pieces[_i]._player = this;
 }
};
// With every piece off the board, this call starts the player in the waiting state with the
// counter at 0.
_check_waiting6_state();
return "";
}
public int  _countonboard() throws Exception{
int _count = 0;
int _i = 0;
_count = 0;
_i = 0;
{
final int step187 = 1;
final int limit187 = (int) (3);
for (_i = (int) (0); (step187 > 0 && _i <= limit187) || (step187 < 0 && _i >= limit187); _i = ((int)(0 + _i + step187)) ) {
// Position 0 and values above 40 are both excluded.
if (_pieces[_i]._p_pos_x>0 && _pieces[_i]._p_pos_x<41) { 
_count = (int) (_count+1);};
 }
};
return _count;
}
public String  _getplayername() throws Exception{
// Uses _playerindex to look up the shared colour-name array, so the index must lie within that
// array.
return ir.prisalix.mench.g._variables._colornames[_playerindex];
}
/**
 * Sums the positive x of all four pieces and divides by 170. For example, pieces at 10, 20, -3 and
 * -4 give 30/170 ≈ 0.176. Pieces above 40 add their full value.
 */
public float  _getprogress() throws Exception{
int _pr = 0;
int _i = 0;
_pr = 0;
_i = 0;
{
final int step202 = 1;
final int limit202 = (int) (3);
for (_i = (int) (0); (step202 > 0 && _i <= limit202) || (step202 < 0 && _i >= limit202); _i = ((int)(0 + _i + step202)) ) {
if (_pieces[_i]._p_pos_x>0) { 
_pr = (int) (_pr+_pieces[_i]._p_pos_x);};
 }
};
return (float) (_pr/(double)170);
}
/**
 * Stores the bitmap and sets that same bitmap as the background of all four piece views.
 */
public String  _set_images(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bitmap) throws Exception{
int _i = 0;
_images = _bitmap;
{
final int step106 = 1;
final int limit106 = (int) (3);
for (_i = (int) (0); (step106 > 0 && _i <= limit106) || (step106 < 0 && _i >= limit106); _i = ((int)(0 + _i + step106)) ) {
_pieces[_i]._imageview.SetBackgroundImageNew((android.graphics.Bitmap)(_images.getObject()));
 }
};
return "";
}
/**
 * Records the sender in BA.senderHolder, then returns SubNotFound for any sub name.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
