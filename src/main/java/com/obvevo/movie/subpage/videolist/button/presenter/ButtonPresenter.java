/*
 * Drives one set of action buttons (collect, like, follow, knowledge, interest, bore, author
 * image, ad line) across up to three ButtonLayout variants: bottom, full and full_seek. User
 * clicks and state callbacks are turned into numbered messages on PresenterHandler, which reads
 * current flags from the CollectSataeUtil singleton and pushes them into every layout created so
 * far. The getXView method called last sets layoutType, which decides which full layer the
 * auto-hide and like-tip messages act on. While a full layer is shown, visible is true and message
 * 6 is kept pending so the layer hides after autoHideDelay.
 */
package com.obvevo.movie.subpage.videolist.button.presenter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Toast;

import app.cheese.base.CheeseLog;
import home.helper.AppLauncher;
import app.core.main.account.AccountManager;
import localdata.LocalDataDbManager;

import com.obvevo.movie.R;
import com.obvevo.movie.data.AdInfo;
import com.obvevo.movie.data.ItemData;
import com.obvevo.movie.subpage.videolist.button.view.ButtonLayout;
import com.obvevo.movie.util.CollectSataeUtil;

import java.lang.ref.WeakReference;

public class ButtonPresenter implements CollectSataeUtil.IEvaluateStateListener {

  /**
   * Each layout is created lazily by its getXView method, so any of the three may still be null
   * and every update checks before use.
   */
  public ButtonLayout bottomLayout;
  public ButtonLayout fullLayout;
  public ButtonLayout fullSeekLayout;
  public PresenterHandler handler;
  /**
   * Shared by both full layers: set by showFull and showFullSeek, cleared by hideFull and
   * hideFullSeek; scheduleAutoHide does nothing while it is false.
   */
  public boolean visible = false;
  public Context context;
  /**
   * One of "bottom", "full" or "full_seek", or null before any getXView call.
   */
  public String layoutType;
  public ItemData itemData;
  /**
   * Static, so every presenter shares one value; getFullView sets it to 5000 ms and
   * getFullSeekView to 8000 ms, and the last of those calls wins for all instances.
   */
  public static long autoHideDelay = 5000;


  /**
   * The handler uses the no-argument Handler constructor, so it binds to the Looper of the
   * constructing thread, and all layout updates run there.
   */
  public ButtonPresenter(Context context) {
    this.context = context;
    handler = new PresenterHandler(this);
  }

  /**
   * arg1 of 1 asks the layouts to animate; a num of zero or less makes case 8 fall back to the
   * locally stored count.
   */
  public void refreshKnowledge(long num) {
    if (handler != null) {
      Message message = handler.obtainMessage(8);
      message.obj = num;
      message.arg1 = 1;
      handler.sendMessage(message);
    }

  }

  public void refreshInterest(long num) {
    if (handler != null) {
      Message message = handler.obtainMessage(9);
      message.obj = num;
      message.arg1 = 1;
      handler.sendMessage(message);
    }
  }

  /**
   * Bore carries no count, because case 10 always passes 0 to the layouts.
   */
  public void refreshBore() {
    if (handler != null) {
      Message message = handler.obtainMessage(10);
      message.arg1 = 1;
      handler.sendMessage(message);
    }
  }

  public void restartAutoHide() {
    scheduleAutoHide();
  }

  /**
   * Holds the presenter weakly so queued or delayed messages do not keep it alive; once it is
   * collected, incoming messages are dropped.
   */
  public static class PresenterHandler extends Handler {

    public WeakReference<ButtonPresenter> presenterRef;

    public PresenterHandler(ButtonPresenter presenter) {
      this.presenterRef = new WeakReference<>(presenter);
    }

