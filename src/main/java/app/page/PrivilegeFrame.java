package app.page;

import java.io.Serializable;

/** The picture, title and description shown for one privilege. */
public class PrivilegeFrame implements Serializable {
    public String pic;
    public String title;
    public String des;
}
