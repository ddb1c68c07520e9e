/*
 * Closes the cross-promotion screen it was built with on any click of its view.
 */
package com.beldelin.puzzle.cross;

import android.view.View;

class BackClickListener implements View.OnClickListener
{
	private final CrossPromoteActivity activity;

	BackClickListener(CrossPromoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