    @Override
    public void handleMessage(Message msg) {
      ButtonPresenter presenter = presenterRef.get();
      if (presenter == null) {
        return;
      }
      // Senders use arg1 = 1 for user-driven changes and 0 for the initial state fetched in
      // bindItem.
      boolean showAnimator = (msg.arg1 == 1);
      switch (msg.what) {
        // Reads the flag from the singleton instead of the message, so whatever value the util
        // holds when the message is handled is shown.
        case 2:  //收藏

          if (presenter.bottomLayout != null) {
            presenter.bottomLayout
                .setCollectStatus(CollectSataeUtil.getInstance().isCollected(), showAnimator);
          }
          if (presenter.fullLayout != null) {
            presenter.fullLayout
                .setCollectStatus(CollectSataeUtil.getInstance().isCollected(), showAnimator);
          }
          if (presenter.fullSeekLayout != null) {
            presenter.fullSeekLayout
                .setCollectStatus(CollectSataeUtil.getInstance().isCollected(), showAnimator);
          }

          break;
        case 3: //点赞
          if (presenter.itemData == null) {
            return;
          }
          long likeCount = 0;
          // A positive count in obj (from a like toggle) is shown as is; otherwise, e.g. obj unset
          // by bindItem or 0, the count is synced from the local store seeded with the item's
          // praise points.
          if (msg.obj instanceof Long && (Long) msg.obj > 0) {
            likeCount = (Long) msg.obj;
          } else {
            likeCount = LocalDataDbManager.getInstance()
                .syncVideoLikeCount(presenter.itemData.getId(),
                    presenter.itemData.getPraise_points());
          }

          if (presenter.bottomLayout != null) {
            presenter.bottomLayout
                .setLikeStatus(likeCount, CollectSataeUtil.getInstance().isLiked(),
                    showAnimator);
          }
          if (presenter.fullLayout != null) {
            presenter.fullLayout.setLikeStatus(likeCount,
                CollectSataeUtil.getInstance().isLiked(), showAnimator);
          }
          if (presenter.fullSeekLayout != null) {
            presenter.fullSeekLayout.setLikeStatus(likeCount,
                CollectSataeUtil.getInstance().isLiked(), showAnimator);
          }
          break;
        case 4: //关注
          if (presenter.bottomLayout != null) {
            presenter.bottomLayout
                .setFollowStatus(CollectSataeUtil.getInstance().isCared(), showAnimator);
          }
          if (presenter.fullLayout != null) {
            presenter.fullLayout
                .setFollowStatus(CollectSataeUtil.getInstance().isCared(), showAnimator);
          }
          if (presenter.fullSeekLayout != null) {
            presenter.fullSeekLayout
                .setFollowStatus(CollectSataeUtil.getInstance().isCared(), showAnimator);
          }
          break;
        // Posted by bindItem; fills in the author image on every layout, while the ad line is set
        // only on the bottom layout.
        case 5:  //初始数据
          if (presenter.itemData == null) {
            return;
          }
          if (presenter.bottomLayout != null) {
            presenter.bottomLayout.setAuthorImage(presenter.itemData.getAuth_thumb(),
                presenter.itemData.getAuth_name());
          }
          if (presenter.fullLayout != null) {
            presenter.fullLayout.setAuthorImage(presenter.itemData.getAuth_thumb(),
                presenter.itemData.getAuth_name());
          }
          if (presenter.fullSeekLayout != null) {
            presenter.fullSeekLayout.setAuthorImage(presenter.itemData.getAuth_thumb(),
                presenter.itemData.getAuth_name());
          }
          if (presenter.itemData.getAd_info() != null) {
            SpannableStringBuilder ssb = null;
            if (presenter.itemData.getAd_info().ad_type == 0) {
              String string = presenter.itemData.getAd_info().guide_copy;
              // Three spaces separate the guide copy from the tag; e.g. copy "Sale" (4 chars) and
              // a 2-char tag give an 9-char string, and the span covers indices 4 to 9, so the
              // spaces and the tag get the highlight color.
              String adinfoString =
                  string + "   " + presenter.context.getResources().getString(R.string.ad_tag);
              ssb = new SpannableStringBuilder(adinfoString);
              ForegroundColorSpan ccFillNeedSpan = new ForegroundColorSpan(
                  Color.parseColor("#FFF25B"));
              ssb.setSpan(ccFillNeedSpan, string.length(), adinfoString.length(),
                  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // For ad types other than 0, ssb stays null and only the AdInfo is passed.
            if (presenter.bottomLayout != null) {
              presenter.bottomLayout
                  .setAdValue(presenter.itemData.getAd_info(), ssb);
            }
          } else {
            // With no ad, passing nulls clears any ad text left over from a previously bound item.
            if (presenter.bottomLayout != null) {
              presenter.bottomLayout.setAdValue(null, null);
            }
          }

          break;
        // Only the full layers auto-hide; with layoutType "bottom" or null this message has no
        // effect.
        case 6: //自动隐藏
          if (TextUtils.equals(presenter.layoutType, "full")) {
            presenter.hideFull();
          } else if (TextUtils.equals(presenter.layoutType, "full_seek")) {
            presenter.hideFullSeek();
          }
          break;
        case 7: //收起点赞tipLayout
          // Like-tip collapse, sent 3000 ms after a like; targets the same layer that
          // onLikeClicked showed the tip on, chosen by the same visible/layoutType test.
          if (presenter.visible) { //如果对应的层已经显示
            if (TextUtils.equals(presenter.layoutType, "full")) {
              presenter.fullLayout.hideLikeClickTip();
            } else if (TextUtils.equals(presenter.layoutType, "full_seek")) {
              presenter.fullSeekLayout.hideLikeClickTip();
            }
          } else {
            if (presenter.bottomLayout != null) {
              presenter.bottomLayout.hideLikeClickTip();
            }
          }
          break;
        case 8:      //知识点
          if (presenter.itemData == null) {
            return;
          }
          long value = 0;
          boolean showGuide = true;
          // showGuide ends up true only when a positive count was passed in, i.e. after an
          // explicit refresh or learned-state callback, and even then only the bottom layout gets
          // it.
          if (msg.obj instanceof Long && ((long) msg.obj) > 0) {
            value = (Long) msg.obj;
          } else {
            value = LocalDataDbManager.getInstance()
                .syncVideoKnowledgeCount(presenter.itemData.getId(),
                    presenter.itemData.getPraise_points());
            showGuide = false;
          }
          if (presenter.bottomLayout != null) {
            presenter.bottomLayout
                .setKnowledgeButton(value, CollectSataeUtil.getInstance().isLearned(),
                    showGuide);
          }
          // The full layers never show the knowledge guide.
          if (presenter.fullLayout != null) {
            presenter.fullLayout
                .setKnowledgeButton(value, CollectSataeUtil.getInstance().isLearned(), false);
          }
          if (presenter.fullSeekLayout != null) {
            presenter.fullSeekLayout
                .setKnowledgeButton(value, CollectSataeUtil.getInstance().isLearned(), false);
          }
          break;
        case 9:      //感兴趣
          if (presenter.itemData == null) {
            return;
          }
          long interestValue = 0;
          if (msg.obj instanceof Long && ((long) msg.obj) > 0) {
            interestValue = (Long) msg.obj;
          } else {
            // The fallback is seeded with the item's interesting_num, unlike cases 3 and 8, which
            // use praise points.
            interestValue = LocalDataDbManager.getInstance()
                .syncVideoInterestCount(presenter.itemData.getId(),
                    presenter.itemData.getInteresting_num());
          }
          if (presenter.bottomLayout != null) {
            presenter.bottomLayout
                .setInterestButton(interestValue, CollectSataeUtil.getInstance().isInterested());
          }
          if (presenter.fullLayout != null) {
            presenter.fullLayout
                .setInterestButton(interestValue, CollectSataeUtil.getInstance().isInterested());
          }
          if (presenter.fullSeekLayout != null) {
            presenter.fullSeekLayout
                .setInterestButton(interestValue, CollectSataeUtil.getInstance().isInterested());
          }
          break;
        // The bore button has no count, so 0 is always passed and only the isBore flag matters.
        case 10:   //bore

          if (presenter.bottomLayout != null) {
            presenter.bottomLayout
                .setBoreButton(0, CollectSataeUtil.getInstance().isBore());
          }
          if (presenter.fullLayout != null) {
            presenter.fullLayout
                .setBoreButton(0, CollectSataeUtil.getInstance().isBore());
          }
          if (presenter.fullSeekLayout != null) {
            presenter.fullSeekLayout
                .setBoreButton(0, CollectSataeUtil.getInstance().isBore());
          }

          break;

      }


    }
  }

  /**
   * Returns the same instance on later calls, so needTips only takes effect on the first call;
   * layoutType switches to bottom on every call.
   */
  public View getBottomView(boolean needTips) {
    layoutType = "bottom";
    if (bottomLayout == null) {
      bottomLayout = new ButtonLayout(context, "bottom", needTips);
    }
    return bottomLayout;
  }

  /**
   * Requires getBottomView to have been called first, since bottomLayout is used without a null
   * check; focusKnowledge has the same requirement.
   */
  public void focusBottom() {
    bottomLayout.setFirstFocus();
  }

  /**
   * Resets the shared static delay to 5000 ms even when the layout already exists.
   */
  public View getFullView(boolean needTips) {
    layoutType = "full";
    autoHideDelay = 5000;
    if (fullLayout == null) {
      fullLayout = new ButtonLayout(context, "full", needTips);
    }
    return fullLayout;
  }

  public boolean isFollowing() {
    return CollectSataeUtil.getInstance().isCared();
  }

  public boolean isLiked() {
    return CollectSataeUtil.getInstance().isLiked();
  }

  public void focusFull() {
    if (fullLayout != null) {
      fullLayout.setFirstFocus();
    }
  }

  /**
   * Sets the shared static delay to 8000 ms, so a seek layer stays up longer than the plain full
   * layer.
   */
  public View getFullSeekView(boolean needTips) {
    layoutType = "full_seek";
    autoHideDelay = 8000;
    if (fullSeekLayout == null) {
      fullSeekLayout = new ButtonLayout(context, "full_seek", needTips);
    }
    return fullSeekLayout;
  }

  public void focusFullSeek() {
    if (fullSeekLayout != null) {
      fullSeekLayout.setFirstFocus();
    }
  }
  public void focusKnowledge(){
    bottomLayout.setKnowledgeButtonFocus();
  }

  /**
   * The bottom layout's focusability can be toggled, e.g. while a full layer has input.
   */
  public void setBottomFocusable(boolean focusable) {
    if (bottomLayout != null) {
      bottomLayout.setBottomFocusble(focusable);
    }
  }

  /**
   * 显示全屏按钮层
   */
  public void showFull(boolean showTip) {
    // Without a full layout created by getFullView, the call does nothing and visible stays
    // unchanged.
    if (fullLayout == null) {
      return;
    }

    visible = true;
    fullLayout.bringToFront();
    fullLayout.setCollectStatus(CollectSataeUtil.getInstance().isCollected(), false);
    if (itemData != null) {
      // Counts are passed as 0 here; only the flags from the singleton are refreshed, and author
      // data is set only when an item is bound.
      fullLayout.setKnowledgeButton(0, CollectSataeUtil.getInstance().isLearned(), false);
      fullLayout.setInterestButton(0, CollectSataeUtil.getInstance().isInterested());
      fullLayout.setBoreButton(0, CollectSataeUtil.getInstance().isBore());
      fullLayout.setAuthorImage(itemData.getAuth_thumb(), itemData.getAuth_name());
    }

    fullLayout.setFollowStatus(CollectSataeUtil.getInstance().isCared(), false);

    // The layer is made visible first, then faded to full opacity over 150 ms, so a layer left
    // transparent by hideLayout fades back in.
    if (fullLayout.getVisibility() != View.VISIBLE) {
      fullLayout.setVisibility(View.VISIBLE);
    }
    fullLayout.setNeedTips(showTip);
    fullLayout.animate()
        .alpha(1.0F)
        .setDuration(150)
        .start();

    fullLayout.bringToFront();
    // Starts the 5000 ms countdown, since visible was just set to true.
    scheduleAutoHide();
  }

  /**
   * Mirrors showFull, but does not pass showTip to the layout and uses it only to decide on
   * auto-hide.
   */
  public void showFullSeek(boolean showTip) {
    if (fullSeekLayout == null) {
      return;
    }
    visible = true;
    fullSeekLayout.bringToFront();
    fullSeekLayout.setCollectStatus(CollectSataeUtil.getInstance().isCollected(), false);
    if (itemData != null) {
      fullSeekLayout.setKnowledgeButton(0, CollectSataeUtil.getInstance().isLearned(), false);
      fullSeekLayout.setInterestButton(0, CollectSataeUtil.getInstance().isInterested());
      fullSeekLayout.setBoreButton(0, CollectSataeUtil.getInstance().isBore());
      fullSeekLayout.setAuthorImage(itemData.getAuth_thumb(), itemData.getAuth_name());
    }

    fullSeekLayout.setFollowStatus(CollectSataeUtil.getInstance().isCared(), false);

    if (fullSeekLayout.getVisibility() != View.VISIBLE) {
      fullSeekLayout.setVisibility(View.VISIBLE);
    }
    fullSeekLayout.animate()
        .alpha(1.0F)
        .setDuration(150)
        .start();

    fullSeekLayout.bringToFront();
    // With showTip false the seek layer stays up until hideFullSeek is called, or until a later
    // scheduleAutoHide call such as restartAutoHide or onResume.
    if (showTip) {
      scheduleAutoHide();
    }
  }

  public void showBottomAd(AdInfo item) {
    if (bottomLayout != null) {
      bottomLayout.showBottomAD(item);
    }
  }

  public void hideBottomAd() {
    if (bottomLayout != null) {
      bottomLayout.hideBottomAD();
    }
  }

  /**
   * Any pending hide is removed first, so only one message 6 is ever queued and each call restarts
   * the full delay; e.g. calls at 0 ms and 3000 ms on the full layer hide it at 8000 ms.
   */
  public final void scheduleAutoHide() {
    if (!visible) {
      return;
    }
    if (handler != null) {
      if (handler.hasMessages(6)) {
        handler.removeMessages(6);
      }
      handler.sendEmptyMessageDelayed(6, autoHideDelay);
    }
  }

  /**
   * Stops the countdown but leaves visible true, so the next scheduleAutoHide or onResume starts
   * it again.
   */
  public void cancelAutoHide() {
    if (handler != null && handler.hasMessages(6)) {
      handler.removeMessages(6);
    }
  }

  /**
   * Clears visible before cancelling the timer, so later scheduleAutoHide calls do nothing until
   * the layer is shown again.
   */
  public void hideFullSeek() {
    if (fullSeekLayout == null) {
      return;
    }
    visible = false;
    fullSeekLayout.hideLayout();
    if (handler != null && handler.hasMessages(6)) {
      handler.removeMessages(6);
    }
  }

  public void hideFull() {

    if (fullLayout == null) {
      return;
    }
    visible = false;
    fullLayout.hideLayout();
    if (handler != null && handler.hasMessages(6)) {
      handler.removeMessages(6);
    }
  }

  /**
   * Listeners are detached before onDestroy, and the null token removes every pending message,
   * including delayed hides and like-tip collapses; the layout fields are not cleared.
   */
  public void release() {
    if (bottomLayout != null) {
      bottomLayout.setOnLayoutEventListener(null);
      bottomLayout.onDestroy();
    }
    if (fullLayout != null) {
      fullLayout.setOnLayoutEventListener(null);
      fullLayout.onDestroy();
    }
    if (fullSeekLayout != null) {
      fullSeekLayout.setOnLayoutEventListener(null);
      fullSeekLayout.onDestroy();
    }

    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }

  }

