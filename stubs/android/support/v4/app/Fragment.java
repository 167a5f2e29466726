// Stands in for the support library's Fragment, which arouter-compiler looks up by name while it builds the route table.
package android.support.v4.app;

public class Fragment {
}
