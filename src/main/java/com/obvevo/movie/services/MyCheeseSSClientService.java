/*
 * Receives instant messages over the SSChannel, reads an optional owner user and a JSON command
 * from each, and turns the command into a simulated key press or a video launch. The override a
 * parses the owner into the shared IotPushMessageManager.user and the content into
 * currentMessageData. It then maps the message's playVideoCmd name to an IotCmdEnum, which
 * responseMessageCmd dispatches. Key commands go through sendKey, which injects a key down and up
 * on an IO thread, and playVideo goes through startPlayVideo, which hands parsed click data to the
 * item click presenter. currentMessageData is written before dispatch, so the seek and playVideo
 * branches read the message just received.
 */
package com.obvevo.movie.services;

import android.app.Instrumentation;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;

import app.home.page.click.HomeItemClickPresenter;
import home.helper.BackgroundRunner;
import app.ui.CsLogger;

import com.alibaba.fastjson.JSON;
import com.obvevo.home.presenter.click.IItemClickPresenter;
import com.obvevo.movie.MyApplication;
import com.obvevo.movie.dangle.data.IotCmdEnum;
import com.obvevo.movie.dangle.data.IotReceiveMessageData;
import com.obvevo.movie.dangle.manager.IotPushMessageManager;
import com.selsarix.businessstate.object.User;
import com.rentator.model.OnClickData;

import veldatia.channel.iot.ss.SSChannel;
import veldatia.channel.iot.ss.SSChannelClient;
import veldatia.channel.iot.ss.channel.im.IMMessage;

public class MyCheeseSSClientService extends SSChannelClient.SSChannelClientService {
    public IItemClickPresenter itemClickPresenter;
    /**
     * Replaced each time a content string parses; a parse failure keeps the older message, so
     * later commands may still see it.
     */
    public IotReceiveMessageData currentMessageData;

    public MyCheeseSSClientService() {
        super("MyCheeseSSClientService");
        itemClickPresenter = new HomeItemClickPresenter();
    }

    /**
     * Returns false only for a null message. Any other message returns true, even when the owner
     * or content fails to parse, because both parse errors are caught and logged.
     */
    @Override
    public boolean a(IMMessage message, SSChannel ssChannel) {
        CsLogger.debug("MyCheeseSSClientService","handleIMMessage "+ message);
        if(null == message){
            CsLogger.debug("MyCheeseSSClientService","message is null !!!");
            return false;
        }

        String user = message.getExtra("owner");
        CsLogger.debug("MyCheeseSSClientService","handleIMMessage user = "+ user);
        // An empty or missing owner leaves IotPushMessageManager.user unchanged, and so does a
        // parse failure.
        if (!TextUtils.isEmpty(user)) {
            try {
                IotPushMessageManager.user = JSON.parseObject(user, User.class);
                CsLogger.debug("MyCheeseSSClientService","handleIMMessage parse end = "+ IotPushMessageManager.user);
            }catch (Exception e){
                CsLogger.debug("MyCheeseSSClientService","handleIMMessage parse User Exception - "+ e.getMessage());
                e.printStackTrace();
            }
        }

        String content = message.getContent();
        CsLogger.debug("MyCheeseSSClientService","handleIMMessage content:"+content);
        if (!TextUtils.isEmpty(content)) {
            try {
                currentMessageData = JSON.parseObject(content, IotReceiveMessageData.class);
                CsLogger.info("MyCheeseSSClientService","handleIMMessage mCurData = "+ currentMessageData);

                // valueOf needs the exact constant name. An unknown or null playVideoCmd throws,
                // the catch below logs it, and no command runs.
                IotCmdEnum playVideoCmd = IotCmdEnum.valueOf(currentMessageData.playVideoCmd);
                responseMessageCmd(playVideoCmd);

            }catch (Exception e) {
                CsLogger.info("MyCheeseSSClientService","handleIMMessage Exception = "+ e.getMessage());
                e.printStackTrace();
            }
        }
        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CsLogger.debug("MyCheeseSSClientService","onCreate: ");
        MyApplication application = (MyApplication) getApplication();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        String value = intent.getStringExtra("content");
        CsLogger.debug("MyCheeseSSClientService","onStart---"+value);
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CsLogger.debug("MyCheeseSSClientService","onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    //播放视频命令
    public final void responseMessageCmd(IotCmdEnum cmdEnum){
        CsLogger.info("MyCheeseSSClientService","responeMessageCmd cmd = " + cmdEnum);
        // Guards direct callers; every value reached through valueOf is non-null.
        if(cmdEnum == null) return;

        switch (cmdEnum) {
            case playNextVideo: // 播放下一集
                sendKey(KeyEvent.KEYCODE_DPAD_DOWN);
                break;
            case playPreviousVideo: // 播放上一集
                sendKey(KeyEvent.KEYCODE_DPAD_UP);
                break;
            case playVideo: // 播放视频
                if(currentMessageData != null){
                    startPlayVideo(currentMessageData.videoExtra);
                }
                break;
            case seek: // 拖动到指定位置
                // The message is published through IotPushMessageManager before the key is queued,
                // so it is already in place when the key event is injected.
                IotPushMessageManager.receiveMessageData = currentMessageData;
                sendKey(-100);
                break;
            case play: // 播放
            case pause: //  暂停
                sendKey(KeyEvent.KEYCODE_ENTER);
                break;
        }
    }

    public final void startPlayVideo(String json) {
        CsLogger.info("MyCheeseSSClientService","startPlayVideo videoExtra = "+json);
        try{
            if(!TextUtils.isEmpty(json)){
                // The flag is set before parsing and cleared only in the catch. It stays true
                // after a successful click, and an empty json leaves it as it was.
                IotPushMessageManager.needReportMessage = true;

                OnClickData onClickData = JSON.parseObject(json, OnClickData.class);
                itemClickPresenter.clickItem(this, onClickData, this.getPackageName());
            }
        }catch (Exception e){
            IotPushMessageManager.needReportMessage = false;
            e.printStackTrace();
        }
    }

    public final void sendKey(final int key) {
        CsLogger.info("MyCheeseSSClientService","start sendKey key = " + key);
        // sendKeyDownUpSync blocks until the events are handled and throws on the main application
        // thread, so the injection is posted to the IO runner; any failure there is only logged.
        BackgroundRunner.runOnIo(new Runnable() {
            @Override
            public void run() {
                try {
                    Instrumentation mInstrumentation = new Instrumentation();
                    mInstrumentation.sendKeyDownUpSync(key);
                    CsLogger.info("MyCheeseSSClientService","finish sendKey key = " + key);
                }catch (Exception e){
                    CsLogger.info("MyCheeseSSClientService","sendKey Exception = "+ e.getMessage());
                }
            }
        });
    }

}