  /**
   * Updates the layouts directly on the calling thread, unlike the message path, so it must be
   * called on the thread that owns the views.
   */
  public void updateFollowStatus(boolean showAnimator) {
    if (bottomLayout != null) {
      bottomLayout.setFollowStatus(CollectSataeUtil.getInstance().isCared(), showAnimator);
    }
    if (fullLayout != null) {
      fullLayout.setFollowStatus(CollectSataeUtil.getInstance().isCared(), showAnimator);
    }
    if (fullSeekLayout != null) {
      fullSeekLayout.setFollowStatus(CollectSataeUtil.getInstance().isCared(), showAnimator);
    }
  }

  /**
   * The given likeCount is shown unchanged, without the local-store fallback used by case 3.
   */
  public void updateLikeStatus(long likeCount, boolean showAnimator) {
    if (bottomLayout != null) {

      bottomLayout
          .setLikeStatus(likeCount, CollectSataeUtil.getInstance().isLiked(), showAnimator);
    }
    if (fullLayout != null) {
      fullLayout.setLikeStatus(likeCount, CollectSataeUtil.getInstance().isLiked(), showAnimator);
    }
    if (fullSeekLayout != null) {
      fullSeekLayout.setLikeStatus(likeCount, CollectSataeUtil.getInstance().isLiked(),
          showAnimator);
    }
  }

