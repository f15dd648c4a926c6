/*
 * Shows the SMS-code step: a prompt with the phone number, an error line, and a row with a code
 * box and a countdown button. A static Handler ticks countDown once a second and rewrites the
 * button label. A click acts only when the label is one of the two request labels; it then
 * restarts a 60-second count and reports that label to the MobileLoginView listener. show(phone)
 * slides the rows in from the right and, when the slide ends, either resumes a countdown from the
 * send time stored in SharedPreferences or requests a new code. showFromPicValidCode slides in
 * from the left and starts a fresh count without a request.
 */
package com.obvevo.movie.account.ui.child.mobile;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ScreenAdapter;
import app.account.manager.AccountManager;
import app.analytics.EventTracker;

import com.obvevo.movie.R;
import com.obvevo.movie.account.ui.child.MobileLoginView;

import java.lang.ref.WeakReference;

/**
 * 输入验证码界面
 *
 */
public class InputValidCodeView  extends LinearLayout{

	/**
	 * Created in the constructor, so its ticks run on the looper of the thread that builds the
	 * view.
	 */
	public ValidCodeHandler mHandler;
	/**
	 * Holds the view weakly so pending delayed ticks do not keep it alive; a tick that arrives
	 * after the view is collected is dropped.
	 */
	public static class ValidCodeHandler extends Handler
	{
		public WeakReference<InputValidCodeView> viewRef;
		
