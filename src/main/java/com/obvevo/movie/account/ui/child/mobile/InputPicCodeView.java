/*
 * Shows the picture-captcha step: a prompt row, an error line, and a row holding a text box, a
 * small spacer and an image loaded from a URL. show first rewrites the image host when an image
 * server address is set. If the view is already visible, it only reloads the image. Otherwise it
 * reveals the view and slides the prompt, then the input row, in from the right. hide slides both
 * rows further right and sets the view GONE when the second slide ends. showErrTip flashes the
 * error text for two seconds.
 */
package com.obvevo.movie.account.ui.child.mobile;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ScreenAdapter;
import app.imageloader.ImageLoaderManager;
import app.setting.server.ServerAddressManager;
import app.ui.ToastManager;

import com.obvevo.movie.R;

/**
 * 图形验证码界面
 *
 */
public class InputPicCodeView  extends LinearLayout{

	public LinearLayout tipContent;
	public TextView errTip;
	public TextView inputText;
	public LinearLayout validCodeContent;
	public View picCode;
	
	
	public InputPicCodeView(Context context) {
		super(context);
		
		//垂直布局
		this.setOrientation(LinearLayout.VERTICAL);
		//添加提示
		tipContent = new LinearLayout(context);
		tipContent.setPadding(0, 0, 0, ScreenAdapter.scaleDesignPx(30));
		tipContent.setOrientation(HORIZONTAL);
		tipContent.setGravity(Gravity.CENTER_VERTICAL);
		this.addView(tipContent);
		// Stays GONE until show makes it visible, so the first show does not start with this row
		// already on screen.
		tipContent.setVisibility(GONE);
		TextView tip  = new TextView(context);
		tip.setText("请输入图形验证码");
		tip.setTextSize(ScreenAdapter.dpToPx(36));
		tip.setTextColor(0xffffffff);
		tipContent.addView(tip);
		//错误提示
		errTip  = new TextView(context);
		errTip.setText("验证码错误");
		errTip.setPadding(0, 0, 0, ScreenAdapter.dpToPx(10));
		errTip.setTextColor(getResources().getColor(R.color.checked_login_color));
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
		// An empty 2 by 1 TextView whose only role is a small gap between the code box and the
		// image.
		validCodeContent.addView(line, new ViewGroup.LayoutParams(ScreenAdapter.scaleDesignPx(2), ScreenAdapter.scaleDesignPx(1)));
		
		
		// The image loader supplies this target view; show later loads the captcha into it through
		// into(picCode).
		picCode = ImageLoaderManager.getImageLoader().getView(context);
		LayoutParams params = new LayoutParams(ScreenAdapter.scaleDesignPx(192), ScreenAdapter.scaleDesignPx(86));
		validCodeContent.addView (picCode,params);
	}

	/**
	 * 水平平移动画
	 */
	private void moveView(View view , int  start , int  end,AnimatorListener listener)
	{
		// Slides by translationX over 800 ms with deceleration. Positive offsets lie to the right,
		// so 700 to 0 design pixels enters from the right.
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
		moveView(tipContent, 0, ScreenAdapter.scaleDesignPx(700), null);
		postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// The row is made visible before its slide so the animation is seen even if the
				// row was still GONE.
				validCodeContent.setVisibility(VISIBLE);
				moveView(validCodeContent, 0, ScreenAdapter.scaleDesignPx(700),new AnimatorListener() {
					
					@Override
					public void onAnimationStart(Animator arg0) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animator arg0) {
						
					}
					
					@Override
					public void onAnimationEnd(Animator arg0) {
						// The whole view goes GONE only when the input row's slide ends, not when
						// the prompt's slide ends.
						setVisibility(GONE);
					}
					
					@Override
					public void onAnimationCancel(Animator arg0) {
						
					}
				});
			}
		}, 100);
	}
	
	public void show(String imageUrl)
	{
		String url = imageUrl;
		// A null or empty image server address leaves the given URL unchanged.
		if(!TextUtils.isEmpty(ServerAddressManager.getInstance().getImageServerUrl())){
			//替换图片的域名
			url = ServerAddressManager.getInstance().replaceImgHost(url, ServerAddressManager.getInstance().getImageServerUrl());
		}
		// The view's own visibility is the only state used to tell a first display from a repeated
		// call.
		if(getVisibility()==VISIBLE)
		{
			//如果本身显示的是验证码界面，那么说明验证码错误
			ImageLoaderManager
					.getImageLoader()
					.with(getContext())
					.load(url)
					.resize(ScreenAdapter.scaleDesignPx(192),
							ScreenAdapter.scaleDesignPx(86)).setScaleType(ImageView.ScaleType.FIT_XY)
					.setRightTopCorner(ScreenAdapter.scaleDesignPx(8)).setRightBottomCorner(ScreenAdapter.scaleDesignPx(8)).into(picCode);
			ToastManager.getInstance().show("手机号或验证码错误，请检查");
			return ;
		}
		// From here on, any later show call takes the reload branch above until hide sets the view
		// GONE.
		this.setVisibility(VISIBLE);
		
		ImageLoaderManager
				.getImageLoader()
				.with(getContext())
				.load(url)
				.resize(ScreenAdapter.scaleDesignPx(192),
						ScreenAdapter.scaleDesignPx(86)).setScaleType(ImageView.ScaleType.FIT_XY)
				.setRightTopCorner(ScreenAdapter.scaleDesignPx(8)).setRightBottomCorner(ScreenAdapter.scaleDesignPx(8)).into(picCode);
		tipContent.setVisibility(VISIBLE);
		moveView(tipContent, ScreenAdapter.scaleDesignPx(700), 0, null);
		// The input row follows the prompt after 100 ms, giving a staggered entrance.
		postDelayed(new Runnable() {
			
			@Override
			public void run() {
				validCodeContent.setVisibility(VISIBLE);
				moveView(validCodeContent, ScreenAdapter.scaleDesignPx(700), 0, null);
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
		// Each call posts its own hide 2000 ms later, independent of earlier calls.
		postDelayed(new Runnable() {
			
			@Override
			public void run() {
				errTip.setVisibility(GONE);
			}
		}, 2000);
	}
}
