/*
 * Full-screen help dialog with no dim behind it. It loads its own layout and passes the given URL
 * to the startup dialog base.
 */
package qsbk.app.live.widget.game;

import android.app.Activity;

import qsbk.app.live.R;
import qsbk.app.stream.widget.LiveStartUpDialog;

public class GameWebHelpDialog extends LiveStartUpDialog {

    public GameWebHelpDialog(Activity activity, String url) {
        super(activity, R.style.SimpleDialog_Fullscreen, url);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_game_web_help_dialog;
    }

    @Override
    public float getDimAmount() {
        return 0f;
    }
}