		public ValidCodeHandler(InputValidCodeView view)
		{
			super();
			this.viewRef = new WeakReference<InputValidCodeView>(view);
		}
		@Override
		public void handleMessage(Message msg) {
			InputValidCodeView view =  viewRef.get();
			if(view==null)
				return ;
			if(msg.what == UPDATE_COUNT_DOWN)
			{
				// Decrements before testing, so the first tick shows one less than the value set:
				// a countDown of 60 displays 59. The tick that brings it to 0 shows the retry
				// label instead of 0 and schedules no further tick.
				if(--view.countDown>0)
				{
					view.getValidCodeBtn.setText(""+view.countDown+"秒后重试");
					// Dropping any pending tick before scheduling keeps a single one-second chain,
					// even when another immediate tick is sent mid-count, so the label never
					// speeds up.
					if(hasMessages(UPDATE_COUNT_DOWN))
						removeMessages(UPDATE_COUNT_DOWN);
					sendEmptyMessageDelayed(UPDATE_COUNT_DOWN, 1000);
				}else{
					view.getValidCodeBtn.setText("重新获取");
				}
			}
		}
		
	}
	public LinearLayout tipContent;
	public TextView teleohoneNum;
	public TextView errTip;
	public TextView inputText;
	public LinearLayout validCodeContent;
	public Button getValidCodeBtn;
	public final static int UPDATE_COUNT_DOWN = 1;
	/**
	 * Seconds left. It is set to a start value just before an immediate UPDATE_COUNT_DOWN is sent,
	 * and each tick decrements it.
	 */
	public int countDown;
	public MobileLoginView.MobileLoginViewClickListener clickListener;
	public String telephone;
	public InputValidCodeView(Context context, MobileLoginView.MobileLoginViewClickListener listener) {
		super(context);
		clickListener = listener;
		mHandler = new ValidCodeHandler(this);
		//垂直布局
		this.setOrientation(LinearLayout.VERTICAL);
		//添加提示
		tipContent = new LinearLayout(context);
		tipContent.setPadding(0, 0, 0, ScreenAdapter.scaleDesignPx(30));
		tipContent.setOrientation(HORIZONTAL);
		tipContent.setGravity(Gravity.CENTER_VERTICAL);
		this.addView(tipContent);
		tipContent.setVisibility(GONE);
		TextView tip  = new TextView(context);
		tip.setText("请输入验证码");
		tip.setTextSize(ScreenAdapter.dpToPx(36));
		tip.setTextColor(0xffffffff);
		tip.setPadding(0, 0, ScreenAdapter.scaleDesignPx(10), 0);
		tipContent.addView(tip);
		teleohoneNum = new TextView(context);
		teleohoneNum.setTextSize(ScreenAdapter.dpToPx(28));
		teleohoneNum.setTextColor(Color.parseColor("#66ffffff"));
		tipContent.addView(teleohoneNum);
		
		//错误提示
		errTip  = new TextView(context);
		errTip.setText("验证码错误");
		errTip.setPadding(0, 0, 0, ScreenAdapter.dpToPx(10));
		errTip.setTextColor(Color.parseColor("#FF0000"));
		errTip.setTextSize(ScreenAdapter.dpToPx(24));
		errTip.setVisibility(GONE);
		this.addView(errTip);
		//输入框	
		validCodeContent= new LinearLayout(context);
		validCodeContent.setGravity(Gravity.CENTER_VERTICAL);
		validCodeContent.setOrientation(HORIZONTAL);
		this.addView(validCodeContent);
		validCodeContent.setVisibility(GONE);
		inputText= new TextView(context);
		inputText.setSingleLine();
		inputText.setBackgroundResource(R.drawable.validcode_num_background);
		inputText.setMaxEms(10);
		inputText.setTextSize(ScreenAdapter.dpToPx(32));
		inputText.setTextColor(0xffffffff);
		inputText.setGravity(Gravity.CENTER);
		validCodeContent.addView(inputText, new ViewGroup.LayoutParams(ScreenAdapter.scaleDesignPx(386), ScreenAdapter.scaleDesignPx(86)));
		
		TextView line  = new TextView(context);
		validCodeContent.addView(line, new ViewGroup.LayoutParams(ScreenAdapter.scaleDesignPx(2), ScreenAdapter.scaleDesignPx(1)));
		
		this.getValidCodeBtn = new Button(context);
		getValidCodeBtn.setTextSize(ScreenAdapter.dpToPx(28));
		getValidCodeBtn.setBackgroundResource(R.drawable.validcode_btn_background_nofocus);
		getValidCodeBtn.setTextColor(Color.parseColor("#66ffffff"));
		getValidCodeBtn.setText("获取验证码");
		getValidCodeBtn.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					
					getValidCodeBtn.setBackgroundResource(R.drawable.validcode_btn_background_focus);
					getValidCodeBtn.setTextColor(android.graphics.Color.WHITE);
				} else {
					getValidCodeBtn.setBackgroundResource(R.drawable.validcode_btn_background_nofocus);
					getValidCodeBtn.setTextColor(Color.parseColor("#66ffffff"));
				}
	
			}
		});
		getValidCodeBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The label doubles as state. While counting it reads like 45秒后重试, which matches
				// neither branch, so clicks do nothing until the count ends.
				if ("获取验证码".equals(getValidCodeBtn.getText().toString())) {
					countDown = 60;
					mHandler.sendEmptyMessage(UPDATE_COUNT_DOWN);
					clickListener.click("获取验证码");
				}else if ("重新获取".equals(getValidCodeBtn.getText().toString()))
				{
					countDown = 60;
					mHandler.sendEmptyMessage(UPDATE_COUNT_DOWN);
					clickListener.click("重新获取");
				}
			}
		});
		// Digit keys pressed while the button has focus are forwarded as single-digit strings. For
		// example, KEYCODE_7 minus KEYCODE_0 gives 7, because Android's digit key codes are
		// consecutive.
		getValidCodeBtn.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(keyCode==KeyEvent.KEYCODE_0||keyCode==KeyEvent.KEYCODE_1||keyCode==KeyEvent.KEYCODE_2||
						keyCode==KeyEvent.KEYCODE_3||keyCode==KeyEvent.KEYCODE_4||keyCode==KeyEvent.KEYCODE_5||
						keyCode==KeyEvent.KEYCODE_6||keyCode==KeyEvent.KEYCODE_7||keyCode==KeyEvent.KEYCODE_8||keyCode==KeyEvent.KEYCODE_9)
				{
					if(event.getAction()==KeyEvent.ACTION_DOWN)
					{
						clickListener.click(String.valueOf(keyCode-KeyEvent.KEYCODE_0));
					}
					
					// Both down and up events are consumed, so each digit reaches the listener
					// once and has no default effect.
					return true;
				}
				return false;
			}
		});
		LayoutParams params = new LayoutParams(ScreenAdapter.scaleDesignPx(192), ScreenAdapter.scaleDesignPx(86));
		validCodeContent.addView (getValidCodeBtn,params);
	}
	/**
	 * 水平平移动画
	 */
	private void moveView(View view , int  start , int  end,AnimatorListener listener)
	{
		ObjectAnimator animator =  ObjectAnimator.ofFloat(view, "translationX",start, end);
		animator.setInterpolator(new DecelerateInterpolator());
		if(listener!=null )
			animator.addListener(listener);
		
		animator.setDuration(800);
		animator.start();
	}
	public String getInputText()
	{
		return inputText.getText().toString();
	}
	public void setInputText(String text)
	{
		inputText.setText(text);
	}
	/**
	 * 隐藏提示和输入框
	 */
	public void hide()
	{
		// Negative offsets slide the rows out to the left, the opposite side from show's entry on
		// the right.
		moveView(tipContent, 0, -ScreenAdapter.scaleDesignPx(700), null);
		postDelayed(new Runnable() {
			
			@Override
			public void run() {
				moveView(validCodeContent, 0, -ScreenAdapter.scaleDesignPx(700),new AnimatorListener() {
					
					@Override
					public void onAnimationStart(Animator arg0) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animator arg0) {
						
					}
					
					@Override
					public void onAnimationEnd(Animator arg0) {
						setVisibility(GONE);
					}
					
					@Override
					public void onAnimationCancel(Animator arg0) {
						
					}
				});
			}
		}, 100);
	}
	/**
	 * 需要指定手机号
	 * @param phone
	 */
	public void show(String phone)
	{
		this.telephone = phone;
		teleohoneNum.setText("(您的手机号:"+phone+")");
		this.setVisibility(VISIBLE);
		tipContent.setVisibility(VISIBLE);
		moveView(tipContent, ScreenAdapter.scaleDesignPx(700), 0, null);
		postDelayed(new Runnable() {
			
			@Override
			public void run() {
				validCodeContent.setVisibility(VISIBLE);
				moveView(validCodeContent, ScreenAdapter.scaleDesignPx(700), 0, new AnimatorListener() {
					
					@Override
					public void onAnimationStart(Animator arg0) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animator arg0) {
						
					}
					
					@Override
					public void onAnimationEnd(Animator arg0) {
						// A missing timestamp reads as 0, which always counts as older than a
						// minute.
						SharedPreferences preferences =  getContext().getSharedPreferences(AccountManager.PREFERENCE_NAME, Context.MODE_PRIVATE);
						long lastTime = preferences.getLong(AccountManager.LAST_SEND_TIME_KEY, 0);
						// For a send 15,900 ms ago, the long division gives 15 seconds, so
						// countDown becomes 45 and the first tick shows 44.
						if(System.currentTimeMillis()-lastTime<60*1000)
						{
							//一分钟的倒数尚未结束
							countDown = (int) (60-(System.currentTimeMillis()-lastTime)/1000);
							mHandler.sendEmptyMessage(UPDATE_COUNT_DOWN);
						}else{
							//重新发送
							countDown = 60;
							mHandler.sendEmptyMessage(UPDATE_COUNT_DOWN);
							// Only this branch asks the listener for a new code; the branch above
							// just resumes the displayed countdown.
							clickListener.click("获取验证码");
						}
					}
					
					@Override
					public void onAnimationCancel(Animator arg0) {
						
					}
				});
			}
		}, 100);
	}
	/**
	 * 显示错误信息提示
	 */
	public void showErrTip()
	{
		errTip.setVisibility(VISIBLE);
		ScreenAdapter.getInstance().shakeVertical(errTip).start();
		postDelayed(new Runnable() {
			
			@Override
			public void run() {
				errTip.setVisibility(GONE);
			}
		}, 2000);
	}
	/**
	 * 显示
	 */
	public void showFromPicValidCode()
	{
		setVisibility(VISIBLE);
		// Tracking failures are caught and printed so they cannot stop the view from appearing.
		try{
			EventTracker.getInstance().phonePictureVerifyPass();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		// Unlike show, this path starts a full 60-second count without checking the stored send
		// time and without calling the listener.
		countDown = 60;
		mHandler.sendEmptyMessage(UPDATE_COUNT_DOWN);
		tipContent.setVisibility(VISIBLE);
		// Negative start offsets bring both rows in from the left.
		moveView(tipContent, -ScreenAdapter.scaleDesignPx(700), 0, null);
		postDelayed(new Runnable() {
			
			@Override
			public void run() {
				validCodeContent.setVisibility(VISIBLE);
				moveView(validCodeContent, -ScreenAdapter.scaleDesignPx(700), 0, null);
			}
		}, 100);
	}
	public void startFocus()
	{
		// Focus on the button lets its key listener receive hardware digit presses.
		getValidCodeBtn.requestFocus();
	}
}
