/*
 * Shows a seconds countdown in the wrapped TextView, writing each tick as text such as "5s" and
 * hiding the view once the count falls below zero.
 */
package unnamed;

import android.widget.TextView;

import com.obraren.sceneadsdk.adcore.utils.common.ViewUtils;

public class CountdownTextView extends TextCallback {
	public CountdownTextView(TextView tv) {
		super(tv);
	}

	@Override
	public void onTick(int secondsLeft) {
		TextView tv = this.getTextView();
		if (tv != null) {
			tv.setText(String.format("%ds", secondsLeft));
		}
		if (secondsLeft < 0) {
			ViewUtils.hide(tv);
		}
	}

}
