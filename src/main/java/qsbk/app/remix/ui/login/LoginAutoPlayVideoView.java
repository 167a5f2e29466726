/*
 * A FeedAutoPlayVideoView with no behaviour of its own. It supplies the three standard view
 * constructors so it can be inflated from XML as well as built in code.
 */
package qsbk.app.remix.ui.login;

import android.content.Context;
import android.util.AttributeSet;

import qsbk.app.stream.widget.player.FeedAutoPlayVideoView;

/** The looping background video of the login page. */
public class LoginAutoPlayVideoView extends FeedAutoPlayVideoView {

    public LoginAutoPlayVideoView(Context context) {
        this(context, null);
    }

    public LoginAutoPlayVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginAutoPlayVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
