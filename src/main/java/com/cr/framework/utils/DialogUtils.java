/*
 * Builds and shows app-styled modal dialogs with an optional title, a content area and up to two
 * text buttons. Each showInfo variant inflates or creates a content view and passes it, with
 * button texts and handlers, to one of three alertDialog factories, then shows the result. The
 * factories construct a DefineDialog, hide or fill the title, configure each button and install
 * the content view. A null button text hides that button, and a button tap dismisses the dialog
 * before calling its MessageBoxHandler; the checkbox variant replaces those listeners so that
 * handlers also learn the checkbox state.
 */
package com.cr.framework.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cr.framework.R;

public abstract class DialogUtils {

	/**
	 * Resolves the string resource and delegates to the Yes/Cancel overload.
	 */
	public static synchronized void showInfo(Context context, int messageId, DialogUtils.MessageBoxHandler positiveHandler, DialogUtils.MessageBoxHandler negativeHandler) {
		showInfo(context, context.getString(messageId), positiveHandler, negativeHandler);
	}

	public static synchronized DefineDialog showInfo(Context context, String title,String messageLeft,String messageRight, String message, DialogUtils.MessageBoxHandler positiveHandler, DialogUtils.MessageBoxHandler negativeHandler) {
		// The literal true selects the primitive boolean overload below, not the Boolean one that
		// installs a back-key listener.
		return showInfo(context,title,messageLeft,messageRight, message, positiveHandler, negativeHandler,true);
	}

