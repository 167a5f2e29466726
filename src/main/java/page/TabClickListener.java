package page;

/** Told when the tab showing this page is tapped again. */
public interface TabClickListener {

    void onTabClick();
}
