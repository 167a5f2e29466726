package app.page;

/** A decoration as the config's decor map holds it. */
public class LiveDecor extends DecorData {
}
