package info.androidx.cutediarymf.util;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slide animations shared by the flippers and image views. They are built once, when the class
 * is first used, so callers read the fields without any set-up call.
 *
 * The vertical pairs are used crosswise by their callers: a swipe up sets outToButtom as the in
 * animation and outToUp as the out animation, a swipe down sets inFromUp as the in animation and
 * inFromButtom as the out animation. So outToButtom enters from the bottom and inFromButtom leaves
 * through the bottom, which keeps both pages moving the same way.
 */
public class Kubun {

	private static final int DURATION = 300;

	/** Enters from the left edge. */
	public static Animation inFromLeft = slide(-1.0f, 0.0f, 0.0f, 0.0f);
	/** Enters from the right edge. */
	public static Animation inFromRight = slide(1.0f, 0.0f, 0.0f, 0.0f);
	/** Leaves through the left edge. */
	public static Animation outToLeft = slide(0.0f, -1.0f, 0.0f, 0.0f);
	/** Leaves through the right edge. */
	public static Animation outToRight = slide(0.0f, 1.0f, 0.0f, 0.0f);
	/** Enters from the top edge. */
	public static Animation inFromUp = slide(0.0f, 0.0f, -1.0f, 0.0f);
	/** Leaves through the top edge. */
	public static Animation outToUp = slide(0.0f, 0.0f, 0.0f, -1.0f);
	/** Enters from the bottom edge (used as an in animation). */
	public static Animation outToButtom = slide(0.0f, 0.0f, 1.0f, 0.0f);
	/** Leaves through the bottom edge (used as an out animation). */
	public static Animation inFromButtom = slide(0.0f, 0.0f, 0.0f, 1.0f);

	private static Animation slide(float fromX, float toX, float fromY, float toY) {
		Animation anim = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, fromX,
				Animation.RELATIVE_TO_PARENT, toX,
				Animation.RELATIVE_TO_PARENT, fromY,
				Animation.RELATIVE_TO_PARENT, toY);
		anim.setDuration(DURATION);
		return anim;
	}
}
