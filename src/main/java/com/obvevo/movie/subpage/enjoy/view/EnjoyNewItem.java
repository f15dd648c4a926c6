/*
 * Builds one row of a remote-driven list: a video title and a play-count line on the left, and on
 * the right five buttons (three reaction buttons, author, follow) whose order in mButtons sets the
 * selection indices 0 to 4. D-pad left and right presses move one highlighted index through that
 * list instead of moving Android focus, and the key goes to normal dispatch only when the index is
 * already at an end. The owning list calls onUpdateData to bind an ItemData and setItemFocus when
 * the row gains or loses focus. It calls the refresh methods to push counts and follow state into
 * the buttons.
 */
package com.obvevo.movie.subpage.enjoy.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvevo.movie.R;

import app.cheese.base.CheeseLog;
import app.data.format.ItemFormatter;
import app.setting.server.ServerAddressManager;
import app.ScreenAdapter;

import com.obvevo.movie.data.ItemData;
import com.obvevo.movie.subpage.videolist.button.view.ButtonItem;
import com.obvevo.movie.subpage.videolist.button.view.NewButtonItem;
import com.obbetia.ui.api.SkyTextView;
import com.obbetia.ui.newrecycleview.NewRecycleAdapterItem;

import java.util.ArrayList;
import java.util.List;

public class EnjoyNewItem extends FrameLayout implements NewRecycleAdapterItem<ItemData> {

    public FrameLayout mContentLayout;
    public NewButtonItem mKnowledgeButton;
    public NewButtonItem mInterestButton;
    public NewButtonItem mBoreButton;

    public ItemData mCurData;
    /*视频标题*/
    public SkyTextView mVideoTitleView;
    /*播放次数和时长*/
    public SkyTextView mPlayCountView;
    /*作者信息按钮*/
    public ButtonItem mAuthorBtn;
    /*关注按钮*/
    public ButtonItem mFollowBtn;
    /**
     * Holds the buttons in the order initView adds them: knowledge 0, interest 1, bore 2, author
     * 3, follow 4. The isXxxSelect checks depend on these positions, so adding or reordering
     * buttons means changing those checks too.
     */
    public List<ButtonItem> mButtons;
    /**
     * Written only by refreshFollowState and read back by getFollowState; binding new data through
     * onUpdateData does not reset it.
     */
    public boolean mCurFollow;
    public int mCurSelectIndex = 0;//索引标记默认値
    public EnjoyNewItem(Context context) {
        super(context);
        // The row is focusable so it can receive the D-pad key events that dispatchKeyEvent turns
        // into button selection.
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Clipping is turned off here and on the inner layouts, so child views may draw outside
        // their own bounds.
        setClipChildren(false);
        setClipToPadding(false);
        initView();
    }

