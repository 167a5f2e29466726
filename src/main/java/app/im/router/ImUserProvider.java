/*
 * Pushes a changed profile into the IM layer only for users that UserCache already holds. Each
 * update converts the User to an IMUser, overwrites the cached entry, then hands a
 * SessionUserEvent carrying it to IMKit's client.
 */
package app.im.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.message.action.SessionUserEvent;

import im.cache.UserCache;

import qsbk.app.core.arouter.IMUserProvider;
import qsbk.app.core.model.User;
import qsbk.app.message.IMKit;
import qsbk.app.message.model.IMUser;

/**
 * Registered under this ARouter path; callers look the service up by this path rather than by
 * class.
 */
@Route(path = "/service/im/user")
public class ImUserProvider implements IMUserProvider {
    @Override
    public void init(Context context) {

    }

    @Override
    public void update(User u) {
        // A null profile is ignored, so nothing is cached or sent.
        if (u == null) {
            return;
        }
        IMUser user = IMUser.fromU(u);
        // Users not already cached are skipped, so an update never adds a new entry or sends an
        // event for them.
        if (UserCache.INSTANCE.contains(user.getId())) {
            UserCache.INSTANCE.put(user.getId(), user);
            IMKit.client().launchAct(new SessionUserEvent(user.getId(), null, user));
        }
    }
}
