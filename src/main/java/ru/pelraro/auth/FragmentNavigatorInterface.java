/*
 * Package-private callback through which a caller hands over an Intent to navigate with.
 */
package ru.pelraro.auth;

import android.content.Intent;

interface FragmentNavigatorInterface {
	void navigate(Intent intent);
}