  public void onResume() {
    scheduleAutoHide();
  }

  /**
   * Only layouts that exist at call time get the listener; a layout created later by a getXView
   * call will not have it.
   */
  public void setLayoutEventListener(ButtonLayout.OnLayoutEventListener listener) {
    if (bottomLayout != null) {
      bottomLayout.setOnLayoutEventListener(listener);
    }
    if (fullLayout != null) {
      fullLayout.setOnLayoutEventListener(listener);
    }
    if (fullSeekLayout != null) {
      fullSeekLayout.setOnLayoutEventListener(listener);
    }
  }

  /**
   * Reflects the most recent getXView call, not which layout is actually on screen.
   */
  public boolean isBottom() {
    if (TextUtils.equals(layoutType, "bottom")) {
      return true;
    }
    return false;
  }

  public boolean isFull() {
    if (TextUtils.equals(layoutType, "full")) {
      return true;
    }
    return false;
  }

  public boolean isFullSeek() {
    if (TextUtils.equals(layoutType, "full_seek")) {
      return true;
    }
    return false;
  }

  /**
   * A null item just clears itemData: nothing on the layouts is reset, and later count messages
   * (3, 8, 9) return early.
   */
  public void bindItem(ItemData item) {
    this.itemData = item;

    if (itemData != null) {
      // Posted before the state fetch starts, so the author image and ad line are queued ahead of
      // any state callbacks.
      handler.sendEmptyMessage(5);
      CollectSataeUtil.getInstance().fetchCollectState(itemData,
          new CollectSataeUtil.IGetCollectStateListener() {
            @Override
            public void collectState(boolean isCollected) {
              // Callback arguments are ignored; the handler reads the flag from the singleton, and
              // with obj unset the counts come from the local store. Routing through the handler
              // keeps view updates on its thread whatever thread the callback runs on.
              Message message = handler.obtainMessage(2);
              message.arg1 = 0;
              handler.sendMessage(message);
            }

            @Override
            public void likeState(boolean isLiked) {
              Message message = handler.obtainMessage(3);
              message.arg1 = 0;
              handler.sendMessage(message);

            }

            @Override
            public void careState(boolean isCared) {
              Message message = handler.obtainMessage(4);
              message.arg1 = 0;
              handler.sendMessage(message);
            }

            @Override
            public void learnedState(boolean isLearned) {
              Message message = handler.obtainMessage(8);
              message.arg1 = 0;
              handler.sendMessage(message);
            }

            @Override
            public void interestState(boolean isInterested) {
              Message message = handler.obtainMessage(9);
              message.arg1 = 0;
              handler.sendMessage(message);
            }

            @Override
            public void boreState(boolean isBored) {
              Message message = handler.obtainMessage(10);
              message.arg1 = 0;
              handler.sendMessage(message);
            }
          });

    }
  }

