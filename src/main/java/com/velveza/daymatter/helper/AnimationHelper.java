package com.velveza.daymatter.helper;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slides a view and, once the slide ends, moves the view itself there by its margins (a
 * translation alone only moves its drawing). One listener, set for the whole app, is told when a
 * slide starts and ends; null tells nobody.
 */
public final class AnimationHelper {

	public enum Orientation {
		Vertical
	}

	public interface AnimationListener {
		void onAnimationStart();

		void onAnimationEnd();
	}

	private static AnimationListener listener;

	private AnimationHelper() {
	}

	public static void setListener(AnimationListener animationListener) {
		listener = animationListener;
	}

	/**
	 * A slide of view by the given deltas in pixels. When it ends, the view's top margin moves by
	 * the vertical distance (the bottom margin by its negative, so the view keeps its size). The
	 * orientation and screen height are taken in the callers' form and not needed for that.
	 */
	public static Animation createTranslate(final View view, final int fromX, final int toX,
			final int fromY, final int toY, final Orientation orientation, int screenHeight,
			int duration) {
		Animation animation = new TranslateAnimation(fromX, toX, fromY, toY);
		animation.setDuration(duration);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation a) {
				if (listener != null) {
					listener.onAnimationStart();
				}
			}

			@Override
			public void onAnimationRepeat(Animation a) {
			}

			@Override
			public void onAnimationEnd(Animation a) {
				view.clearAnimation();
				ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view
						.getLayoutParams();
				params.topMargin += toY - fromY;
				params.bottomMargin -= toY - fromY;
				view.setLayoutParams(params);
				if (listener != null) {
					listener.onAnimationEnd();
				}
			}
		});
		return animation;
	}
}
