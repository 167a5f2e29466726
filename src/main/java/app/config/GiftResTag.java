/*
 * Tag on each download task carrying what completion needs: the id as a string, expected md5,
 * cache key and URL extension; toString gives e.g. giftId_42#abc#zip.
 */
package app.config;

public class GiftResTag {
    public String giftId;
    public String md5;
    public String key;
    public String extension;

    public GiftResTag(Object giftId, String md5, String key, String extension) {
        this.giftId = String.valueOf(giftId);
        this.md5 = md5;
        this.key = key;
        this.extension = extension;
    }

    @Override
    public String toString() {
        return key + giftId + "#" + md5 + "#" + extension;
    }
}