  /**
   * 关注
   */
  public void onCareClicked() {

    if (itemData != null) {
      CheeseLog.info("ccapi", "crtItemAuthID >" + itemData.getAuthor_id() + ",openId >" + AccountManager.getAccountId());
      //过滤作者等于自己的情况
      //添加toast
      if(itemData.getAuthor_id().equals(AccountManager.getAccountId())){
        // The account's own content is rejected with a toast before any toggle request is made.
        Toast.makeText(context, R.string.follow_myself, Toast.LENGTH_SHORT).show();
        return;
      }

      // The new state comes back through the callback and is shown with animation via message 4.
      CollectSataeUtil.getInstance()
          .toggleCare(itemData.getAuthor_id(), new CollectSataeUtil.ICareStateListener() {
            @Override
            public void careState(boolean isCared) {
              Message message = handler.obtainMessage(4);
              message.arg1 = 1;
              handler.sendMessage(message);
            }
          });
    }
  }

  /**
   * 收藏
   */
  public void onCollectClicked() {
    // Toggles by item id, not author id; the result is shown with animation via message 2.
    if (itemData != null) {

      CollectSataeUtil.getInstance()
          .toggleCollect(itemData.getId(), new CollectSataeUtil.ICollectStateListener() {
            @Override
            public void collectState(boolean isCollected) {
              Message message = handler.obtainMessage(2);
              message.arg1 = 1;
              handler.sendMessage(message);
            }
          });

    }
  }

