/*
 * Serves the "media" authority in tests from an in-memory list that tests fill through paths.
 * query ignores selection and sort order and returns one row per stored path. delete reports 1
 * only when the first selection argument was in the list. insert and update change nothing.
 */
package sts.sevenstrid.magicvideoeditormagiceffectvideomaker;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;

/**
 * The device's MediaStore in tests: its rows are file paths; query gives them in the asked column,
 * delete drops the row named by the selection's argument.
 */
public class SEVENSTRID_MediaStoreProvider extends ContentProvider {
    final ArrayList<String> paths = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Each row holds one value, so the projection must have exactly one column; otherwise
        // addRow throws IllegalArgumentException.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (String path : paths) {
            cursor.addRow(new Object[]{path});
        }
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // selectionArgs must have at least one element. remove drops only the first equal entry,
        // so a duplicated path needs one delete per copy.
        return paths.remove(selectionArgs[0]) ? 1 : 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
