/*
 * Starts activities while emptying the back stack, choosing intent flags by SDK version. On
 * Honeycomb and later it uses FLAG_ACTIVITY_CLEAR_TASK. On older versions it uses
 * FLAG_ACTIVITY_CLEAR_TOP aimed at BootActivity. The relaunched activities get a RESTORE_INSTANCE
 * or RESET_STACK extra for them to read.
 */
package com.sylelix.epodroznik.android.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.sylelix.epodroznik.android.BootActivity;

public class ActivityUtils {

	public static final String RESTORE_INSTANCE = "RESTORE_INSTANCE";
	public static final String RESET_STACK = "RESET_STACK";

	public static void startActivityAndCollapseStack(Activity previous, Class<?> activity) {
		Intent dst = new Intent(previous, activity);
		startActivityAndCollapseStack(previous, dst);
	}

	private static void startActivityAndCollapseStackHoneycom(Activity previous, Intent next) {
		// The current activity class is relaunched in a cleared task first, so next is pushed onto
		// a stack holding only that entry.
		Intent intent = new Intent(previous, previous.getClass());
		intent.putExtra(RESTORE_INSTANCE, true);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		previous.startActivity(intent); // We want to restore before changing
		previous.startActivity(next);
	}

	private static void startActivityAndCollapseStackOld(Activity previous, Intent next) {
		// Without CLEAR_TASK, CLEAR_TOP on BootActivity removes the activities above an existing
		// BootActivity in the task. The current class and then next are started on top of it.
		Intent intent = new Intent(previous, BootActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(RESTORE_INSTANCE, true);
		previous.startActivity(intent); // We want to restore before changing
		intent = new Intent(previous, previous.getClass());
		intent.putExtra(RESTORE_INSTANCE, true);
		previous.startActivity(intent); // We want to restore before changing
		previous.startActivity(next);
	}

	/**
	 * Public entry point that picks the variant for the running SDK.
	 */
	public static void startActivityAndCollapseStack(Activity previous, Intent next) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			startActivityAndCollapseStackHoneycom(previous, next);
		} else {
			startActivityAndCollapseStackOld(previous, next);
		}
	}

	private static void restartStackHoneycomb(Activity previous) {
		Intent intent = new Intent(previous, BootActivity.class);
		intent.putExtra(RESET_STACK, true);
		// CLEAR_TASK leaves BootActivity, marked with RESET_STACK, as the only activity in the
		// task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		previous.startActivity(intent);
	}

	private static void restartStackOld(Activity previous) {
		Intent intent = new Intent(previous, BootActivity.class);
		intent.putExtra(RESET_STACK, true);
		// On older SDKs, CLEAR_TOP only removes the activities above an existing BootActivity
		// instance.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		previous.startActivity(intent);
	}

	public static void restartStack(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			restartStackHoneycomb(activity);
		} else {
			restartStackOld(activity);
		}
	}
}
