package app.page;

import java.io.Serializable;
import java.util.List;

/** The stored logins, newest first. */
public class LoginDataList implements Serializable {
    public List<LoginData> feeds;
}
