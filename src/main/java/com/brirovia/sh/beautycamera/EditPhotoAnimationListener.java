/*
 * Animation callbacks for the edit screen. They disable the initial edit view while the animation
 * plays, and when it ends they slide in the oneToOne and rotate layouts unless the bottom menu is
 * showing.
 */
package com.brirovia.sh.beautycamera;

import android.view.View;
import android.view.animation.Animation;

class EditPhotoAnimationListener implements Animation.AnimationListener{

	final EditPhotoActivity activity;
	
	EditPhotoAnimationListener(EditPhotoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		this.activity.initEditView.setEnabled(false);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Later runs of the push-right-out animation start after a 500 ms delay.
		this.activity.pushRightOutAnim.setStartOffset(500);
		if (!this.activity.bottomMenuVisible) {
			this.activity.oneToOneLayout.startAnimation(this.activity.pushLeftInAnim);
			this.activity.oneToOneLayout.setVisibility(View.VISIBLE);
			this.activity.rotateLayout.startAnimation(this.activity.pushLeftInAnim);
			this.activity.rotateLayout.setVisibility(View.VISIBLE);
		}
		this.activity.initEditView.setEnabled(true);
		
	}
	
	
}
