/*
 * Groups a list of videos under an int type code; the constructor sets both once.
 */
package app.live.model;

import java.util.List;

import qsbk.app.remix.model.Video;

public class VideoSection {

    public int type;

    public List<Video> list;

    public VideoSection(int type, List<Video> list) {
        this.type = type;
        this.list = list;
    }
}
