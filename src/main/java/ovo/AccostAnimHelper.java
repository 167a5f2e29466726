package ovo;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import kotlin.Unit;

/** Animation played after an accost sent from a user page. */
public class AccostAnimHelper {

    /** The accost button shrinks away and the message button fades in in its place. */
    public static void playAccostAnimOfUserPage(Activity activity, LinearLayout actions, View videoContainer,
                                                View messageContainer, View accostContainer, View imageView) {
        OvoAnimHelper.playAccostAnimOfOvoShowVideoList(activity, actions, videoContainer, messageContainer,
                accostContainer, imageView, () -> Unit.INSTANCE);
    }
}
