/*
 * Loads busy-indicator animations from app resources: a rotate Animation, and two frame
 * AnimationDrawables parsed from XML.
 */
package com.sylelix.epodroznik.android.common;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.sylelix.epodroznik.android.R;

import org.xmlpull.v1.XmlPullParser;

public class AnimatedDrawablesFactory {

	public static Animation getLoaderAnimation(Context context) {
		return AnimationUtils.loadAnimation(context, R.anim.anim_rotate);
	}

	public static AnimationDrawable getSmallLoaderAnimation(Context context) {
		try {
			AnimationDrawable drawable;
			XmlPullParser xpp = context.getResources().getXml(R.anim.busy_indicator_animation_small_embeded);
			// Any failure while parsing, or a cast failure, is caught silently and the method
			// returns null, so callers must check the result.
			drawable = (AnimationDrawable) AnimationDrawable.createFromXml(context.getResources(), xpp);
			return drawable;
		} catch (Exception e) {

		}
		return null;
	}

	/**
	 * Same steps as getSmallLoaderAnimation, using the dialog indicator resource, and it also
	 * returns null on failure.
	 */
	public static AnimationDrawable getLogoAnimation(Context context) {
		try {
			AnimationDrawable drawable;
			XmlPullParser xpp = context.getResources().getXml(R.anim.busy_indicator_animation_dialog);
			drawable = (AnimationDrawable) AnimationDrawable.createFromXml(context.getResources(), xpp);
			return drawable;
		} catch (Exception e) {

		}
		return null;
	}

}
