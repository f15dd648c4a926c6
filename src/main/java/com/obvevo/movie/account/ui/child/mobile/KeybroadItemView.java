/*
 * One focusable key of the on-screen keypad. It shows its label, hands clicks and key events to
 * the listeners its owner passes in, and swaps its background and text color on focus. getBack
 * chooses the rounded corner from the label, so the four corner keys of the grid form the rounded
 * outer corners of the pad. The name field is what the owner reads back on a click, and setName
 * changes both it and the shown text.
 */
package com.obvevo.movie.account.ui.child.mobile;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.ScreenAdapter;

import com.obvevo.movie.R;
import com.obbetia.ui.api.ROUNDTYPE;
import com.obbetia.ui.api.SkyGradientShapeDrawable;

/**
 * 虚拟键盘的Item
 *
 */
public class KeybroadItemView extends TextView{

	public String name ;
	public KeybroadItemView(Context context ,final String text, OnClickListener onClickListener,OnKeyListener onKeyListener) {
		super(context);
		setFocusable(true);
		setClickable(true);
		this.name = text;
		setGravity(Gravity.CENTER);
		setText(text);
		setTextSize(ScreenAdapter.dpToPx(32));
		setTextColor(Color.parseColor("#99FFFFFF"));
		setBackground(getBack(text, false));
		this.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Uses the label given to the constructor, not the current name. A key renamed
				// with setName therefore keeps its original corner shape.
				setBackground(getBack(text, hasFocus));
				if(hasFocus)
					setTextColor(Color.parseColor("#FFFFFF"));
				else
					setTextColor(Color.parseColor("#99FFFFFF"));
			}
		});
	
		setOnClickListener(onClickListener);
		setOnKeyListener(onKeyListener);
	}
	
	/**
	 * 获取当前item应该使用的背景
	 */
	private SkyGradientShapeDrawable getBack(String text,boolean isFocus)
	{
		SkyGradientShapeDrawable drawable = new SkyGradientShapeDrawable(getContext());
		
		if(isFocus)
			drawable.setGradientColors(getResources().getColor(R.color.checked_login_color),getResources().getColor(R.color.checked_login_color));
		else
			drawable.setGradientColors(Color.parseColor("#1AFFFFFF"),Color.parseColor("#1AFFFFFF"));
		
		drawable.setCornerRadiu(ScreenAdapter.scaleDesignPx(8));
		drawable.setStroke(ScreenAdapter.scaleDesignPx(1), Color.TRANSPARENT);
		// Only these labels get a rounded corner: for example, 1 gets the top-left corner and 删除
		// the bottom-left one. Every other key falls to the last branch, where the radius is reset
		// to 0 and its corners are square.
		if("1".equals(text))
		{
			drawable.setRoundType(ROUNDTYPE.LEFT_TOP);
		}else if("3".equals(text)){
			drawable.setRoundType(ROUNDTYPE.RIGHT_TOP);
		}else if("删除".equals(text)){
			drawable.setRoundType(ROUNDTYPE.LEFT_BOTTOM);
		}else if("下一步".equals(text)||"登录".equals(text)){
			drawable.setRoundType(ROUNDTYPE.RIGHT_BOTTOM);
		}else
		{
			drawable.setCornerRadiu(0);
			drawable.setRoundType(ROUNDTYPE.ALL);
		}
		return drawable;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
		setText(name);
	}
}
