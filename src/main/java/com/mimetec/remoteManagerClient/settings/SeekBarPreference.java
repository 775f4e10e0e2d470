/*
 * Shows an integer setting as a slider in a preference list and saves it to the default shared
 * preferences under the preference key. The constructor takes the range and start value from XML
 * attributes. onCreateView builds the row and loads any stored value over that start. The value is
 * written back only when a drag ends. contains tests a vertical position against the inflated row,
 * so onCreateView must have run first.
 */
package com.mimetec.remoteManagerClient.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mimetec.remoteManagerClient.R;

public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {

	private		int		currentValue;

	private		SeekBar	bar;
	private		int		max;

	private		RelativeLayout view;

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without a max attribute the range is 0 to 99. Without progress the start is half of max,
		// so 49 by default.
		max = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "max", 99);
		currentValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "progress", max / 2);
		Log.d("SeekBarPreference", "max = " + max + ", currentValue " + currentValue);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		view = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.seek_bar_preference_layout, null);
		((TextView) view.findViewById(R.id.title)).setText(getTitle());

		bar = (SeekBar) view.findViewById(R.id.seekBar);
		bar.setMax(max);

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getContext());
		// A stored value takes priority, and the XML start value is used only when the key has
		// never been saved.
		currentValue = settings.getInt(getKey(), currentValue);
		bar.setProgress(currentValue);
		bar.setOnSeekBarChangeListener(this);

		return view;
	}

	public boolean contains(float x, float y){
		Rect rect = new Rect();
		view.getHitRect(rect);
		// Only y decides the result, because the horizontal coordinate tested is the row's own
		// centre.
		return rect.contains(rect.centerX(),(int) y);
	}


	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar sb) {
		currentValue = sb.getProgress();
		updatePreference(currentValue);
	}

	private void updatePreference(int newValue) {
		SharedPreferences.Editor editor = getEditor();
		editor.putInt(getKey(), newValue);
		editor.commit();

	}
}
