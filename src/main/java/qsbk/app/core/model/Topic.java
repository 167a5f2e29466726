/*
 * Serializable topic record holding an id, picture, title and introduction.
 */
package qsbk.app.core.model;

import java.io.Serializable;

public class Topic implements Serializable {
    public long id;
    public String pic;
    public String title;
    public String introduce;
}
