package app.indicator;

/** Bounds of one title (and of its text content) inside the navigator, for indicators. */
public class PositionData {
    public int mLeft, mTop, mRight, mBottom;
    public int mContentLeft, mContentTop, mContentRight, mContentBottom;

    public int width() { return mRight - mLeft; }

    public int height() { return mBottom - mTop; }

    public int contentWidth() { return mContentRight - mContentLeft; }

    public int horizontalCenter() { return mLeft + width() / 2; }
}
