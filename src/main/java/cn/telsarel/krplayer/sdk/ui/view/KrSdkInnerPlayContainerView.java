/*
 * Extends the base play container with loading driven by a server request and with outside
 * listeners. loadCardDetail pauses current playback and sends a GET for a materiel id. If the
 * result carries dash or resolution-ratio entries, it stores the CardDetailBean and passes its
 * streams, mosaic, title and ad ids to setPlayData; getVideoId and getVideoList then read from
 * that stored bean. The list of supported resolutions comes from playBean, with useDash choosing
 * its dash or mp4 list. Error, player and receiver events run the base handling first and are then
 * forwarded to the listeners given through the three setters, except for flagged errors.
 */
package cn.telsarel.krplayer.sdk.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;

import cn.telsarel.extension.player.extension.KRVideoExtensionSDK;
import cn.telsarel.extension.sdk.network.IRequestParam;
import cn.telsarel.extension.sdk.network.impl.RequestParam;
import cn.telsarel.krplayer.bean.DashDetailBean;
import cn.telsarel.krplayer.bean.PlayBean;
import cn.telsarel.krplayer.bean.ResolutionRatioBean;
import cn.telsarel.krplayer.play.CoverHelper;
import cn.telsarel.krplayer.play.KrPlayContainerView;
import cn.telsarel.krplayer.play.ResolutionStorage;
import cn.telsarel.krplayer.sdk.base.BaseObserver;
import cn.telsarel.krplayer.sdk.bean.CardBean;
import cn.telsarel.krplayer.sdk.bean.CardDetailBean;
import cn.telsarel.krplayer.sdk.config.ServerConfig2;
import cn.telsarel.krplayer.sdk.parser.JsonParserInterceptor;
import cn.telsarel.krplayer.sdk.player.Resolution;
import cn.telsarel.krplayer.sdk.request.RequestHelper;
import cn.telsarel.krplayer.sdk.request.ShowLogger;
import cn.telsarel.playerbase.event.OnErrorEventListener;
import cn.telsarel.playerbase.event.OnPlayerEventListener;
import cn.telsarel.playerbase.receiver.OnReceiverEventListener;
import cn.telsarel.playerbase.receiver.Receiver;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK中真正实现的播放器View
 */
public class KrSdkInnerPlayContainerView extends KrPlayContainerView {
    /**
     * Set only after a detail load returns usable data, so it stays null until then and getVideoId
     * and getVideoList return null.
     */
    public CardDetailBean cardDetailBean;

    /**
     * The last Resolution given to setResolution, starting as null. getCurrentPlayResolution does
     * not read it.
     */
    public Resolution currentResolution;

    public OnErrorEventListener errorEventListener;
    public OnPlayerEventListener playerEventListener;
    public OnReceiverEventListener receiverEventListener;

    public KrSdkInnerPlayContainerView(Context context) {
        super(context);
        initView();
    }

