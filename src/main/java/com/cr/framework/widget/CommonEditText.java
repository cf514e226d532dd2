/*
 * Builds a compound input field from an inflated layout: an EditText with an underline, an
 * optional left icon or left text, a clear button and a password-visibility toggle. initView reads
 * the styled attributes, wires the child views, and registers this widget as both the text watcher
 * and the click listener. The focus listener and onTextChanged together decide when the clear
 * button shows, and it shows only while isClear is set and the field holds text. Clicks on the
 * clear button empty the field, and clicks on the toggle switch between hidden and visible
 * password input types.
 */
package com.cr.framework.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cr.framework.R;

public class CommonEditText extends RelativeLayout implements TextWatcher,
		View.OnClickListener {
	
	private EditText mEditText;

	private ImageView mChangePasswordImageView;
	private ImageView mClearImageView;

	private TextView mLeftTextView;
	private ImageView mLeftImageView;

	private View mLineView;

	private TextView mLabel;

	/** 是否显示清除按钮 */
	private boolean isClear;
	/** 输入框提示信息 */
	private String mHint;
	/**
	 * Zero, the default, means no limit; only a positive value installs a LengthFilter.
	 */
	private int maxLength;

	/**
	 * Used to resolve string resources in setLeftText(int) and setText(int).
	 */
	private Context mContext;

	public void setOnTextChangeListener(
			onTextChangeListener onTextChangeListener) {
		this.onTextChangeListener = onTextChangeListener;
	}

	/**
	 * The left icon and the left text exclude each other: showing one hides the other.
	 */
	public void setLeftImageDrawable(int leftdrawable) {

		if (mLeftTextView.getVisibility() == View.VISIBLE) {

			mLeftTextView.setVisibility(View.GONE);

		}

		mLeftImageView.setImageResource(leftdrawable);

		mLeftImageView.setVisibility(View.VISIBLE);

	}

	public void setLeftText(String text) {

		// Null or empty text leaves both left views as they are, so initView's call with an absent
		// attribute changes nothing.
		if (text != null && !text.equals("")) {

			if (mLeftImageView.getVisibility() == View.VISIBLE) {

				mLeftImageView.setVisibility(View.GONE);

			}

			mLeftTextView.setText(text);

			mLeftTextView.setVisibility(View.VISIBLE);

		}

	}

	public void setLeftText(int res) {

		setLeftText(mContext.getString(res));

	}

	private onTextChangeListener onTextChangeListener;

	public CommonEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public CommonEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}

	public CommonEditText(Context context) {
		// Passes null attributes, so every styled value below falls back to its default.
		super(context, null);
		initView(context, null);
	}

	private void initView(Context context, AttributeSet attrs) {

		this.mContext = context;

		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.CommonEditText);

		/* 是否显示密码切换按钮 */
		final boolean isShowPassword = ta.getBoolean(
				R.styleable.CommonEditText_isShowPassword, false);

		/* 是否显示清除按钮 */
		isClear = ta.getBoolean(R.styleable.CommonEditText_isClear, false);
		/* 提示信息 */
		mHint = ta.getString(R.styleable.CommonEditText_hint);
		/* 最大长度 */
		maxLength = ta.getInt(R.styleable.CommonEditText_maxLength, 0);

		// -1 marks an absent attribute; the leftImage and minWidth checks later test for it.
		int leftImage = ta.getResourceId(
				R.styleable.CommonEditText_leftImage, -1);

		String leftText = ta.getString(R.styleable.CommonEditText_leftText);

		int minWidth = ta.getDimensionPixelSize(
				R.styleable.CommonEditText_leftTextMinWidth, -1);
		
		/* 左标题提示栏字体颜色 */
		int leftTextColor = ta.getColor(
				R.styleable.CommonEditText_leftTextColor,
				getResources().getColor(android.R.color.black));
		/* 默认输入字体颜色 */
		int editTextColor = ta.getColor(
				R.styleable.CommonEditText_commonEditTextColor,
				getResources().getColor(android.R.color.black));

		/* label 字体颜色，默认黑色 */
		int labelTextColor = ta.getColor(
				R.styleable.CommonEditText_labelTextColor,
				getResources().getColor(android.R.color.black));

		/* 获取焦点 */
		final int lineColorFocused = ta.getColor(
				R.styleable.CommonEditText_lineColor_focus,
				getResources().getColor(android.R.color.holo_red_light));

		/* 未获取焦点 */
		final int lineColorFocusedNor = ta.getColor(
				R.styleable.CommonEditText_lineColor_focus_nor,
				getResources().getColor(android.R.color.darker_gray));

		/* 左边文本字体大小，默认15 */
		float leftTextSize = ta.getDimension(
				R.styleable.CommonEditText_leftTextSize, 15f);

		// Dimensions are read in pixels and applied later with COMPLEX_UNIT_PX, so the default of
		// 15 means 15 pixels, not 15 sp.
		float editTextSize = ta.getDimension(
				R.styleable.CommonEditText_editTextSize, 15f);

		// The raw integer flags from the attribute go unchanged to the EditText.
		int inputType = ta.getInt(R.styleable.CommonEditText_inputType,
				InputType.TYPE_CLASS_TEXT);

		String digits = ta.getString(R.styleable.CommonEditText_digits);
		
		// All attribute values are copied into locals first, because the TypedArray must not be
		// read after recycle.
		ta.recycle();

		// Inflates the layout into this view, so the findViewById calls below resolve the ids
		// among its children.
		View.inflate(context, R.layout.view_common_edittext, this);

		mEditText = findViewById(R.id.common_edittext);

		mLineView = findViewById(R.id.common_line);

		mClearImageView = findViewById(R.id.common_clear);

		mChangePasswordImageView = findViewById(R.id.common_show_change_password);

		mLeftImageView = findViewById(R.id.common_left_ImageView);

		mLeftTextView = findViewById(R.id.common_left_TextView);

		mLabel = findViewById(R.id.common_label);
		
		mEditText.setInputType(inputType);
		
		if (!TextUtils.isEmpty(digits)){
			// Replaces the key listener so only the listed characters can be typed.
			mEditText.setKeyListener(DigitsKeyListener.getInstance(digits));
		}
		
		if (minWidth != -1)
			mLeftTextView.setMinWidth(minWidth);

		if (isShowPassword) {
			/* 显示密码切换按钮 */
			mChangePasswordImageView.setVisibility(View.VISIBLE);

			// The click goes to onClick, which dispatches by view id.
			mChangePasswordImageView.setOnClickListener(this);

			// Starts with the hidden-password icon; changeShowPassword judges the state from the
			// input type, not from this image.
			mChangePasswordImageView.setImageResource(R.mipmap.ic_pwd_unvisible);

		} else {

			/* 隐藏密码切换按钮 */
			mChangePasswordImageView.setVisibility(View.GONE);
		}

		// Without isClear the clear button gets no click listener here, and both visibility rules
		// keep it hidden.
		if (isClear) {

			/* 清空输入框 */
			mClearImageView.setOnClickListener(this);

		}

		// The underline starts in the unfocused color until focus changes.
		mLineView.setBackgroundColor(lineColorFocusedNor);
		
		mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean focus) {

				if (focus) {
					mLineView.setBackgroundColor(lineColorFocused);
					mEditText.requestFocus();
				} else {

					mLineView.setBackgroundColor(lineColorFocusedNor);
				}

				if (isClear) {

					// Matches the rule in onTextChanged but also requires focus, so losing focus
					// hides the button even when text remains.
					if (focus && mEditText.getText().length() > 0) {
						mClearImageView.setVisibility(View.VISIBLE);
					} else {
						mClearImageView.setVisibility(View.GONE);
					}
				} else {
					mClearImageView.setVisibility(View.GONE);
				}
			}
		});
		
		if (null != mHint && !mHint.equals("")) {

			mEditText.setHint(mHint);
		}

		if (maxLength > 0) {
			// setFilters replaces any filters already on the EditText.
			mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });//限制长度
		}
		
		if (leftImage != -1) {
			setLeftImageDrawable(leftImage);
		}
		
		// Runs after the image setup, so non-empty left text wins and hides a configured left
		// image.
		setLeftText(leftText);
		
		mLeftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize);
		
		mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, editTextSize);

		mLeftTextView.setTextColor(leftTextColor);
		
		mEditText.setTextColor(editTextColor);

		mLabel.setTextColor(labelTextColor);

		mEditText.addTextChangedListener(this);
	}

	/**
	 * 显示清除按钮
	 */
	public void showClearImageView() {
		// The watcher is registered once, however often this runs. Button visibility still
		// follows isClear.
		mEditText.removeTextChangedListener(this);
		mEditText.addTextChangedListener(this);
		mClearImageView.setOnClickListener(this);
	}

	public void cancelClearImageView() {
		// After removal, typing neither calls the change listener nor updates the clear button.
		mEditText.removeTextChangedListener(this);

	}

	/**
	 * 显示密码切换按钮并切换密码显示状态
	 */
	public void showChangePasswordImageView() {
		// Also flips the current password state, so two calls in a row return visibility to where
		// it started.
		mChangePasswordImageView.setVisibility(View.VISIBLE);
		changeShowPassword();

	}

	public void cancelChangePasswordImageView() {
		mChangePasswordImageView.setVisibility(View.GONE);

	}

	/**
	 * Only an input type exactly equal to text plus password counts as hidden; any other value,
	 * including one with extra flags, is set to a text password by the else branch.
	 */
	public void changeShowPassword() {
		// 如果当前输入类型为密码框

		if (mEditText.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {

			mEditText.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			mChangePasswordImageView.setImageResource(R.mipmap.ic_pwd_visible);
		} else {
			mEditText.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			mChangePasswordImageView.setImageResource(R.mipmap.ic_pwd_unvisible);
		}
		// 切换后将EditText光标置于末尾
		CharSequence charSequence = mEditText.getText();
		if (charSequence instanceof Spannable) {
			Spannable spanText = (Spannable) charSequence;
			Selection.setSelection(spanText, charSequence.length());
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// The listener gets every change, including the clear button's setText(""), which arrives
		// as an empty sequence.
		if (onTextChangeListener != null) {

			onTextChangeListener.onTextChange(s);
		}

		// Unlike the focus listener, this rule does not check focus.
		if (s.length() > 0 && isClear) {

			mClearImageView.setVisibility(View.VISIBLE);

		} else {

			mClearImageView.setVisibility(View.GONE);

		}

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == R.id.common_clear) {
			// Setting empty text fires onTextChanged, which hides the clear button because the
			// length is now zero.
			mEditText.setText("");
		} else if (id == R.id.common_show_change_password) {
			changeShowPassword();
		}
	}

	public EditText getEditText() {

		return this.mEditText;
	}

	public void setText(String text) {

		mEditText.setText(text);
	}

	public void setText(int res) {

		mEditText.setText(mContext.getString(res));
	}

	public String getText() {
		// Trims the result, so "  ab " returns "ab"; getEditText gives access to the untrimmed
		// text.
		return mEditText.getText().toString().trim();
	}

	public void moveCursor() {

		int length = mEditText.getText().length();

		// Empty text leaves the selection unchanged.
		if (length > 0) {

			mEditText.setSelection(length);

		}

	}

	private void setlabelText() {

		String hint = this.mEditText.getHint().toString();

		if (!TextUtils.isEmpty(hint)) {

			mLabel.setVisibility(View.VISIBLE);
			mLabel.setText(hint);

		}

	}

	private void hideLabel() {

		// INVISIBLE keeps the label's space in the layout, unlike GONE.
		mLabel.setVisibility(View.INVISIBLE);

	}

	/**
	 * Called from onTextChanged with the current text on each change while this widget is
	 * registered as the watcher.
	 */
	public interface onTextChangeListener {

		void onTextChange(CharSequence s);

	}

	public void setError(String error) {

		// Shows the platform error indicator and message on the inner EditText.
		mEditText.setError(error);
	}

}
