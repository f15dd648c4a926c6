/*
 * Builds a full-screen overlay that shows one ad inside a dark rounded box. The box holds an
 * image, a title and subtitle, an optional white QR panel on the right, and a focusable tip button
 * drawn above the box's top-right corner. The constructor fixes the AR and activation modes,
 * builds every child once in init, sizes and places the box in resetParams, and leaves the overlay
 * GONE. setData stores an ItemData, and refreshData loads its AdInfo text and images, swapping
 * image hosts when an image server URL is configured. setLayoutState switches modes later: it
 * toggles the QR panel, runs resetParams before refreshData so images load at the new ad size, and
 * rebuilds the tip text.
 */
package com.obvevo.movie.subpage.videolist.ad.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.setting.server.ServerAddressManager;
import app.ScreenAdapter;
import app.imageloader.ImageLoaderManager;

import com.obvevo.movie.R;
import com.obvevo.movie.data.AdInfo;
import com.obvevo.movie.data.ItemData;
import com.obbetia.ui.api.ROUNDTYPE;
import com.obbetia.ui.api.SkyShapeDrawable;
import com.obbetia.ui.api.SkyTextView;

public class AdLayout extends FrameLayout {

	/**
	 * Dark rounded box holding every visible child; its padding is mPadding and its size and
	 * placement come from mContentParams.
	 */
	public FrameLayout mContentLayout;
	public SkyTextView mSubTitleView;
	public SkyTextView mTitleView;
	/**
	 * Kept so resetParams can change the box's gravity, margins and size in place and apply them
	 * again.
	 */
	public FrameLayout.LayoutParams mContentParams;
	public FrameLayout.LayoutParams mThisParams;
	/**
	 * Views supplied by the image loader; refreshData loads the ad picture and the QR image into
	 * them.
	 */
	public View adView;
	public View qrView;

	/**
	 * White panel on the box's right side holding the QR image and its caption; GONE whenever the
	 * mode is not AR.
	 */
	public FrameLayout mQRLayout;
	public SkyTextView mQrTipView;
	/**
	 * The only focusable child, placed outside the box's top-right corner; it takes focus and key
	 * events for the whole overlay.
	 */
	public TextView mRightTipView;

	// 默认是AR增强的素材
	public boolean mNeedAR = true;
	// 是否需要点击引导
	public boolean mNeedActive = false;
	// 是否支持点击
	public boolean mCanClick = false;
	/**
	 * Item whose AdInfo fills the views; while it is null, refreshData changes nothing.
	 */
	public ItemData mCurData;

	/**
	 * Box padding and box and ad sizes in scaled pixels; resetParams rewrites them per mode, and
	 * refreshData uses mAdW and mAdH as the image resize target.
	 */
	public int mPadding;
	public int mContentW;
	public int mContentH;
	public int mAdW;
	public int mAdH;
	/**
	 * Read only by resetParams, and only in the AR active case, where true centres the box with
	 * zero margins.
	 */
	public boolean isFullScreen = false;

