/*
 * equals and hashCode both look only at the user's origin and origin id, so token and type never
 * affect matching.
 */
package app.page;

import java.io.Serializable;

import qsbk.app.core.model.User;

/** One stored login for the account switcher; equal when the users share origin and origin id. */
public class LoginData implements Serializable {
    public User user;
    public String token;
    public int type;

    public LoginData() {
    }

    public LoginData(User user, String token, int type) {
        this.user = user;
        this.token = token;
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LoginData)) return false;
        User other = ((LoginData) o).user;
        // Two entries without a user are equal only when they are the same object.
        return user != null && other != null && user.getOriginId() == other.getOriginId() && user.getOrigin() == other.getOrigin();
    }

    @Override
    public int hashCode() {
        // Origin id 1000 and origin 2 give 1000 × 31 + 2 = 31002.
        return user == null ? 0 : (int) (user.getOriginId() * 31 + user.getOrigin());
    }
}
