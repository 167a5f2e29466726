package provider;

/**
 * The base the app's providers extend (see ItemProvider).
 */
public abstract class BaseItemProvider<T> extends ItemProvider<T> {
}
