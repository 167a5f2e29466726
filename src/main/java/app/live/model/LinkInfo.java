/*
 * Plain holder for a link's title and its url.
 */
package app.live.model;

public class LinkInfo {

    public String title;

    public String url;
}
