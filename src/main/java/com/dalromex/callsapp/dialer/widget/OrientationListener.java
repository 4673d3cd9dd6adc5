/*
 * Turns raw sensor orientation into a snapped rotation of 0, 90 or 270 degrees. It keeps the
 * current value in the view's unusedCounter field and calls applyRotation only when that value
 * changes.
 */
package com.dalromex.callsapp.dialer.widget;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

final class OrientationListener extends OrientationEventListener {
	final VideoView view;
	
	OrientationListener(VideoView view, Context context) {
		super(context, SensorManager.SENSOR_DELAY_NORMAL);
		this.view = view;
	}
	
	@Override
	public final void onOrientationChanged(int orientation) {
		int newVal = view.unusedCounter;
		
		// Negative readings, reported when the orientation cannot be determined, are ignored. For
		// example, 80 gives 90, 350 gives 0, and 180 keeps the previous value.
		if (orientation >= 0) {
			// Snap to 0, 90 or 270 degrees; other angles keep the current rotation
			if (orientation <=  345 && orientation >= 15) {
				if (orientation > 75 && orientation < 105) 
					newVal = 90;
				else if (orientation > 255 && orientation < 285) 
					newVal = 270;
			} else
				newVal = 0;
			
			if (newVal != view.unusedCounter) {
				view.unusedCounter = newVal;
				view.applyRotation(view.unusedCounter);
			}
		}	
	}
}