    private void initView() {
        mButtons = new ArrayList<>();
        mContentLayout = new FrameLayout(getContext());
        mContentLayout.setClipChildren(false);
        mContentLayout.setClipToPadding(false);
        // Sizes are given in design pixels and scaled to the real screen, so the content layout
        // spans the full scaled design width.
        int screenWidth = ScreenAdapter.scaleDesignPx(1920);
      /*内容布局宽度*/
      addView(mContentLayout, new FrameLayout.LayoutParams(screenWidth, ScreenAdapter.scaleDesignPx(172)));
      /*视频标题*/
        mVideoTitleView = new SkyTextView(getContext());
      mVideoTitleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
      // A repeat limit of -1 makes the marquee loop without end while the title is selected;
      // setItemFocus switches between marquee and end ellipsis.
      mVideoTitleView.setMarqueeRepeatLimit(-1);
      mVideoTitleView.setSingleLine(true);
        setTextAttr(mVideoTitleView,40, 0xccffffff, false);
        LayoutParams videoTitleViewLayoutParam = new LayoutParams(ScreenAdapter.scaleDesignPx(840), ViewGroup.LayoutParams.WRAP_CONTENT);
        videoTitleViewLayoutParam.gravity = Gravity.BOTTOM;
        videoTitleViewLayoutParam.leftMargin = ScreenAdapter.scaleDesignPx(50);
        videoTitleViewLayoutParam.bottomMargin = ScreenAdapter.scaleDesignPx(72 + 24);
        mContentLayout.addView(mVideoTitleView, videoTitleViewLayoutParam);
      /*视频播放次数和时间ui*/
        mPlayCountView = new SkyTextView(getContext());
        setTextAttr(mPlayCountView,24, 0x99ffffff, false);
        LayoutParams videoNumberViewLayoutParam = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        videoNumberViewLayoutParam.gravity = Gravity.BOTTOM;
        videoNumberViewLayoutParam.leftMargin = ScreenAdapter.scaleDesignPx(50);
        videoNumberViewLayoutParam.bottomMargin = ScreenAdapter.scaleDesignPx(36 + 1);
        mContentLayout.addView(mPlayCountView, videoNumberViewLayoutParam);
        /*右边按钮布局*/
        LinearLayout rightLayout = new LinearLayout(getContext());
        rightLayout.setClipChildren(false);
        rightLayout.setClipToPadding(false);
        // The two gravity flags use separate bits, so adding them combines them the same way a
        // bitwise OR would.
        rightLayout.setGravity(Gravity.RIGHT + Gravity.CENTER_VERTICAL);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.RIGHT + Gravity.CENTER_VERTICAL;
        // Each value is scaled on its own before the subtraction, so the margin is the difference
        // of two separately scaled sizes.
        layoutParams.rightMargin = ScreenAdapter
                .scaleDesignPx(50) - ScreenAdapter.scaleDesignPx(2 * 2);
      mContentLayout.addView(rightLayout,layoutParams);
      /*知识按钮*/
        mKnowledgeButton = new NewButtonItem(getContext());
        mKnowledgeButton.initEnjoyButton(R.drawable.knowledge_enjoy_icon, "涨知识", "0");
        mKnowledgeButton.setId(R.id.enjoy_item_knowledge);
        /*设置宽高和间隔*/
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(ScreenAdapter.scaleDesignPx(176), ScreenAdapter.scaleDesignPx(78));
        leftParams.rightMargin = ScreenAdapter.scaleDesignPx(15);
        rightLayout.addView(mKnowledgeButton, leftParams);
        mButtons.add(mKnowledgeButton);
      /*有趣按钮*/
        mInterestButton = new NewButtonItem(getContext());
        mInterestButton.initEnjoyButton(R.drawable.interest_enjoy_icon, "有趣", "0");
        mInterestButton.setId(R.id.enjoy_item_interest);
      /*设置宽高和间隔*/
        LinearLayout.LayoutParams centerParams = new LinearLayout.LayoutParams(ScreenAdapter.scaleDesignPx(176), ScreenAdapter.scaleDesignPx(78));
        centerParams.rightMargin = ScreenAdapter.scaleDesignPx(15);
        rightLayout.addView(mInterestButton, centerParams);
        mButtons.add(mInterestButton);
      /*无聊按钮*/
        mBoreButton = new NewButtonItem(getContext());
        // The bore button is set up through initButton with an empty last argument, unlike the two
        // reaction buttons before it; refreshBoreState later always passes 0 as its count.
        mBoreButton.initButton(NewButtonItem.ItemType.ENJOY_PAGE, R.drawable.bore_enjoy_icon, "无聊", "");
        mBoreButton.setId(R.id.enjoy_item_bore);
      /*设置宽高和间隔*/
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(ScreenAdapter.scaleDesignPx(176), ScreenAdapter.scaleDesignPx(78));
        rightParams.rightMargin = ScreenAdapter.scaleDesignPx(30);
        rightLayout.addView(mBoreButton, rightParams);
        mButtons.add(mBoreButton);
        /*作者信息*/
        mAuthorBtn = new ButtonItem(getContext());
        mAuthorBtn.initIconAndName(true, ScreenAdapter.scaleDesignPx(168));
        mAuthorBtn.setId(R.id.enjoy_item_author);
        // This radius array and the follow button's array are complementary: each has nonzero
        // values exactly where the other has zeros.
        mAuthorBtn.setBgRadius(new float[]{ScreenAdapter.scaleDesignPx(37),ScreenAdapter.scaleDesignPx(37), 0, 0, 0, 0,ScreenAdapter.scaleDesignPx(37), ScreenAdapter.scaleDesignPx(37)});
        mAuthorBtn.setIcomDrawable(R.drawable.avatar_no_login);
        // Width and height each add a scaled 8 to their base size.
        LinearLayout.LayoutParams authorParams = new LinearLayout.LayoutParams(ScreenAdapter.scaleDesignPx(209)+ScreenAdapter.scaleDesignPx(8), ScreenAdapter.scaleDesignPx(60)+ScreenAdapter.scaleDesignPx(8));
        rightLayout.addView(mAuthorBtn, authorParams);
        mButtons.add(mAuthorBtn);
        /*关注按钮*/
        mFollowBtn = new ButtonItem(getContext());
        mFollowBtn.initFollow(true);
        mFollowBtn.setId(R.id.enjoy_item_follow);
        mFollowBtn.setNameText(getResources().getString(R.string.enjoy_follow));
        mFollowBtn.setBgRadius(new float[]{0, 0, ScreenAdapter.scaleDesignPx(37),ScreenAdapter.scaleDesignPx(37), ScreenAdapter.scaleDesignPx(37), ScreenAdapter.scaleDesignPx(37), 0, 0});
        LinearLayout.LayoutParams followParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ScreenAdapter.scaleDesignPx(60)+ScreenAdapter.scaleDesignPx(8));
        rightLayout.addView(mFollowBtn, followParams);
        mButtons.add(mFollowBtn);
    }
    /**
     * 设置左面的选择
     */
    private boolean setLeftSelect() {
        // Unfocuses the current button, steps one place left and focuses the new one. At index 0
        // nothing changes and false is returned, so dispatchKeyEvent passes the key on.
        boolean isHandled = false;
        if (mCurSelectIndex > 0) {
            mButtons.get(mCurSelectIndex).setItemFocusState(mButtons.get(mCurSelectIndex), false);
            mCurSelectIndex -= 1;
            mButtons.get(mCurSelectIndex).setItemFocusState(mButtons.get(mCurSelectIndex), true);
            isHandled = true;
        }
        return isHandled;
    }
    /**
     * 設置右边的选择
     */
    private boolean setRightSelect() {
        // Mirrors setLeftSelect, with the bound at the last index. For example, index 2 moves to 3
        // and focuses the author button, while index 4 (follow) returns false and leaves every
        // button untouched.
        boolean isHandled = false;
        if (mCurSelectIndex < (mButtons.size() - 1)) {
            mButtons.get(mCurSelectIndex).setItemFocusState(mButtons.get(mCurSelectIndex), false);
            mCurSelectIndex += 1;
            mButtons.get(mCurSelectIndex).setItemFocusState(mButtons.get(mCurSelectIndex), true);
            isHandled = true;
        }
        return isHandled;
    }
    // 设置字体样式
    private void setTextAttr(TextView view, int textSize, int color, boolean bold) {
        // The size goes through ScreenAdapter.dpToPx before setTextSize, and bold is applied as
        // fake bold on the paint rather than through a typeface.
        view.setTextSize(ScreenAdapter.dpToPx(textSize));
        view.setTextColor(color);
        view.getPaint().setFakeBoldText(bold);
    }
    @Override
    public void clearItem() {
        // Resets the selection so the next bind starts on the first button. It then calls
        // onDestroy on the author button and the three reaction buttons.
        mCurSelectIndex = 0;
        if (mAuthorBtn != null) {
            mAuthorBtn.onDestroy();
        }
        if (mKnowledgeButton != null) {
            mKnowledgeButton.onDestroy();
        }
        if (mInterestButton != null) {
            mInterestButton.onDestroy();
        }
        if (mBoreButton != null) {
            mBoreButton.onDestroy();
        }
    }
    @Override
    public void destroy() {
        // Calls onDestroy on the same four buttons as clearItem but leaves mCurSelectIndex
        // unchanged.
        if (mAuthorBtn != null) {
            mAuthorBtn.onDestroy();
        }
        if (mKnowledgeButton != null) {
            mKnowledgeButton.onDestroy();
        }
        if (mInterestButton != null) {
            mInterestButton.onDestroy();
        }
        if (mBoreButton != null) {
            mBoreButton.onDestroy();
        }
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down of left or right is intercepted; key-up and every other key go straight to
        // the normal dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                boolean isHandled = setLeftSelect();
                // Example: at index 0, setLeftSelect returns false, so super handles the key and
                // focus may move out of this row.
                return isHandled ? isHandled : super.dispatchKeyEvent(event);
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                boolean isHandled = setRightSelect();
                return isHandled ? isHandled : super.dispatchKeyEvent(event);
            }
        }
        return super.dispatchKeyEvent(event);
    }
    @Override
    public View getView() {
        return this;
    }
  /*刷新喜欢状态，此处无操作*/
    public void refreshLikeState(String nid, boolean isLike, boolean isAnim) {
    }
    /*返回关注状态*/
    public boolean getFollowState() {
        return mCurFollow;
    }
    @Override
    public void refreshUI() {
    }
    /*获取当前选中索引*/
    public int getCurSelectIndex() {
        return mCurSelectIndex;
    }
    /*作者信息有没有被选中*/
    public boolean isAuthorSelect() {
        // Index 3 is the author button, the fourth one added to mButtons.
        return mCurSelectIndex == 3;
    }
    /*关注是否被选中*/
    public boolean isFollowSelect() {
        // Index 4 is the follow button, the last one added to mButtons.
        return mCurSelectIndex == 4;
    }
    /*是否选中第一个*/
    public boolean isKnowledgeSelect() {
        return mCurSelectIndex == 0;
    }
    /*是否选中第二个*/
    public boolean isInterestSekect() {
        return mCurSelectIndex == 1;
    }
    /*是否选中无聊*/
    public boolean isBoreSelect() {
        return mCurSelectIndex == 2;
    }
    /*更新关注状态*/
    public void refreshFollowState(boolean isFollow, boolean isAnimation) {
        mCurFollow = isFollow;
        // The label here comes from literals, while initView took the first label from a string
        // resource.
        mFollowBtn.setNameText(isFollow ? "已关注" : "关注");
        mFollowBtn.setFollowState(isFollow, isAnimation);
      /*刷新关注Icon*/
        mFollowBtn.setIconViewState(isFollowSelect());
    }
    /*更新无聊状态*/
    public void refreshBoreState(boolean isFocus, boolean isAnimation) {
        // The bore button always receives 0 as its count; only the focus flag varies.
        mBoreButton.setViewStatus(0, isFocus);
    }
    /*更新有趣状态*/
    public void refreshInterestState(long num, boolean isFocus, boolean isAnimation) {
        mInterestButton.setViewStatus(num, isFocus);
    }
    /*更新知识状态*/
    public void refreshKnowledgeState(long num, boolean isFocus, boolean isAnimation) {
        mKnowledgeButton.setViewStatus(num, isFocus);
    }
    public ItemData getItemData() {
        return mCurData;
    }
    /*启动图像动画*/
    public void startIconAnimation() {
        // Only the three reaction buttons animate; when author or follow is selected, nothing
        // happens.
        if (isKnowledgeSelect()) {
            mKnowledgeButton.startIconAnimation();
        } else if (isInterestSekect()) {
            mInterestButton.startIconAnimation();
        } else if (isBoreSelect()) {
            mBoreButton.startIconAnimation();
        }
    }
    /*更新控件ui*/
    @Override
    public void onUpdateData(ItemData mData, int position) {
        this.mCurData = mData;
        CheeseLog.info("YYFLauncherPlugin", "refreshAuthor--mCurData-->" + this.mCurData);
        // A null item is still stored in mCurData, but all text and images from the previous bind
        // stay in place.
        if (mCurData != null) {
            mAuthorBtn.setNameText(mCurData.getAuth_name());
            mVideoTitleView.setText(mCurData.getTitle());
            StringBuilder playCountString = new StringBuilder(ItemFormatter.getPlayNumText(mCurData));
            // Example: if the formatter returns "120" and the duration is "03:15", the line reads
            // "120次播放   03:15", with three spaces before the duration.
            playCountString.append("次播放").append("   ").append(mCurData.getDuration());
            mPlayCountView.setText(playCountString);
            String authThumb = mCurData.getAuth_thumb();
            // The avatar URL's host is swapped for the configured image server only when one is
            // set; otherwise the URL from the data is used as it is.
            if (!TextUtils.isEmpty(ServerAddressManager.getInstance().getImageServerUrl())) {
                authThumb = ServerAddressManager.getInstance().replaceImgHost(authThumb, ServerAddressManager.getInstance().getImageServerUrl());
            }
            mAuthorBtn.updateUrlImg(authThumb);
        }
    }
    /*设置项目焦点*/
    public boolean setItemFocus(boolean focus) {
        // Gaining focus always restarts selection at the knowledge button and turns on the
        // marquee. Losing focus unfocuses all five buttons and falls back to an end ellipsis.
        if (focus) {
            mVideoTitleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            mCurSelectIndex = 0;
            mButtons.get(mCurSelectIndex).setItemFocusState(mButtons.get(mCurSelectIndex), true);
        } else {
            int index = 0;
                while (index < mButtons.size()) {
                    mButtons.get(index).setItemFocusState(mButtons.get(index), false);
                    ++index;
                }
            mVideoTitleView.setEllipsize(TextUtils.TruncateAt.END);
        }
        // A TextView marquee runs only while the view is selected, so this starts or stops the
        // scrolling title.
        mVideoTitleView.setSelected(focus);
        // Reports the request as handled in both branches.
        return true;
    }
}
