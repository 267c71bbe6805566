/*
 * Stand-in for androidx.databinding.DataBindingUtil (the data-binding runtime, which no registry
 * here serves): only the default component, which is none unless an app sets one.
 */
package androidx.databinding;

public class DataBindingUtil {
    public static DataBindingComponent getDefaultComponent() {
        return null;
    }
}
