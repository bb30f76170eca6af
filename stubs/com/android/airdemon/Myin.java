// Stand-in for the airdemon ad library, which can't be had here: the app calls only All(Activity),
// and this stand-in does nothing with it.
package com.android.airdemon;

import android.app.Activity;

public class Myin {

	public static void All(Activity activity) {
	}
}