  /**
   * 点赞
   */
  public void onLikeClicked() {
    if (itemData != null) {
      // isLiked is read before the toggle, so this branch runs when the item is about to become
      // liked and shows the tip; unliking hides it instead.
      if (!isLiked()) {
        if (visible) {
          if (TextUtils.equals(layoutType, "full")) {
            fullLayout.showLikeClickTip(true);
          } else if (TextUtils.equals(layoutType, "full_seek")) {
            fullSeekLayout.showLikeClickTip(true);
          }
        } else {
          bottomLayout.bringToFront();
          bottomLayout.showLikeClickTip(false);
        }
        // Replaces any pending collapse, so rapid likes keep the tip up for 3000 ms after the last
        // one.
        if (handler.hasMessages(7)) {
          handler.removeMessages(7);
        }
        handler.sendEmptyMessageDelayed(7, 3000);
      } else {
        if (visible) {
          if (TextUtils.equals(layoutType, "full")) {
            fullLayout.hideLikeClickTip();
          } else if (TextUtils.equals(layoutType, "full_seek")) {
            fullSeekLayout.hideLikeClickTip();
          }
        } else {
          bottomLayout.hideLikeClickTip();
        }
      }

      // The callback puts the new count in obj; case 3 shows it directly when it is positive, and
      // a count of 0 falls back to the local store.
      CollectSataeUtil.getInstance()
          .toggleLike(itemData.getId(), new CollectSataeUtil.ILikeStateListener() {
            @Override
            public void likeState(boolean isLiked, long likeCount) {
              Message message = handler.obtainMessage(3);
              message.obj = likeCount;
              message.arg1 = 1;
              handler.sendMessage(message);
            }
          });

    }
  }

