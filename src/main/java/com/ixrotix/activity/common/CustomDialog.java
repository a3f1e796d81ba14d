/*
 * Builds the app's own dialog: a Builder collects title, message and button texts with their
 * listeners, and create() loads layout custom_dialog without a title bar and fills it. A button
 * given no text is hidden, and a click calls its listener with the dialog and BUTTON_POSITIVE or
 * BUTTON_NEGATIVE, as a platform AlertDialog would. The dialog never closes itself on a click, so
 * each listener calls dismiss.
 */
package com.ixrotix.activity.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ixrotix.R;

/**
 * The app's dialog (layout custom_dialog): a title, a message and up to two buttons.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}

	/**
	 * Each setter returns the builder so calls chain; every field stays null until set.
	 */
	public static class Builder {
		private Context context;
		private String title, message, positiveText, negativeText;
		private DialogInterface.OnClickListener positive, negative;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positive = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negative = listener;
			return this;
		}

		public CustomDialog create() {
			CustomDialog dialog = new CustomDialog(context);
			// requestWindowFeature must come before setContentView, or the platform throws.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.custom_dialog);
			((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
			((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
			button(dialog, R.id.dialog_positive, positiveText, positive, DialogInterface.BUTTON_POSITIVE);
			button(dialog, R.id.dialog_negative, negativeText, negative, DialogInterface.BUTTON_NEGATIVE);
			return dialog;
		}

		/**
		 * which is captured so one listener shared by both buttons can tell them apart.
		 */
		private void button(final CustomDialog dialog, int id, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			Button button = (Button) dialog.findViewById(id);
			// A null text means the button was never set, so it is hidden; GONE also frees its
			// space in the layout.
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					listener.onClick(dialog, which);
				}
			});
		}
	}
}
