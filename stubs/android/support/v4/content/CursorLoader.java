// Stand-in for the support library's CursorLoader (an AAR): hands on to the framework's.
package android.support.v4.content;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class CursorLoader {
    private final android.content.CursorLoader loader;

    public CursorLoader(Context context, Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        loader = new android.content.CursorLoader(context, uri, projection, selection, selectionArgs, sortOrder);
    }

    public Cursor loadInBackground() {
        return loader.loadInBackground();
    }
}