  /**
   * Needs a bound item whose author id parses as an int; Integer.valueOf throws
   * NumberFormatException on anything else.
   */
  public void followAuthor() {
    AppLauncher.openAuthor(context,
        Integer.valueOf(itemData.getAuthor_id()));
  }


  /**
   * Listener callback from CollectSataeUtil; the count rides in obj with animation on, so case 8
   * shows it and enables the bottom guide when it is positive.
   */
  @Override
  public void onUtilLearnedState(boolean isLearned, long likeCount) {

    if (handler != null) {
      Message message = handler.obtainMessage(8);
      message.obj = likeCount;
      message.arg1 = 1;
      handler.sendMessage(message);
    }

  }

  @Override
  public void onUtilInterestState(boolean isInterested, long likeCount) {
    if (handler != null) {
      Message message = handler.obtainMessage(9);
      message.obj = likeCount;
      message.arg1 = 1;
      handler.sendMessage(message);
    }
  }

  /**
   * No count is forwarded, matching case 10, which always shows 0.
   */
  @Override
  public void onUtilBoreState(boolean isBored) {
    if (handler != null) {
      Message message = handler.obtainMessage(10);
      message.arg1 = 1;
      handler.sendMessage(message);
    }
  }

  /**
   * Calls toggleBore with this presenter as the listener, so the outcome arrives in
   * onUtilBoreState and reaches the layouts as message 10.
   */
  public void addStateListener() {
    if (itemData != null) {
      CollectSataeUtil.getInstance().toggleBore(itemData.getId(), this);
    }
  }

  /**
   * Calls toggleInterest with this presenter as the listener; the result comes back through
   * onUtilInterestState as message 9.
   */
  public void removeStateListener() {
    if (itemData != null) {
      CollectSataeUtil.getInstance().toggleInterest(itemData.getId(), this);
    }
  }

  /**
   * Calls toggleLearned with this presenter as the listener; the result comes back through
   * onUtilLearnedState as message 8.
   */
  public void removeLikeStateListener() {
    if (itemData != null) {
      CollectSataeUtil.getInstance().toggleLearned(itemData.getId(), this);
    }
  }

}