	public AdLayout(Context context, boolean isAR, boolean isActivate) {
		super(context);

		mNeedAR = isAR;
		mNeedActive = isActivate;
		// AR gives a box 822 wide and 361+54+20 = 435 design pixels high; non-AR gives 520 by
		// 262+74 = 336. init builds the box at these sizes, and resetParams then writes its own
		// per-mode values.
		if (isAR) {
			mPadding = ScreenAdapter.scaleDesignPx(20);
			mContentW = ScreenAdapter.scaleDesignPx(822);
			mContentH = ScreenAdapter.scaleDesignPx(361) + ScreenAdapter.scaleDesignPx(54 + 20);
			mAdW = ScreenAdapter.scaleDesignPx(599);
			mAdH = ScreenAdapter.scaleDesignPx(240);
		} else {
			mPadding = ScreenAdapter.scaleDesignPx(10);
			mContentW = ScreenAdapter.scaleDesignPx(520);
			mContentH = ScreenAdapter.scaleDesignPx(262) + ScreenAdapter.scaleDesignPx(54 + 20);
			mAdW = ScreenAdapter.scaleDesignPx(500);
			mAdH = ScreenAdapter.scaleDesignPx(200);
		}

		// init must come before resetParams, which reads the layout params of adView and
		// mTitleView created there.
		init();

		// Clipping is off here and on the box, so the tip button, pushed outside the box by
		// negative margins, is still drawn.
		setClipChildren(false);
		setClipToPadding(false);

		// The overlay spans the whole screen, so the box's gravity and margins place it relative
		// to the screen.
		mThisParams = new FrameLayout.LayoutParams(ScreenAdapter.getScreenWidth(), ScreenAdapter.getScreenHeight());
		setLayoutParams(mThisParams);

		resetParams();

		// Starts hidden; showing it goes through the setVisibility override below, which also
		// moves focus to the tip when activation is needed.
		setVisibility(View.GONE);
	}

	public void setAdFocus() {
		if (mRightTipView != null) {
			mRightTipView.requestFocus();
		}
	}

	/**
	 * Key events for the ad arrive through the tip view because it is the only focusable child.
	 */
	public void setAdOnKeyListener(View.OnKeyListener l) {
		if (mRightTipView != null) {
			mRightTipView.setOnKeyListener(l);
		}
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);

