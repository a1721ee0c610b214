// Stand-in for the phone's SMS store (content://sms), which the phone provides and Robolectric
// does not: rows of _id, address and body kept per box, the URI's last segment (inbox, sent).
// Tests and Launch register it with Robolectric.setupContentProvider(SmsProvider.class, "sms").
package sms;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmsProvider extends ContentProvider {

	private static final List<String> COLUMNS = Arrays.asList("_id", "address", "body");

	private final Map<String, List<Object[]>> boxes = new HashMap<>();

	private List<Object[]> box(Uri uri) {
		List<Object[]> rows = boxes.get(uri.getLastPathSegment());
		if (rows == null) {
			rows = new ArrayList<>();
			boxes.put(uri.getLastPathSegment(), rows);
		}
		return rows;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		List<Object[]> rows = box(uri);
		long id = rows.size() + 1;
		rows.add(new Object[] { id, values.getAsString("address"), values.getAsString("body") });
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		// This stub ignores selection, selectionArgs and sortOrder and returns every row of the
		// box in insert order, unlike the phone's SMS provider, which filters and sorts by them.
		String[] columns = projection != null ? projection : COLUMNS.toArray(new String[0]);
		MatrixCursor cursor = new MatrixCursor(columns);
		for (Object[] row : box(uri)) {
			Object[] values = new Object[columns.length];
			for (int i = 0; i < columns.length; i++) {
				values[i] = row[COLUMNS.indexOf(columns[i])];
			}
			cursor.addRow(values);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
