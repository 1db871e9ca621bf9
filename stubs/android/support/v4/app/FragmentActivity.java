// Stand-in for the support library's FragmentActivity (an AAR): Glide 3.7 refers to the type; nothing here uses it.
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}
