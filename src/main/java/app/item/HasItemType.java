/*
 * Interface for types that report an integer item type.
 */
package app.item;

public interface HasItemType {

    int getItemType();
}
