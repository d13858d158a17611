/*
 * Builds an about dialog without showing it. Its title is app_name, its message is the version
 * string resource filled with the package's versionName, and its OK button only dismisses it. It
 * throws only when the package manager cannot find the app's own package.
 */
package com.mivorio.dev4168.app7998;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;

/**
 * The about dialog: the app's name and its version.
 */
final class VersionDialogs {
	private VersionDialogs() {
	}

	static Dialog createAboutDialog(Activity activity) throws PackageManager.NameNotFoundException {
		String versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		return new AlertDialog.Builder(activity).setTitle(R.string.app_name)
				.setMessage(activity.getString(R.string.version, versionName))
				.setPositiveButton(android.R.string.ok, null).create();
	}
}