	public static synchronized DefineDialog showInfo(Context context, String title,String messageLeft,String messageRight, String message, DialogUtils.MessageBoxHandler positiveHandler, DialogUtils.MessageBoxHandler negativeHandler ,boolean isCancel) {
		// The message goes into the extra text layout and the buttons keep the given labels;
		// isCancel false stops the back key and outside taps from closing the dialog, so only the
		// buttons can.
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_extra_text, null);
		TextView textView = v.findViewById(R.id.extra_text);
		textView.setText(message);
		DefineDialog dialog = alertDialog(context,title,messageLeft, positiveHandler, messageRight, negativeHandler,v);
		dialog.setCancelable(isCancel);
		dialog.show();
		return dialog;
	}

	public static synchronized DefineDialog showInfo(Context context, int imgId,String messageLeft,String messageRight, DialogUtils.MessageBoxHandler positiveHandler, DialogUtils.MessageBoxHandler negativeHandler) {
		ImageView view = new ImageView(context);
		view.setImageResource(imgId);
		// Fixed 340 by 260 pixel image box, centred horizontally, in a dialog with the title
		// hidden.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(340, 260);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		view.setLayoutParams(layoutParams);
		DefineDialog dialog = alertDialogWithoutTitle(context,messageLeft, positiveHandler, messageRight, negativeHandler,view);
		dialog.setCancelable(true);
		dialog.show();
		return dialog;
	}

	/**
	 * Reaching this overload needs a Boolean object, and a null isExit fails on unboxing. With
	 * true, the back key dismisses the dialog directly instead of cancelling it, so any cancel
	 * listener is skipped.
	 */
	public static synchronized DefineDialog showInfo(Context context, String title,String messageLeft,String messageRight, String message, DialogUtils.MessageBoxHandler positiveHandler, DialogUtils.MessageBoxHandler negativeHandler, Boolean isExit) {
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_extra_text, null);
		TextView textView = v.findViewById(R.id.extra_text);
		textView.setText(message);
		DefineDialog dialog = alertDialog(context,title,messageLeft, positiveHandler, messageRight, negativeHandler,v);
		if(isExit){
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if(keyCode == KeyEvent.KEYCODE_BACK){
						dialog.dismiss();
						return true;
					}
					return false;
				}
			});
		}

		dialog.setCancelable(true);
		dialog.show();
		return dialog;
	}
	
	public static synchronized void showInfo(Context context, String message, DialogUtils.MessageBoxHandler positiveHandler, DialogUtils.MessageBoxHandler negativeHandler) {
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_extra_text, null);
		TextView textView = v.findViewById(R.id.extra_text);
		textView.setText(message);
		// Uses the dialog_YES and dialog_CANCEL strings as labels; this factory leaves the title
		// view as the layout defines it.
		DefineDialog dialog = alertDialog(context,context.getString(R.string.dialog_YES),
				positiveHandler, context.getString(R.string.dialog_CANCEL), negativeHandler,v);
		dialog.show();
	}
	
	public static synchronized void showInfo(Context context, String message) {
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_extra_text, null);
		TextView textView = v.findViewById(R.id.extra_text);
		textView.setText(message);
		// Only one button: the right text is null, so that button is hidden, and the left one just
		// dismisses.
		DefineDialog dialog = alertDialog(context,context.getString(R.string.dialog_YES),
				null, null, null,v);
		dialog.show();
	}

	public static synchronized void showInfo(Context context,int messageId, boolean canceledOnTouchOutside) {
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_extra_text, null);
		TextView textView = v.findViewById(R.id.extra_text);
		textView.setText(context.getString(messageId));
		// Both button texts are null, so there are no buttons. Unless the caller says no, the
		// user closes the dialog by tapping outside it.
		DefineDialog dialog = alertDialogWithoutTitle(context,null,
				null, null, null,v);
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		dialog.show();
	}

	public static synchronized void showInfo(Context context, String message,MessageBoxHandler handler) {
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_extra_text, null);
		TextView textView = v.findViewById(R.id.extra_text);
		textView.setText(message);
		// A single confirm button whose tap dismisses the dialog, then runs handler if it is not
		// null.
		DefineDialog dialog = alertDialog(context,context.getString(R.string.dialog_YES),
				handler, null, null,v);
		dialog.show();
	}
	

	public static synchronized void showInfo(Context context, int messageId) {
		showInfo(context,context.getString(messageId));
	}

    public static synchronized void showInfo(Context context, String message,String positive ,MessageBoxHandler handler) {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_extra_text, null);
        TextView textView = v.findViewById(R.id.extra_text);
        textView.setText(message);
        // Like the handler overload above, but the caller supplies the button label.
        DefineDialog dialog = alertDialog(context,positive,
                handler, null, null,v);
        dialog.show();
    }
	
	public static synchronized DefineDialog showInfoWithCheckBox(Context context,String alert, String checkBoxText, String messageLeft,String messageRight,final MessageBoxHandler positiveHandler, final MessageBoxHandler negativeHandler) {
		// The empty title makes alertDialog hide the title view.
		return showInfoWithCheckBox(context,"",alert,checkBoxText,messageLeft,messageRight,positiveHandler,negativeHandler,true);
	}

	public static synchronized DefineDialog showInfoWithCheckBox(Context context,String title,String alert, String checkBoxText, String messageLeft,String messageRight,final MessageBoxHandler positiveHandler, final MessageBoxHandler negativeHandler) {
		return showInfoWithCheckBox(context,title,alert,checkBoxText,messageLeft,messageRight,positiveHandler,negativeHandler,true);
	}

	public static synchronized DefineDialog showInfoWithCheckBox(Context context,String title,String alert, String checkBoxText, String messageLeft,String messageRight,final MessageBoxHandler positiveHandler, final MessageBoxHandler negativeHandler,boolean isCancel) {
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_extra_checkbox, null);
		// Makes the checkbox row visible, and the box starts unchecked.
		v.findViewById(R.id.extra_cb_layout).setVisibility(View.VISIBLE);
		TextView alertText = v.findViewById(R.id.extra_text);
		alertText.setText(alert);
		TextView cbText = v.findViewById(R.id.extra_cb_text);
		cbText.setText(checkBoxText);
		final CheckBox checkBox = v.findViewById(R.id.extra_cb);
		checkBox.setChecked(false);
		// Tapping the label text also toggles the box, so the label acts as part of the checkbox.
		cbText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkBox.setChecked(!checkBox.isChecked());
			}
		});

		// This must come before the lines below: they replace the listeners that setLeftButton and
		// setRightButton installed, so handlers receive commandHandler(boolean) with the checkbox
		// state instead of the no-argument call.
		final DefineDialog dialog = alertDialog(context,title,messageLeft, positiveHandler, messageRight, negativeHandler,v);
		dialog.setCancelable(isCancel);
		dialog.getLeftButton().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Dismiss first, then report the box state, for example commandHandler(true) when
				// it is ticked.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				if (positiveHandler != null) {
					positiveHandler.commandHandler(checkBox.isChecked());
				}
			}
		});
		dialog.getRightButton().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				if (negativeHandler != null) {
					negativeHandler.commandHandler(checkBox.isChecked());
				}
			}
		});
		// Gives the left button initial focus for key navigation.
		dialog.getLeftButton().requestFocus();
		dialog.show();
		return dialog;
	}

	/**
	 * Titleless factory used by the button-only overloads; it never touches the title view, so
	 * whatever the layout shows there stays.
	 */
	private static synchronized DefineDialog alertDialog(Context context,
			String messageLeft,
			final DialogUtils.MessageBoxHandler positiveHandler, String messageRight,
			final DialogUtils.MessageBoxHandler negativeHandler,View view) {
		DefineDialog dialog = new DefineDialog(context);
		dialog.setLeftButton(messageLeft, positiveHandler);
		dialog.setRightButton(messageRight, negativeHandler);
		dialog.addExtraView(view);
		return dialog;
	}

	public static synchronized DefineDialog alertDialog(Context context,
			String title,
			String messageLeft,
			final DialogUtils.MessageBoxHandler positiveHandler, String messageRight,
			final DialogUtils.MessageBoxHandler negativeHandler,View view) {
		DefineDialog dialog = new DefineDialog(context);
		// A null or empty title hides the title view entirely instead of leaving a blank line.
		if(title!=null && !"".equals(title)){
			((TextView)dialog.findViewById(R.id.title)).setText(title);
		}else{
			((TextView)dialog.findViewById(R.id.title)).setVisibility(View.GONE);
		}
		dialog.setLeftButton(messageLeft, positiveHandler);
		dialog.setRightButton(messageRight, negativeHandler);
		dialog.addExtraView(view);
		return dialog;
	}

	/**
	 * Always hides the title; used by the image dialog and the buttonless message dialog.
	 */
	private static synchronized DefineDialog alertDialogWithoutTitle(Context context,
														 String messageLeft,
														 final DialogUtils.MessageBoxHandler positiveHandler, String messageRight,
														 final DialogUtils.MessageBoxHandler negativeHandler,View view) {
		DefineDialog dialog = new DefineDialog(context);
		dialog.findViewById(R.id.title).setVisibility(View.GONE);
		dialog.setLeftButton(messageLeft, positiveHandler);
		dialog.setRightButton(messageRight, negativeHandler);
		dialog.addExtraView(view);
		return dialog;
	}

	/**
	 * Dialog built on the app's dialog layout; the constructor looks up the title, the two buttons
	 * and the extra container once and keeps them in fields for the factories and getters.
	 */
	public static class DefineDialog extends Dialog {

		protected DefineDialog(Context context) {
			super(context, R.style.AlertDlgStyle);
			// Window features must be requested before setContentView, or Android throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.dialog);
			titleTxt = findViewById(R.id.title);
			leftButton = findViewById(R.id.dialog_left);
			rightButton = findViewById(R.id.dialog_right);
			extraLayout = findViewById(R.id.dialog_extra_layout);
		}

		private void addExtraView(View v) {
			// Clearing first keeps at most one extra view, so a second call replaces the first.
			extraLayout.removeAllViews();
			extraLayout.addView(v);
			extraView = v;
		}

		private void setLeftButton(String message, final DialogUtils.MessageBoxHandler positiveHandler) {
			// Null text hides the button and leaves any earlier listener in place; otherwise the
			// button is shown and a tap dismisses the dialog before calling the handler's
			// no-argument commandHandler.
			if (message == null) {
				leftButton.setVisibility(View.GONE);
			} else {
				leftButton.setVisibility(View.VISIBLE);
				leftButton.setText(message);
				leftButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						DefineDialog.this.dismiss();
						if (positiveHandler != null)
							positiveHandler.commandHandler();
					}
				});
			}
		}

		private void setRightButton(String message, final DialogUtils.MessageBoxHandler negativeHandler) {
			// Mirrors setLeftButton for the right button and the negative handler.
			if (message == null) {
				rightButton.setVisibility(View.GONE);
			} else {
				rightButton.setVisibility(View.VISIBLE);
				rightButton.setText(message);
				rightButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						DefineDialog.this.dismiss();
						if (negativeHandler != null)
							negativeHandler.commandHandler();
					}
				});
			}
		}

		/**
		 * Exposed so that callers can restyle buttons or override their click listeners, as
		 * showInfoWithCheckBox does.
		 */
		public TextView getLeftButton() {
			return this.leftButton;
		}

		public TextView getRightButton() {
			return this.rightButton;
		}

		/**
		 * Returns the view last passed to addExtraView, or null before any.
		 */
		public View getExtraView() {
			return this.extraView;
		}

		public void setTitleColor(int color){
			titleTxt.setTextColor(color);
		}
		
		private TextView leftButton;
		
		private TextView rightButton;
		
		private TextView titleTxt;
		
		private LinearLayout extraLayout;

		private View extraView;
		
	}

	/**
	 * Handler base with empty defaults, so a caller overrides only the form its dialog calls: the
	 * no-argument one from ordinary buttons, or the boolean one from the checkbox dialog.
	 */
	public static abstract class MessageBoxHandler {
		public void commandHandler() {
		}

		public void commandHandler(String msg, int keyID) {
		}
		
		public void commandHandler(boolean check) {
		} 
	}
}