		// Only a change to VISIBLE with activation pulls focus, so key presses reach the tip
		// button at once.
		if (visibility == View.VISIBLE && mNeedActive) {
			mRightTipView.requestFocus();
		}
	}

	private void init() {
		mContentLayout = new FrameLayout(getContext());
		mContentLayout.setClipChildren(false);
		mContentLayout.setClipToPadding(false);

		// Padding insets the image, title and subtitle from the box edge; the QR panel's right
		// gravity and the tip's right margin are measured from this padded edge.
		mContentLayout.setPadding(mPadding, mPadding, mPadding, mPadding);

		mContentParams = new FrameLayout.LayoutParams(mContentW, mContentH);

		addView(mContentLayout, mContentParams);
		SkyShapeDrawable drawable = new SkyShapeDrawable(getContext());
		drawable.setCornerRadiu(ScreenAdapter.scaleDesignPx(16));
		drawable.setRoundType(ROUNDTYPE.ALL);
		// The 0xcc alpha makes the box mostly opaque black.
		drawable.setColor(0xcc000000);
		mContentLayout.setBackground(drawable);

		adView = ImageLoaderManager.getImageLoader().getView(getContext());
		FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(mAdW, mAdH);
		mContentLayout.addView(adView, adParams);
		mQRLayout = new FrameLayout(getContext());
		SkyShapeDrawable drawable2 = new SkyShapeDrawable(getContext());
		drawable2.setCornerRadiu(ScreenAdapter.scaleDesignPx(8));
		drawable2.setRoundType(ROUNDTYPE.RIGHT_TOP_RIGHT_BOTTOM);
		drawable2.setColor(Color.WHITE);
		mQRLayout.setBackground(drawable2);

		// 182*240
		FrameLayout.LayoutParams qrParams = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(182), ScreenAdapter.scaleDesignPx(240));
		// Right gravity inside the padded box puts this 182 by 240 panel beside the ad image; in
		// AR, 822 - 2*20 - 599 = 183 design pixels remain for it.
		qrParams.gravity = Gravity.RIGHT;
		mContentLayout.addView(mQRLayout, qrParams);

		qrView = ImageLoaderManager.getImageLoader().getView(getContext());
		FrameLayout.LayoutParams qrItemParams = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(152), ScreenAdapter.scaleDesignPx(152));
		qrItemParams.gravity = Gravity.CENTER_HORIZONTAL;
		// The 152-pixel square QR image sits 15 design pixels below the panel top, matching the
		// resize in refreshData.
		qrItemParams.topMargin = ScreenAdapter.scaleDesignPx(15);
		mQRLayout.addView(qrView, qrItemParams);

		mQrTipView = new SkyTextView(getContext());
		mQrTipView.setTextSize(ScreenAdapter.dpToPx(24));
		mQrTipView.setMaxLines(2);
		mQrTipView.setTextColor(0x94111111);
		FrameLayout.LayoutParams qrtipItemParams = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(152), FrameLayout.LayoutParams.WRAP_CONTENT);
		// The caption is as wide as the QR image, holds up to two lines, and is anchored to the
		// panel bottom.
		qrtipItemParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		qrtipItemParams.bottomMargin = ScreenAdapter.scaleDesignPx(5);
		mQRLayout.addView(mQrTipView, qrtipItemParams);
		// The panel is built for a non-AR layout too, hidden, so setLayoutState can switch to AR.
		if (!mNeedAR) {
			mQRLayout.setVisibility(View.GONE);
		}

		mTitleView = new SkyTextView(getContext());
		mTitleView.setSingleLine(true);
		mTitleView.setTextSize(ScreenAdapter.dpToPx(32));
		mTitleView.setTextColor(Color.WHITE);
		mTitleView.setEllipsize(TextUtils.TruncateAt.END);
		mTitleView.getPaint().setFakeBoldText(true);
		FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		titleParams.gravity = Gravity.BOTTOM;
		// With 20 padding in AR this margin is 34, so the title's bottom sits 54 design pixels
		// above the box's bottom edge, and the subtitle (no margin) fills the strip below it.
		titleParams.bottomMargin = ScreenAdapter.scaleDesignPx(54) - mPadding;
		mContentLayout.addView(mTitleView, titleParams);

		mSubTitleView = new SkyTextView(getContext());
		mSubTitleView.setSingleLine(true);
		mSubTitleView.setTextSize(ScreenAdapter.dpToPx(24));
		mSubTitleView.setTextColor(Color.parseColor("#99ffffff"));
		mSubTitleView.setEllipsize(TextUtils.TruncateAt.END);
		FrameLayout.LayoutParams subtitleParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		subtitleParams.gravity = Gravity.BOTTOM;
		mContentLayout.addView(mSubTitleView, subtitleParams);

		mRightTipView = new TextView(getContext());
		mRightTipView.setGravity(Gravity.CENTER_VERTICAL);
		mRightTipView.setPadding(ScreenAdapter.scaleDesignPx(30), 0, ScreenAdapter.scaleDesignPx(30), 0);
		mRightTipView.setBackgroundResource(R.drawable.ad_bg_selector);
		mRightTipView.setTextSize(ScreenAdapter.dpToPx(24));
		mRightTipView.setTextColor(Color.parseColor("#99ffffff"));
		mRightTipView.setFocusable(true);
		mRightTipView.setFocusableInTouchMode(true);
		// Only with activation does the tip get text; otherwise it is INVISIBLE, still laid out
		// but not drawn.
		if (mNeedActive) {
			if (!mNeedAR) {
				String arTextPattern = getResources().getString(R.string.ad_tip_activatebutton);
				SpannableStringBuilder style;
				// An empty key and a time of "10" are formatted in; with a 4-character key the
				// second highlight is 12..14, so the empty key moves it to 8..10.
				style = new SpannableStringBuilder(String.format(arTextPattern, "", "10"));
				style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.obbetia0_ad_blue)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.obbetia0_ad_blue)), 8, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mRightTipView.setText(style);
			} else {
				SpannableStringBuilder style;
				style = new SpannableStringBuilder(getResources().getString(R.string.ad_tip_ok_detail));
				// Highlights characters 1 to 5 of the resource text.
				style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.obbetia0_ad_blue)), 1, 6,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mRightTipView.setText(style);
			}
		} else {
			mRightTipView.setVisibility(View.INVISIBLE);
		}
		FrameLayout.LayoutParams tipParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, ScreenAdapter.scaleDesignPx(54));
		tipParams.gravity = Gravity.RIGHT;
		// The negative right margin cancels the box padding so the tip's right edge meets the
		// box's outer edge; the -94 top margin lifts it above the box's top.
		tipParams.rightMargin = -mPadding;
		tipParams.topMargin = -ScreenAdapter.scaleDesignPx(94);
		mContentLayout.addView(mRightTipView, tipParams);
	}

	/**
	 * Recomputes placement, padding, box size and ad size from mNeedAR, mNeedActive, mCanClick and
	 * isFullScreen, then applies them to the box and adView. Images only follow the new size after
	 * refreshData runs again.
	 */
	private void resetParams() {
		if (mNeedAR) {
			if (mNeedActive) {
				if (isFullScreen) {
					mContentParams.leftMargin = 0;
					mContentParams.topMargin = 0;
					mContentParams.rightMargin = 0;
					mContentParams.bottomMargin = 0;
					mContentParams.gravity = Gravity.CENTER;
				} else {
					mContentParams.gravity = Gravity.LEFT | Gravity.TOP;
					// Left is 215-54 = 161 and top is 323-37 = 286 design pixels from the screen's
					// top-left corner.
					mContentParams.leftMargin = ScreenAdapter.scaleDesignPx(215) - ScreenAdapter.scaleDesignPx(54);
					mContentParams.topMargin = ScreenAdapter.scaleDesignPx(323) - ScreenAdapter.scaleDesignPx(37);
				}
			} else {
				mContentParams.gravity = Gravity.LEFT | Gravity.TOP;
				mContentParams.leftMargin = ScreenAdapter.scaleDesignPx(50);
				// Top margin is 255-40 = 215 design pixels.
				mContentParams.topMargin = ScreenAdapter.scaleDesignPx(255) - ScreenAdapter.scaleDesignPx(40);
			}

			mPadding = ScreenAdapter.scaleDesignPx(20);
			mContentW = ScreenAdapter.scaleDesignPx(822);
			mContentH = ScreenAdapter.scaleDesignPx(361);
			mAdW = ScreenAdapter.scaleDesignPx(599);
			mAdH = ScreenAdapter.scaleDesignPx(240);

			mSubTitleView.setVisibility(View.VISIBLE);

			LayoutParams titleParams = (LayoutParams) mTitleView.getLayoutParams();
			titleParams.bottomMargin = ScreenAdapter.scaleDesignPx(54) - mPadding;
			mTitleView.setLayoutParams(titleParams);
		} else {
			// The non-AR box is anchored 40 design pixels in from the screen's bottom-right
			// corner.
			mContentParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			mContentParams.rightMargin = ScreenAdapter.scaleDesignPx(40);
			mContentParams.bottomMargin = ScreenAdapter.scaleDesignPx(40);

			mSubTitleView.setVisibility(View.GONE);

			mContentW = ScreenAdapter.scaleDesignPx(520);
			mContentH = ScreenAdapter.scaleDesignPx(262);
			// Clickable ads fill the whole 520 by 262 box with no padding; otherwise a 500 by 200
			// image sits inside 10 pixels of padding.
			if (mCanClick) {
				mPadding = ScreenAdapter.scaleDesignPx(0);
				mAdW = ScreenAdapter.scaleDesignPx(520);
				mAdH = ScreenAdapter.scaleDesignPx(262);
			} else {
				mPadding = ScreenAdapter.scaleDesignPx(10);
				mAdW = ScreenAdapter.scaleDesignPx(500);
				mAdH = ScreenAdapter.scaleDesignPx(200);
			}

			LayoutParams titleParams = (LayoutParams) mTitleView.getLayoutParams();
			// The subtitle is GONE in this mode, so the title drops to the bottom padding edge.
			titleParams.bottomMargin = 0;
			mTitleView.setLayoutParams(titleParams);
		}
		mContentLayout.setPadding(mPadding, mPadding, mPadding, mPadding);

		mContentParams.width = mContentW;
		mContentParams.height = mContentH;
		mContentLayout.setLayoutParams(mContentParams);

		// Relies on adView still carrying the FrameLayout params set in init.
		FrameLayout.LayoutParams adParams = (FrameLayout.LayoutParams) adView.getLayoutParams();
		adParams.width = mAdW;
		adParams.height = mAdH;
		adView.setLayoutParams(adParams);
	}

	/**
	 * Only stores the flag; it takes effect the next time resetParams runs, that is, on a
	 * setLayoutState call.
	 */
	public void isFullScreen(boolean isFullScreen) {
		this.isFullScreen = isFullScreen;
	}

	/**
	 * Starts the horizontal shake animation that ScreenAdapter builds for the tip button.
	 */
	public void nope_X() {
		if (mRightTipView != null) {
			ScreenAdapter.getInstance().shakeHorizontal(mRightTipView).start();
		}
	}

	/**
	 * Rebuilds the tip text with the given time, and only in active non-AR mode; in any other mode
	 * the call does nothing. Clickable ads take the key from guide_copy, and each fixed fallback
	 * key is 4 characters, which keeps the second highlight at 12..14.
	 */
	public void autoHideTime(String time) {
		if (mNeedActive && !mNeedAR) {
			int keyWord1Start = 12;
			int keyWord1End = 14;

			String smallTipPattern;
			String customKey = "";
			if (mCanClick) {
				smallTipPattern = getResources().getString(R.string.ad_tip_freetobutton);

				if (mCurData != null && mCurData.getAd_info() != null) {
					customKey = mCurData.getAd_info().guide_copy;
					if (customKey != null) {
						// The second highlight shifts by how much the custom key's length differs
						// from 4 characters. A 6-character key moves it from 12..14 to 14..16. An
						// empty guide_copy leaves the key empty and moves the offsets to 8..10.
						keyWord1Start = 12 + customKey.length() - 4;
						keyWord1End = 14 + customKey.length() - 4;
					}
				} else {
					customKey = "观看正片";
				}
			} else {
				customKey = "查看详情";
				smallTipPattern = getResources().getString(R.string.ad_tip_activatebutton);
			}

			SpannableStringBuilder style = new SpannableStringBuilder(String.format(smallTipPattern, customKey, time));
			// Characters 0 to 4 are always highlighted; the second range follows the shift worked
			// out above.
			style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.obbetia0_ad_blue)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.obbetia0_ad_blue)), keyWord1Start, keyWord1End, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mRightTipView.setText(style);
		}
	}

	/**
	 * Replaces the current item and fills the views at once, at the current sizes.
	 */
	public void setData(ItemData data) {
		mCurData = data;
		refreshData();
	}
	
	public AdInfo getAdInfo(){
		return mCurData!=null?mCurData.getAd_info():null;
	}

	public void refreshData() {
		// A missing item or AdInfo leaves every view showing its previous content.
		AdInfo data = mCurData!=null?mCurData.getAd_info():null;
		if (mCurData != null && data != null) {
			mTitleView.setText(data.title_nstation);
			mSubTitleView.setText(data.sub_title_instation);
			if (mNeedAR) {
				String qrUrl = data.qrcode_instation;
				// When an image server URL is configured, the image's host is replaced by it;
				// otherwise the AdInfo URL is loaded as given.
				if(!TextUtils.isEmpty(ServerAddressManager.getInstance().getImageServerUrl())){
					qrUrl = ServerAddressManager.getInstance().replaceImgHost(data.qrcode_instation,ServerAddressManager.getInstance().getImageServerUrl());
				}

				ImageLoaderManager.getImageLoader().with(getContext())
				.load(qrUrl)
				.resize(ScreenAdapter.scaleDesignPx(152), ScreenAdapter.scaleDesignPx(152))
				.into(qrView);
				
				
				String picUrl = data.pic_instation;
				
				if(!TextUtils.isEmpty(ServerAddressManager.getInstance().getImageServerUrl())){
					picUrl = ServerAddressManager.getInstance().replaceImgHost(data.pic_instation,ServerAddressManager.getInstance().getImageServerUrl());
				}
				
				// Only the left corners are rounded, since the white QR panel with rounded right
				// corners covers the box's right side.
				ImageLoaderManager.getImageLoader().with(getContext())
				.load(picUrl)
				.resize(mAdW, mAdH)
				.setLeftTopCorner(ScreenAdapter.scaleDesignPx(8))
				.setLeftBottomCorner(ScreenAdapter.scaleDesignPx(8))
				.into(adView);
				
				mQrTipView.setText(data.guide_instation);
			} else {
				String picUrl = "";
				// Clickable ads use the full-screen picture, loaded at the 520 by 262 size set by
				// resetParams.
				if (mCanClick) {
					picUrl = data.full_screen_pic;
				} else {
					picUrl = data.pic_instation;
				}
				
				if(!TextUtils.isEmpty(ServerAddressManager.getInstance().getImageServerUrl())){
					picUrl = ServerAddressManager.getInstance().replaceImgHost(picUrl,ServerAddressManager.getInstance().getImageServerUrl());
				}
				
				ImageLoaderManager.getImageLoader().with(getContext())
					.load(picUrl)
					.resize(mAdW, mAdH)
					.setLeftTopCorner(ScreenAdapter.scaleDesignPx(8))
					.setLeftBottomCorner(ScreenAdapter.scaleDesignPx(8))
					.setRightBottomCorner(ScreenAdapter.scaleDesignPx(8))
					.setRightTopCorner(ScreenAdapter.scaleDesignPx(8))
					.into(adView);
			}
		}
	}

	/**
	 * Switches modes at runtime. resetParams runs before refreshData so new images are sized to
	 * the new mAdW and mAdH. The tip text follows the same rules as init and autoHideTime with
	 * "10" as the time, and the tip is shown only when activation is needed.
	 */
	public void setLayoutState(boolean isAR, boolean isActivate, boolean isCanClick) {
		mNeedAR = isAR;
		mNeedActive = isActivate;
		mCanClick = isCanClick;

		if (isAR) {
			mQRLayout.setVisibility(View.VISIBLE);
		} else {
			mQRLayout.setVisibility(View.GONE);
		}
		resetParams();
		refreshData();

		if (mNeedActive) {
			SpannableStringBuilder style;
			if (mNeedAR) {
				style = new SpannableStringBuilder(getResources().getString(R.string.ad_tip_ok_detail));
				style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.obbetia0_ad_blue)), 1, 6,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mRightTipView.setText(style);
			} else {
				int keyWord1Start = 12;
				int keyWord1End = 14;

				String smallTipPattern;
				String customKey = "";
				if (mCanClick) {
					smallTipPattern = getResources().getString(R.string.ad_tip_freetobutton);

					if (mCurData != null && mCurData.getAd_info() != null) {
						customKey = mCurData.getAd_info().guide_copy;
						if (customKey != null) {
							// Same shift as in autoHideTime: the key's length minus 4 moves the
							// second highlight.
							keyWord1Start = 12 + customKey.length() - 4;
							keyWord1End = 14 + customKey.length() - 4;
						}
					} else {
						customKey = "观看正片";
					}
				} else {
					customKey = "查看详情";
					smallTipPattern = getResources().getString(R.string.ad_tip_activatebutton);
				}

				style = new SpannableStringBuilder(String.format(smallTipPattern, customKey, "10"));
				style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.obbetia0_ad_blue)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.obbetia0_ad_blue)), keyWord1Start, keyWord1End,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mRightTipView.setText(style);
			}

			// Set VISIBLE explicitly because init or an earlier call may have left the tip
			// INVISIBLE.
			mRightTipView.setVisibility(View.VISIBLE);
		} else {
			mRightTipView.setVisibility(View.INVISIBLE);
		}
	}

}
