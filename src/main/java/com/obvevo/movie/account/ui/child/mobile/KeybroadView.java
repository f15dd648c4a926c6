/*
 * Builds a 3-column, 4-row numeric keypad of KeybroadItemView keys and reports presses to a
 * KeyBroadListener by key name. Clicks and hardware digit keys both end in onClick with a name.
 * Pressing up on the top row calls onTopBound instead of moving focus. The bottom-right key is
 * kept in special so its label can be switched and it can be given focus.
 */
package com.obvevo.movie.account.ui.child.mobile;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import app.ScreenAdapter;

/**
 * 小键盘
 *
 */
public class KeybroadView  extends LinearLayout{
	public static interface KeyBroadListener
	{
		public void onClick(String key);
		
		public void onTopBound();
	}
	public KeyBroadListener onKeyBroadClickListener ;
	public KeybroadView(Context context,KeyBroadListener listener) {
		super(context);
		this.onKeyBroadClickListener = listener;
		this.setOrientation(LinearLayout.VERTICAL);
		
		
		for(int j=0;j<4;j++)
		{
			LinearLayout rowContainer = new LinearLayout(context);
			rowContainer.setOrientation(LinearLayout.HORIZONTAL);
			this.addView(rowContainer);
		
			for(int i = 1 ; i<=3;i++)
			{
				// The cell number j*3+i runs from 1 to 12 row by row. The last row gives 10, 11
				// and 12, which become 删除, 0 and 下一步, so the grid reads 1-2-3, 4-5-6, 7-8-9,
				// 删除-0-下一步.
				String tag = String.valueOf(j*3+i);
				if((j*3+i)==10)
					tag = "删除";
				else if((j*3+i)==11)
					tag = "0";
				else if((j*3+i)==12)
					tag = "下一步";
				// onClickListener and onKeyListener are field initializers, which Java runs before
				// this constructor body, so they are already set here even though they are
				// declared further down.
				KeybroadItemView itemView = new KeybroadItemView(context,tag,onClickListener,onKeyListener);	
				rowContainer.addView(itemView, new LinearLayout.LayoutParams(ScreenAdapter.scaleDesignPx(194), ScreenAdapter.scaleDesignPx(90)));
				if("下一步".equals(tag))
				{
					special = itemView;
				}
			}
		
		}
	}
	public KeybroadItemView special;//登录还是下一步需要改变，所以就引用一下，借助该引用进行改变
	
	public void setBtnIsLoginOrNext(String text)
	{
		special.setName(text);
	}
	public OnClickListener onClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Reports the key's name, so after setBtnIsLoginOrNext the bottom-right key reports
			// its new label.
			onKeyBroadClickListener.onClick(((KeybroadItemView)v).getName());
		}
	};
	public OnKeyListener onKeyListener = new OnKeyListener() {
		
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if(keyCode==KeyEvent.KEYCODE_DPAD_UP)
			{
				KeybroadItemView itemView = (KeybroadItemView) v;
				if(itemView.getName().equals("1")||itemView.getName().equals("2")||itemView.getName().equals("3"))
				{
					if(event.getAction()==KeyEvent.ACTION_DOWN)
					{
						onKeyBroadClickListener.onTopBound();
					}
					// Consuming the up press on 1, 2 and 3 stops the default focus search. Up on
					// any other key returns false below and moves focus normally.
					return true;
				}
			}
			else if(keyCode==KeyEvent.KEYCODE_0||keyCode==KeyEvent.KEYCODE_1||keyCode==KeyEvent.KEYCODE_2||
					keyCode==KeyEvent.KEYCODE_3||keyCode==KeyEvent.KEYCODE_4||keyCode==KeyEvent.KEYCODE_5||
					keyCode==KeyEvent.KEYCODE_6||keyCode==KeyEvent.KEYCODE_7||keyCode==KeyEvent.KEYCODE_8||keyCode==KeyEvent.KEYCODE_9)
			{
				if(event.getAction()==KeyEvent.ACTION_DOWN)
				{
					onKeyBroadClickListener.onClick(String.valueOf(keyCode-KeyEvent.KEYCODE_0));
				}
				
				return true;
			}
			

			return false;
		}
	};
	/**
	 * 让下一步或者登录获取焦点
	 */
	public void startEnsureFocus()
	{
		special.requestFocus();
	}
	
}
