/*
 * Sends a TV business state as a JSON STATE command over an IM channel. init opens the channel
 * asynchronously. Its connect callback marks the reporter initialized, keeps the channel and own
 * session, and registers a room-device listener that asks the caller's listener to report again.
 * updateBusinessState and exitBusiness wrap a BusinessState in CmdData JSON and send it as a text
 * message. Both only log an error while the reporter is not initialized.
 */
package app.businessstate;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.selsarix.businessstate.IBusinessStateTvReport;
import com.selsarix.businessstate.common.listener.IBusinessStateReportListener;
import com.selsarix.businessstate.object.BusinessState;
import com.selsarix.businessstate.object.CmdData;

import veldatia.channel.iot.IOTChannel;
import veldatia.channel.iot.ss.SSChannel;
import veldatia.channel.iot.ss.channel.im.IMMessage;
import veldatia.channel.iot.ss.session.Session;
import veldatia.channel.iot.ss.session.SessionManager;

public class BusinessStateReporter implements IBusinessStateTvReport {

    /**
     * Set only inside init's connect callback, so it stays false until the channel opens, and
     * exitBusiness never resets it.
     */
    public boolean initialized = false;

    public static final String LOG_TAG = "BusinessState";

    public static final String IOT_CLIENT_ID = "ss-iotclientID-9527";
    public static final String SMARTSCRREEN_CLIENT_ID = "ss-clientID-SmartScreen";

    public SSChannel channel;
    public Session session;
    public IBusinessStateReportListener listener;

    public static BusinessStateReporter instance;
    /**
     * The null check is repeated inside the class lock, so a thread that waited on the lock reuses
     * the instance made by the thread before it.
     */
    public static BusinessStateReporter getInstance(){
        if(instance == null){
            synchronized (BusinessStateReporter.class){
                if(instance == null){
                    instance = new BusinessStateReporter();
                }
            }
        }
        return instance;
    }

    @Override
    public void exitBusiness() {

        // Returning here also skips the listener reset at the end, so the listener stays
        // registered.
        if(!initialized){
            Log.e(LOG_TAG, "请先初始化接口");
            return;
        }

        try {

            BusinessState state = new BusinessState();
            state.id = "DEFAULT";
            state.type = "DEFAULT";
            state.values = "{}";
            state.version = "0";

            Log.d(LOG_TAG, JSON.toJSONString(state));

            if(channel != null){
                // The state is serialized first and embedded as a string inside CmdData, so the
                // payload is JSON inside JSON; updateBusinessState builds it the same way.
                String json = new CmdData("", CmdData.CMD_TYPE.STATE.toString(), JSON.toJSONString(state)).toJson();
                IMMessage message = IMMessage.Builder.createTextMessage(session , IOT_CLIENT_ID, SMARTSCRREEN_CLIENT_ID , json);
                channel.getIMChannel().send(message);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Runs even when sending failed; afterwards room-device updates no longer ask for a
        // report, while channel and initialized stay set.
        listener = null;
    }

    @Override
    public void init(Context context, IBusinessStateReportListener l) {

        if(context == null){
            Log.e(LOG_TAG, "context为空");
            return;
        }

        this.listener = l;

        // Opening completes later, so report calls made before onConntected still fail the
        // initialized check; the application context is passed rather than the given one.
        IOTChannel.mananger.open(context.getApplicationContext(), "veldatia.channel.iot", new IOTChannel.OpenCallback() {
            @Override
            public void onConntected(SSChannel channel) {
                try{
                    initialized = true;
                    BusinessStateReporter.this.channel = channel;
                    session = BusinessStateReporter.this.channel.getSessionManager().getMySession();
                    BusinessStateReporter.this.channel.getSessionManager().addRoomDevicesOnUpdateListener(new SessionManager.OnRoomDevicesUpdateListener() {
                        @Override
                        public void onRoomDevicesUpdate(int count) {
                            // The field is read at call time, so a listener cleared by
                            // exitBusiness or replaced by a later init is honored; the count is
                            // not used.
                            if(listener != null) {
                                listener.onNoticeReportBusinessState();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(String error) {

            }
        });
    }

    @Override
    public void updateBusinessState(BusinessState state) {

        if(!initialized){
            Log.e(LOG_TAG, "请先初始化接口");
            return;
        }

        try {

            Log.d(LOG_TAG, JSON.toJSONString(state));

            if(channel != null && state != null){
                // Changes the caller's object in place: for example id "player" with null values
                // is sent with version "0", type "player" and values "{}".
                state.version = "0";
                state.type = state.id;
                if(state.values == null)state.values = "{}";
                String json = new CmdData("", CmdData.CMD_TYPE.STATE.toString(), JSON.toJSONString(state)).toJson();
                IMMessage message = IMMessage.Builder.createTextMessage(session , IOT_CLIENT_ID, SMARTSCRREEN_CLIENT_ID , json);
                channel.getIMChannel().send(message);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
