/*
 * Checks the board model after Host.launch(): players() builds four players at one scale, place()
 * overwrites piece positions, and the tests read counts, progress, waiting-for-a-six state, wins
 * and rank values from player, mohre and menchcell. Negative positions are home slots, and a
 * winning player fills 41 to 44.
 */
package ir.prisalix.mench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModelTest {
    /**
     * Index i holds player number i + 1, so players[3] is player 4.
     */
    static player[] players(float scale) throws Exception {
        player[] players = new player[4];
        for (int i = 0; i < 4; i++) {
            players[i] = new player();
            players[i]._initialize(main.mostCurrent.activityBA, i + 1, scale);
        }
        return players;
    }

    /**
     * Needs four positions, given in piece order.
     */
    static void place(player p, int... positions) {
        for (int i = 0; i < 4; i++)
            p._pieces[i]._p_pos_x = positions[i];
    }

    @Test
    public void playersAndPiecesOnTheBoard() throws Exception {
        Host.launch();
        g._variables._load_setting();
        player[] players = players(3);
        player red = players[0];
        for (int i = 0; i < 4; i++) {
            assertEquals(-(i + 1), red._pieces[i]._p_pos_x);
            assertSame(red, red._pieces[i]._player);
        }
        assertTrue(red._waiting);
        assertEquals(4, red._waitlimit);

        // getWidth stays 0 until layout, so the panel joins the activity's view tree before the
        // piece views are measured.
        PanelWrapper board = new PanelWrapper();
        board.Initialize(main.mostCurrent.activityBA, "");
        main.mostCurrent._activity.AddView((android.view.View) board.getObject(), 0, 0, 300, 300);
        red._addviews(board, 30);
        assertEquals(4, board.getObject().getChildCount());
        assertEquals(30, red._pieces[3]._imageview.getWidth());
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red._set_images(AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), bitmap));
        assertSame(bitmap, ((BitmapDrawable) red._pieces[2]._imageview.getObject().getBackground()).getBitmap());

        assertEquals("Red", red._getplayername());
        assertEquals("Yellow", players[3]._getplayername());
        // _language is set first and _load_language then reloads the names from the language-1
        // colour names.
        g._variables._language = 1;
        g._variables._load_language();
        assertEquals("سبز", players[1]._getplayername());

        // The test expects one of -2, 0, 17 and 42 to count as on the board and one as waiting.
        place(red, -2, 0, 17, 42);
        assertEquals(1, red._countonboard());
        assertEquals(1, red._countwaiting());
        // The value fits the sum of non-negative positions over 170, where 170 = 41+42+43+44 is a
        // finished player: (0 + 17 + 42) / 170.
        assertEquals(59 / 170f, red._getprogress(), 1e-6);
        assertFalse(red._check_winner());

        menchcell cell = new menchcell();
        // Status is set before _initialize, so the zero sum shows that _initialize resets it.
        cell._p_status = 5;
        cell._initialize(main.mostCurrent.activityBA);
        assertEquals(0, cell._p_startx + cell._p_starty + cell._p_endx + cell._p_endy + cell._p_status + cell._p_pos_x
                + cell._p_pos_y + cell._p_zero);
    }

    @Test
    public void waitingForASixAndWinning() throws Exception {
        Host.launch();
        player p = players(2)[1];
        p._waitcounter = 2;
        place(p, 5, -2, -3, -4);
        p._check_waiting6_state();
        assertFalse(p._waiting);
        place(p, -1, -2, -3, -4);
        p._check_waiting6_state();
        assertTrue(p._waiting);
        assertEquals(0, p._waitcounter);
        assertEquals(5, p._waitlimit);
        p._waitcounter = 3;
        // While already waiting the counter stays at 3, so the reset happens only on entering the
        // waiting state.
        p._check_waiting6_state();
        assertEquals(3, p._waitcounter);

        place(p, 41, 42, 43, 44);
        assertEquals(1f, p._getprogress(), 1e-6);
        assertTrue(p._check_winner());
        assertTrue(p._won);
        place(p, 41, 42, 43, 40);
        assertFalse(p._check_winner());
    }

    @Test
    public void rankValueIsThePieceSquareOnTheSharedTrack() throws Exception {
        Host.launch();
        player[] players = players(1);
        // Rows are {player, position, expected}. They fit a shift of 10 squares per player after
        // the first, wrapped at 40: player 4 at 35 gives 35 + 30 − 40 = 25. A home position (-1)
        // and a finish position (42) stay unchanged.
        int[][] cases = {{1, 5, 5}, {2, 1, 11}, {4, 35, 25}, {4, 11, 1}, {3, -1, -1}, {2, 42, 42}};
        for (int[] c : cases) {
            mohre piece = players[c[0] - 1]._pieces[0];
            piece._p_pos_x = c[1];
            assertEquals(c[2], piece._getrankvalue());
        }
    }
}
