package live2;

import android.app.Activity;

import account.UserHelper;
import qsbk.app.core.model.CommonVideo;

/** Opens a live room (the one a login response recommends) through the user-info holder. */
public class LiveLauncher {

    public static void toLive(Activity activity, CommonVideo video) {
        UserHelper.get().toLive(activity, video);
    }
}
