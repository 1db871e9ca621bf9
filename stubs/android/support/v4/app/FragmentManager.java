// Stand-in for the support library's FragmentManager (an AAR): Glide 3.7 refers to the type; nothing here uses it.
package android.support.v4.app;

public abstract class FragmentManager {
}