    public KrSdkInnerPlayContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public KrSdkInnerPlayContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The receiver group is built once per view with the mosaic, loading and error covers, and
        // addReceiver below adds to this same group.
        setReceiverGroup(CoverHelper.getInstance().buildReceiverGroup(getContext(), null, true, true, true));
    }

    /**
     * A null argument or the same Resolution instance as the current one is ignored, so choosing
     * the active resolution again does not trigger another switch.
     */
    public void setResolution(Resolution resolution) {
        if (resolution != null && currentResolution != resolution) {
            currentResolution = resolution;
            switchResolution(resolution.getValue());
        }
    }

    public void loadCardDetail(String materielId, final BaseObserver<CardDetailBean> callback, final int playPosition) {
        // Playback is paused before the request so the current video does not keep running while
        // the new detail loads.
        pauseForBackground();

        RequestParam.Builder builder = new RequestParam.Builder(KRVideoExtensionSDK.getContext());
        builder.setShortUrl(ServerConfig2.getShowUrl());
        builder.setRequestType(IRequestParam.RequestType.GET);
        builder.addGetParam("materiel_id", materielId);

        // A raw BaseObserver is used, and onResult casts its argument to CardDetailBean, which the
        // JsonParserInterceptor built below is set to parse into.
        BaseObserver observer = new BaseObserver() {
            @Override
            public void onResult(Object result) {
                handleCardDetail((CardDetailBean) result);
            }

            @Override
            public void onError(Throwable throwable) {
                if (callback != null) {
                    callback.onError(throwable);
                }
            }

            private void handleCardDetail(CardDetailBean result) {
                List<DashDetailBean> dash = result.getDash();
                List<ResolutionRatioBean> resolutionRatios = result.getResolutionRatio();
                // The data counts as usable if at least one of the two lists is non-empty. For
                // example, a null dash with two ratio entries passes, while both lists empty or
                // null send the data-error Throwable to the caller.
                if ((dash != null && dash.size() != 0) || (resolutionRatios != null && resolutionRatios.size() != 0)) {
                    // The caller's onResult runs before the bean is stored and play data is set,
                    // so inside that callback getCardDetailBean still returns the previous bean.
                    if (callback != null) {
                        callback.onResult(result);
                    }
                    setCardDetailBean(result);
                    setPlayData(result.getResolutionRatio(), result.getDash(), result.getMosaic(), result.getVideoId(), playPosition, result.getTitle(), result.getAlbumCategory(), 1, result.getAdSpaceIds());
                } else {
                    if (callback != null) {
                        callback.onError(new Throwable("接口数据异常"));
                    }
                    ShowLogger.log("接口数据异常");
                }
            }
        };

        // Parses the response into a CardDetailBean before the observer receives it.
        JsonParserInterceptor<CardDetailBean> cardDetailBeanInterceptor = new JsonParserInterceptor<>(CardDetailBean.class);
        RequestHelper.execute(builder, cardDetailBeanInterceptor, observer);
    }

    /**
     * Adds to the receiver group that initView installed, so the added receiver sits alongside the
     * built-in covers.
     */
    public void addReceiver(String key, Receiver receiver) {
        getReceiverGroup().addReceiver(key, receiver);
    }

    public CardDetailBean getCardDetailBean() {
        return cardDetailBean;
    }

    /**
     * Maps the last resolution value saved in ResolutionStorage back to a Resolution instead of
     * returning currentResolution.
     */
    public Resolution getCurrentPlayResolution() {
        return Resolution.getResolutionByValue(ResolutionStorage.getLastResolution(getContext()));
    }

    /**
     * Returns an empty list, never null, when playBean is not loaded or the chosen ratio list is
     * null or empty.
     */
    public List<Resolution> getSupportResolutionList() {
        List<Resolution> resolutionList = new ArrayList<>();
        if(playBean == null){
            return resolutionList;
        }

        final List<ResolutionRatioBean> beanList;
        if (useDash) {
            //使用dash格式
            beanList = playBean.getDashResolutionRatio();
        } else {
            //使用mp4格式
            beanList = playBean.getMp4ResolutionRatio();
        }
        if (beanList != null && beanList.size() > 0) {
            for (int i = 0; i < beanList.size(); i++) {
                ResolutionRatioBean resolutionRatioBean = beanList.get(i);
                // Each label is compared with the value of the four Resolution constants.
                // Unmatched labels are dropped, order follows the server list, and duplicate
                // labels give duplicate entries. For example, labels matching 720 and 360 with one
                // unknown label give [RESOLUTION_720, RESOLUTION_360].
                if (TextUtils.equals(resolutionRatioBean.getLabel(), Resolution.RESOLUTION_1080.getValue())) {
                    //1080P
                    resolutionList.add(Resolution.RESOLUTION_1080);
                } else if (TextUtils.equals(resolutionRatioBean.getLabel(), Resolution.RESOLUTION_720.getValue())) {
                    //720P
                    resolutionList.add(Resolution.RESOLUTION_720);
                } else if (TextUtils.equals(resolutionRatioBean.getLabel(), Resolution.RESOLUTION_480.getValue())) {
                    //480P
                    resolutionList.add(Resolution.RESOLUTION_480);
                } else if (TextUtils.equals(resolutionRatioBean.getLabel(), Resolution.RESOLUTION_360.getValue())) {
                    //360P
                    resolutionList.add(Resolution.RESOLUTION_360);
                }
            }
        }
        return resolutionList;
    }

    @Override
    public String getVideoId() {
        return cardDetailBean != null ? cardDetailBean.getVideoId() : null;
    }

    public List<CardBean> getVideoList() {
        return cardDetailBean != null ? cardDetailBean.getVideoList() : null;
    }

    private void setCardDetailBean(CardDetailBean cardDetailBean) {
        this.cardDetailBean = cardDetailBean;
    }

    /**
     * bundle中bool_data为true的错误事件不回调给外部监听
     */
    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
        // The base handling runs for every error, including the flagged ones that are not
        // forwarded below.
        super.onErrorEvent(eventCode, bundle);

        if (bundle != null && bundle.getBoolean("bool_data")) {
            return;
        }
        if (errorEventListener != null) {
            errorEventListener.onErrorEvent(eventCode, bundle);
        }
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        super.onPlayerEvent(eventCode, bundle);
        if (playerEventListener != null) {
            playerEventListener.onPlayerEvent(eventCode, bundle);
        }
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
        super.onReceiverEvent(eventCode, bundle);
        if (receiverEventListener != null) {
            receiverEventListener.onReceiverEvent(eventCode, bundle);
        }
    }

    /**
     * Only one listener of each kind is kept: a later call replaces the earlier one, and null
     * stops forwarding.
     */
    public void setOnErrorEventListener(OnErrorEventListener errorEventListener) {
        this.errorEventListener = errorEventListener;
    }

    public void setOnPlayerEventListener(OnPlayerEventListener playerEventListener) {
        this.playerEventListener = playerEventListener;
    }

    public void setOnReceiverEventListener(OnReceiverEventListener receiverEventListener) {
        this.receiverEventListener = receiverEventListener;
    }
}
