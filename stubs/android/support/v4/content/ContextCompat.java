// Stand-in for the support library's ContextCompat, which the registries here do not serve:
// only the member Main calls, handed on to the framework's own Context call.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

	/**
	 * This needs API 23, unlike the library, which works on every level.
	 */
	public static int checkSelfPermission(Context context, String permission) {
		return context.checkSelfPermission(permission);
	}
}
