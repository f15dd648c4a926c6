/*
 * Builds the category choice screen: a heading, a grid of up to ten MiteZaItemView tiles, a
 * selected-count label and a Done button. refreshView rebuilds the tiles from a data list and tags
 * each tile with its list index. Clicking a tile toggles its selection, updates choiceInterestIds
 * and curSelectCount, and redraws the label. Clicking Done copies the set and passes the copy to
 * the completion listener on the IO runner, and onDestory clears that listener.
 */
package com.obvevo.home.ui.miteza;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.cheese.base.CheeseLog;
import home.helper.BackgroundRunner;
import home.helper.MainThreadRunner;
import app.ScreenAdapter;
import app.imageloader.ImageLoaderManager;

import com.obvevo.home.R;
import com.obvevo.home.ui.miteza.model.MiteZaData;
import com.obbetia.ui.api.widget.CCFocusDrawable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MiteZaView extends FrameLayout {
	public static final String TAG = "MiteZa";

	public FrameLayout itemLayout;
	public List<MiteZaItemView> itemViews = new ArrayList<MiteZaItemView>();
	public List<MiteZaData> miteZaData;

	public TextView selectCountViewL;
	public int curSelectCount = 0;
	/**
	 * refreshView replaces this with the full item count, which can be larger than the ten tiles
	 * shown.
	 */
	public int allSelectCount = 10;
	public CCFocusDrawable okDrawable;
	public TextView okView;

	public MiteZaListener completeListener;

	/**
	 * Category ids of the selected tiles. Done passes a copy of this set to the listener.
	 */
	public Set<Integer> choiceInterestIds = new HashSet<Integer>();
	/**
	 * Index and category id of the tile clicked most recently.
	 */
	public int curSelId = 0;
	public int curSelInterestId = 0;

	/**
	 * Computed once when the class loads. refreshView's row centering uses these together with
	 * ITEM_SPACE.
	 */
	public static int ITEM_WIDTH = ScreenAdapter.scaleDesignPx(320);
	public static int ITEM_HEIGHT = ScreenAdapter.scaleDesignPx(156);
	public final static int ITEM_SPACE = ScreenAdapter.scaleDesignPx(40);

	public MiteZaView(Context context) {
		super(context);
		setLayoutParams(new ViewGroup.LayoutParams(ScreenAdapter.scaleDesignPx(1920), ScreenAdapter.scaleDesignPx(1080)));
		setClipChildren(false);
		setClipToPadding(false);
		setPadding(0, 0, 0, ScreenAdapter.scaleDesignPx(100));
		
		initView();
	}

	public void initView() {

		TextView tipView = new TextView(getContext());
		tipView.setTextSize(ScreenAdapter.dpToPx(60));
		tipView.setTextColor(Color.parseColor("#FFFFFF"));
		tipView.setText("选择一些你想了解的知识，给你的生活加点料");
		tipView.setGravity(Gravity.CENTER);
		tipView.setFocusable(false);
		tipView.setFocusableInTouchMode(false);
		LayoutParams tipViewP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tipViewP.gravity = Gravity.CENTER_HORIZONTAL;
		tipViewP.topMargin = ScreenAdapter.scaleDesignPx(140);
		addView(tipView, tipViewP);

		itemLayout = new FrameLayout(getContext());
		itemLayout.setClipChildren(false);
		itemLayout.setClipToPadding(false);
		LayoutParams itemLayoutP = new LayoutParams(ScreenAdapter.scaleDesignPx(1920), LayoutParams.WRAP_CONTENT);
		itemLayoutP.gravity = Gravity.CENTER;
		addView(itemLayout, itemLayoutP);

		selectCountViewL = new TextView(getContext());
		selectCountViewL.setTextSize(ScreenAdapter.dpToPx(24));
		selectCountViewL.setTextColor(Color.parseColor("#99FFFFFF"));
		selectCountViewL.setFocusable(false);
		selectCountViewL.setFocusableInTouchMode(false);
		LayoutParams selectCountViewLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		selectCountViewLP.gravity = Gravity.CENTER_HORIZONTAL;
		selectCountViewLP.topMargin = ScreenAdapter.scaleDesignPx(806);
		addView(selectCountViewL, selectCountViewLP);

		// Shows a count of zero before any tile exists.
		changeCountView();

		okDrawable = new CCFocusDrawable(getContext(), false);
		okDrawable.setBorderWidth(ScreenAdapter.scaleDesignPx(3));
		okDrawable.setBorderColor(getResources().getColor(R.color.ui_White));
		okDrawable.setGapWidth(ScreenAdapter.scaleDesignPx(2));
		okDrawable.setSolidColor(0x1affffff);
		okDrawable.setBorderVisible(false);
		// Corners are rounded only when the image loader has round corners enabled.
		okDrawable.setRadius(ImageLoaderManager.isRoundCornerEnabled() ? ScreenAdapter.scaleDesignPx(60) : 0);

		okView = new TextView(getContext());
		okView.setText("完成");
		okView.setTextSize(ScreenAdapter.dpToPx(36));
		okView.setTextColor(getResources().getColor(R.color.ui_Black75));
		okView.setBackgroundResource(R.drawable.vip_flag);
		okView.setGravity(Gravity.CENTER);
		okView.setFocusable(true);
		okView.setFocusableInTouchMode(true);
		okView.setBackground(okDrawable);
		LayoutParams okViewP = new LayoutParams(ScreenAdapter.scaleDesignPx(512), ScreenAdapter.scaleDesignPx(108));
		okViewP.gravity = Gravity.CENTER_HORIZONTAL;
		okViewP.topMargin = ScreenAdapter.scaleDesignPx(860);
		addView(okView, okViewP);

		okView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener runs on the IO runner and gets a copy of the set taken here. The activity
				// copies it into strings before submitting.
				final Set<Integer> ids = new HashSet<Integer>(choiceInterestIds);
				BackgroundRunner.runOnIo(new Runnable() {
					@Override
					public void run() {
						// Read when the task runs, so a listener cleared by onDestory in the
						// meantime is skipped.
						MiteZaListener listener = completeListener;
						if (null != listener) {
							listener.complete(ids);
						}
					}
				});
			}
		});

		okView.setOnFocusChangeListener(focusChangeListener);
	}

	public void setCompleteListener(MiteZaListener completeListener) {
		this.completeListener = completeListener;
	}

	public void onDestory() {
		if (null != completeListener) {
			completeListener = null;
		}		
	}

	public OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			TextView vw = (TextView)v;

			// Focused: black text, visible border, white fill and the drawable animation running.
			// Unfocused: the default text color, no border, a faint fill and the animation
			// stopped.
			vw.setTextColor(hasFocus ? 0xFF000000 : getResources().getColor(R.color.ui_Black75));

			okDrawable.setBorderVisible(hasFocus);
			okDrawable.setSolidColor(hasFocus ? getResources().getColor(R.color.ui_White) : 0x1affffff);

			if(hasFocus){
				okDrawable.start();
			}else{
				okDrawable.stop();
			}
			ScreenAdapter.animateFocus(vw, hasFocus);
		}
	};

	/**
	 * A tile's tag is its index into miteZaData. The set holds category ids, while
	 * curSelectCount counts tiles, so two tiles with the same id would make them differ.
	 */
	public OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			MiteZaItemView vw = (MiteZaItemView)view;
			if (vw.isSelectShow()) {
				curSelId = (Integer) vw.getTag();
	            curSelInterestId = miteZaData.get(((Integer) vw.getTag()).intValue()).category_id;
	            CheeseLog.debug(TAG, "click from select to unselect, curSelId: " + curSelId + ", curSelInterestId: " + curSelInterestId);
			    // Set.remove takes an Object, so the int is boxed and removed by value rather than
			    // treated as a position.
			    choiceInterestIds.remove(curSelInterestId);
			    curSelectCount--;
			    vw.setSelect(false);
			} else {
                curSelId = (Integer) vw.getTag();
                curSelInterestId = miteZaData.get(((Integer) vw.getTag()).intValue()).category_id;
                CheeseLog.debug(TAG, "click from unselect to select, curSelId: " + curSelId + ", curSelInterestId: " + curSelInterestId);
                choiceInterestIds.add(curSelInterestId);
                curSelectCount++;
                vw.setSelect(true);
			}

			changeCountView();
		}
	};

	/**
	 * Posted to the main thread because it touches the label. The text before the number is four
	 * characters ending in a space, so the span from 3 to count.length() + 4 covers that space and
	 * the digits: for a count of 12 it runs from 3 to 6.
	 */
	private void changeCountView() {

        MainThreadRunner.runOnMain(new Runnable() {
			@Override
			public void run() {
				String count = String.valueOf(curSelectCount);
				String str = "已选择 " + count + " 个知识";
				SpannableString ss = new SpannableString(str);
				ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ui_White)), 3, count.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ss.setSpan( new StyleSpan( Typeface.NORMAL ), 3, count.length() + 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE );
				selectCountViewL.setText(ss);						
			}
        });
	}

	public void refreshView(List<MiteZaData> knowledgeItems) {
		itemLayout.removeAllViews();
		itemViews.clear();
		miteZaData = knowledgeItems;
		// A null list throws here, and an empty one adds no tiles.
		allSelectCount = knowledgeItems.size();
		int contentCount = allSelectCount;
		// Only the first ten items get tiles. Any later items are never shown and cannot be
		// selected.
		if (contentCount > 5 * 2) {
			contentCount = 5 * 2;// 设计最多放两行目前
		}
		int topMargin = 0;
		int allPadding = 0;
		int indexNum = 0;
		// Rows of at most five items, each row centered horizontally
		while (contentCount > 0) {
			int colnum;
			if (contentCount <= 5) {
				colnum = contentCount;
			} else {
				colnum = 5;
			}
			// Centers the row. In design pixels, five tiles leave 1920 - 5*320 - 4*40 = 160, which
			// is 80 on each side. Three tiles give (1920 - 960 - 80) / 2 = 440.
			allPadding = (ScreenAdapter.scaleDesignPx(1920) - ITEM_WIDTH * colnum - ITEM_SPACE * (colnum - 1)) / 2;

			int leftMargin = allPadding;

			for (int i = 0; i < colnum; i++) {
				MiteZaItemView itemView = new MiteZaItemView(getContext());
				LayoutParams p = new LayoutParams(ScreenAdapter.scaleDesignPx(320), ScreenAdapter.scaleDesignPx(156));
				p.topMargin = topMargin;
				p.leftMargin = leftMargin;
				// Must equal this item's index in miteZaData, since the click listener
				// looks the item up by it.
				itemView.setTag(indexNum);
				itemView.setOnClickListener(onClickListener);
                itemLayout.addView(itemView, p);
                itemViews.add(itemView);
                final String title = miteZaData.get(indexNum).title;
                itemView.initView(title);
                if (indexNum == 0) {
                    // The first tile takes the initial focus, and its focus listener can style it
                    // because initView has already built its views.
                    itemView.requestFocus();
                }
                indexNum++;
				leftMargin = leftMargin + ITEM_WIDTH + ITEM_SPACE;
			}

			topMargin = topMargin + ITEM_HEIGHT + ITEM_SPACE;
			// Example with seven items: the first row takes five, and 5 < 7, so contentCount drops
			// to 2. The second row takes two, 2 < 2 fails, and the loop ends.
			if (colnum < contentCount) {
				contentCount = contentCount - 5;
			} else {
				break;
			}
		}
	}
}
