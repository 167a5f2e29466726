/*
 * Registration contract for SizeChangeListener callbacks, matching SizeNotifierHelper's add and
 * remove methods.
 */
package ui;

public interface SizeNotifier {
    void addSizeNotifierDelegate(SizeChangeListener delegate);
    void removeSizeNotifierDelegate(SizeChangeListener delegate);
}
