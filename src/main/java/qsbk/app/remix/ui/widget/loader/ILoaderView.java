package qsbk.app.remix.ui.widget.loader;

/** A view that draws a LoaderController placeholder until its value is set. */
public interface ILoaderView {

    int getWidth();

    void invalidate();

    boolean valueSet();
}
