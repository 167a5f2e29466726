/*
 * Wraps a User as a live message; the second constructor passes 0 and -3 to the base class
 * unchanged.
 */
package qsbk.app.ovo.model;

import qsbk.app.core.model.User;
import qsbk.app.stream.model.LiveMessage;

public class LiveOvoUserInfoMessage extends LiveMessage {

    public User user;

    public LiveOvoUserInfoMessage() { }

    public LiveOvoUserInfoMessage(User user) {
        super(0, -3);
        this.user = user;
    }
}
