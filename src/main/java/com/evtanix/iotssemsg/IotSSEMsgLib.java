/*
 * Wraps a server-sent-events messaging connection for an Android app. Construction reads the app
 * key and optional host from manifest meta-data, takes the salt from the listener, loads or
 * creates a persisted per-install ID, and hands the host to SseMsgLibrary. The connect and
 * reconnect methods record the DID in mDid and forward it with the shared static key and secret,
 * either to SseMsgLibrary or to native methods. Callbacks from the native layer come back through
 * the public on... methods, which map int codes with the enums and pass them to the listener. File
 * sync goes through BosInstanceUtil, which gets its settings from onBosTunnelStarted.
 */
package com.evtanix.iotssemsg;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.File;
import java.util.UUID;

/**
 * Context, listener, DID and discard flag are per instance, but the key, secret and host are
 * static, so the init of a second instance overwrites the values the first one sends on connect.
 */
public class IotSSEMsgLib {
    static  {
        // Loaded before ssemsg-lib so the native library can resolve its shared C++ runtime. A load
        // failure is only logged, so the class still loads; the native calls the app makes go to
        // SseMsgLibrary (stubs/) in any case.
        try {
            System.loadLibrary("c++_shared");
            System.loadLibrary("ssemsg-lib");
            // Reached only when both loads succeed; if the first load throws, the second is never
            // attempted and the flag stays false.
            loadLibrarySuccess = true;
        } catch (UnsatisfiedLinkError e) {
            Log.e("sse-lib", "native sse library not loaded: " + e.getMessage());
        }
    }

    // Set only by the static block above, so it has no initializer of its own.
    public static boolean loadLibrarySuccess;
    public static String TAG = "sse-lib";

    /**
     * Manifest meta-data names that init looks up; only the app key and host come from the
     * manifest, and the secret comes from the listener.
     */
    public static String Key4APPKEY = "com.evtanix.sselib.APPKEY";
    public static String Key4AppHost = "com.evtanix.sselib.HOSTADDRESS";

    /**
     * readMetaDataFromApplication returns null for an absent key, so after init these can be null
     * rather than the empty initial value.
     */
    public static String Value4APPKEY = "";
    public static String Value4APPSECRET = "";
    public static String Value4AppHost = "";


    /**
     * Stores the listener in the same field as the other constructor, so onSendWMPSSEResult cannot
     * tell which constructor was used.
     */
    public IotSSEMsgLib(Context mContext, IOTSSEMsgListener mListener) {
        init(mContext, mListener);
    }

    /**
     * onSendWMPSSEResult casts the stored listener to IOTSSEMsgListener_WMP, so use this
     * constructor whenever that callback is expected.
     */
    public IotSSEMsgLib(Context mContext, IOTSSEMsgListener_WMP mListener_WMP) {
        init(mContext, mListener_WMP);
    }


    public Context mContext;
    public IOTSSEMsgListener iotsseMsgListener;
    public String autoGenUUID;
    /**
     * Set true in init when a non-default host is configured; the four smart-screen and IoT-device
     * connect methods then log and return false without connecting.
     */
    public boolean isSomeApiDiscarding = false;

    /*
     * 获取全球唯一的ID
     */
    private String getUniqueID() {
        UUID uuid = UUID.randomUUID();
        String str = uuid.toString();
        // UUID.toString gives 36 characters with four hyphens; removing them leaves 32 hex
        // characters.
        String uniqueId = str.replace("-", "");
        return uniqueId;
    }

    private void init(Context mContext, IOTSSEMsgListener mListener) {
        // Must come before the meta-data reads, because readMetaDataFromApplication uses mContext
        // to reach the package manager.
        this.mContext = mContext;
        this.iotsseMsgListener = mListener;

        Value4APPKEY = readMetaDataFromApplication(Key4APPKEY);

        if (iotsseMsgListener != null) {
            // With a null listener the static secret keeps whatever an earlier instance set, or
            // its empty initial value.
            Value4APPSECRET = iotsseMsgListener.appSalt();
        }

        // Only logs; init goes on and the connect methods still send the null values.
        if (Value4APPKEY == null || Value4APPSECRET == null) {
            Log.e(TAG, "Application must fill  <meta-data android:name='" +
                    "com.evtanix.sselib.APPKEY " +
                    "android:value='xxx'/> !");
        }

        //自定义后台域名地址
        Value4AppHost = readMetaDataFromApplication(Key4AppHost);

        //设置了Value4AppHost，判断下协议（只能是https）
        if (Value4AppHost != null) {
            // Tested on the untrimmed value, so a leading space fails this check, and rejection
            // makes the host null, the same as not configuring one.
            if (!Value4AppHost.startsWith("https")) {
                Log.e(TAG, "Value of <android:name='" +
                        "com.evtanix.sselib.HOSTADDRESS" +
                        "> must start with https");
                Value4AppHost = null;
            }
        }
        //设置了Value4AppHost，判断是否有"/"结尾
        if (Value4AppHost != null) {
            if (Value4AppHost.endsWith("/")) {
                Value4AppHost = Value4AppHost.substring(0, Value4AppHost.length() - 1);
            }
        }

        //配置了非默认的 Value4AppHost 时，部分api直接放弃使用
        if (Value4AppHost != null &&
                !"https://api.iotcloud.example".equals(Value4AppHost.toString().trim().toLowerCase())
        ) {
            // Reached after normalisation, so a default host written with capitals, a trailing
            // slash or surrounding spaces still counts as the default and does not set the flag.
            Log.w(TAG, "Application read <meta-data android:name=" +
                    "\'" + "com.evtanix.sselib.HOSTADDRESS" +
                    " android:value=" + "\'" + Value4AppHost + "\'" +
                    "/>.the function of connectSSEAsSmartScreen() / reConnectSSEAsSmartScreen() / connectSSEAsIotDevice() / reConnectSSEAsIotDevice()is discarding");
            isSomeApiDiscarding = true;
        }

        // Keyed by the package name, so the same generated ID is reused on every launch until the
        // stored value is removed.
        autoGenUUID = (String) SharedPerferenceUtil.getObject(mContext, mContext.getPackageName());

        if (autoGenUUID == null) {
            autoGenUUID = getUniqueID();

            //存储自动生成的Uuid
            SharedPerferenceUtil.setObject(mContext, mContext.getPackageName(), autoGenUUID);
        }

        Log.d(TAG, "autoGenUUID for SSE ="+ autoGenUUID);

        // May pass null when the host meta-data is absent or was rejected above.
        setHostAddress(Value4AppHost);

    }

    /**
     * Returns null when the package lookup fails, when there is no metaData bundle, or when the
     * key is missing; Bundle.getString also returns null for a non-string value.
     */
    private String readMetaDataFromApplication(String key) {

        String value = null;
        try {
            ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(
                    mContext.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                value = appInfo.metaData.getString(key);
                Log.i(TAG, "readMetaDataFromApplication key =" + key + " ,value= " + value);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }


    //****************************************************************************************************

    /**
     * 1. 连接使用SSE发送与接收消息的服务器
     *
     * @return true = 连接已经开启；false=连接还未开启；
     */
    public boolean connectSSE() {
        // mDid is set here and again by the overload, so after this call it holds the generated
        // ID.
        String uniqueID = autoGenUUID;
        mDid = uniqueID;
        return connectSSE(uniqueID);
    }


    /**
     * 1.1 连接使用SSE发送与接收消息的服务器（用户为指定did插入did）
     *
     * @param did - SDK对应的DID
     * @return true = 连接已经开启；false=连接还未开启；
     */
    public boolean connectSSE(String did) {

        mDid = did;

        // The LAN IP argument is empty for a plain connection; the app key and secret are the
        // static values from init.
        boolean ret = connectSSE(did, "", Value4APPKEY, Value4APPSECRET);

        return ret;
    }


    /**
     * 2. 连接使用SSE发送与接收消息的服务器【作为智慧屏】
     *
     * @param did - 被绑定终端的ID
     * @return true = 开始连接；false=开启连接失败；
     */
    public boolean connectSSEAsSmartScreen(String did) {
        // The check comes before the mDid update, so a refused call leaves the current DID
        // unchanged.
        if (isSomeApiDiscarding) {
            Log.e(TAG, "connectSSEAsSmartScreen api was discarded!");
            return false;
        }

        mDid = did;

        boolean ret = connectSSEAsSmartScreen(did, "", Value4APPKEY, Value4APPSECRET);

        return ret;
    }

    /**
     * 3. 连接使用SSE发送与接收消息的服务器【通过具体局域网IP作为IotDevice】
     *
     * @param did - Did
     * @param lanIp - 局域网ip
     * @param mac - mac地址
     * @return true = 开始连接；false=开启连接失败；
     */
    public boolean connectSSEAsIotDevice(String did, String lanIp, String mac) {
        // Same guard as connectSSEAsSmartScreen; when it passes, the DID, LAN IP and MAC go to the
        // native method with the static credentials.
        if (isSomeApiDiscarding) {
            Log.e(TAG, "connectSSEAsIotDevice api was discarded!");
            return false;
        }
        mDid = did;
        boolean ret = connectSSEAsIotDevice(did, lanIp, mac, Value4APPKEY, Value4APPSECRET);
        return ret;
    }

    /**
     * 4. 接收消息侦听类
     */
    public interface IOTSSEMsgListener {
        /**
         * 1. Application请提供Salt
         *
         * @return - String
         */
        String appSalt();
        /**
         * 1. Lib库内部错误
         *
         * @param errorEnum
         * @param errorMsg
         */
        void onSSELibError(SSEErrorEnum errorEnum, String errorMsg);

        /**
         * 2. SSE通道已开启
         */
        void onSSEStarted();


        /**
         * 3. 消息发送结果
         *
         * @param sendResult - 消息发送结果
         * @param destId - 消息接收方的ID
         * @param msgId - Message ID
         * @param msgName - Message Name
         * @param msg - Message Contents
         */
        void onSendResult(SSESendResultEnum sendResult, String destId, String msgId, String msgName, String msg);


        /**
         * 4. 接收到SSE消息
         *
         * @param msgid     - MessageID
         * @param msgname   - Message Name
         * @param msgcontent    - Message Contents
         */
        void onReceivedSSEMessage(String msgid, String msgname, String msgcontent);

        /**
         * 5. 从云端接收到文件
         *
         * @param result - 接收文件的状态
         * @param fileKey   - 文件路径
         * @param currentSize   - 已完成大小
         * @param totalSize     - 总大小
         * @param md5   - md5
         */
        void onReceivedFileFromCloud(ReceivedFileResultEnum result, String fileKey, long currentSize, long totalSize, String md5);

        /**
         * 6. 发送文件到云端的进度
         *
         * @param result    - 发送文件的状态
         * @param fileKey   - 文件路径
         * @param currentSize   - 已完成大小
         * @param totalSize     - 总大小
         * @param progress       进度
         * @param extra1 为扩展属性1,
         * @param extra2 为扩展属性2
         */
        void onSendFileToCloud(SendFileResultEnum result, String fileKey, long currentSize, long totalSize, int progress,String extra1, String extra2);

    }

    /**
     * 5. 微信小程序专用的接收侦听类
     */
    public interface IOTSSEMsgListener_WMP extends IOTSSEMsgListener {

        /**
         * 1. 微信小程序消息发送结果
         *
         * @param sendResult - 消息发送结果
         * @param msgId - Message ID
         * @param msgName - Message Name
         * @param msg - Message Contents
         */
        void onSendWMPResult(SSESendResultEnum sendResult, String msgId, String msgName, String msg);
    }

    /**
     * 6. 断开SSE连接
     */
    public void close() {
        // The boolean from disconnect is discarded, so callers get no result from closing.
        disconnect();
    }

    /**
     * 7. 异步发送SSE消息
     *
     * @param destObjID      - 消息接收者
     * @param msgid         - Message ID
     * @param msgName       - Message Name
     * @param msg           - Message Content
     */
    public boolean sendMessage(String destObjID, String msgid, String msgName, String msg) {

        // Type 0 is an addressed message; its outcome comes back through onSendSSEResult and
        // reaches the listener as onSendResult.
        boolean ret = sendInner(0, destObjID, msgid, msgName, msg);

        return ret;

    }

    /**
     * 8. 异步发送微信小程序SSE消息
     *
     * @param msgid         - Message ID
     * @param msgName       - Message Name
     * @param msg           - Message Content
     * @return - false = 失败；自动结果由Listener中返回
     */
    public boolean sendMessageWeChatMiniProg(String msgid, String msgName, String msg) {
        // Type 1 is addressed to mDid, which stays null until a connect or reconnect method has
        // set it.
        boolean ret = sendInner(1, mDid, msgid, msgName, msg);
        return ret;
    }

    /**
     * 9. 发送文件至云端
     *
     * @param fileType       - 发送的文件的类型
     * @param localFileName  - 本地文件
     * @param extrString     - 扩展信息
     */
    public void syncFileToCloud(String fileType, File localFileName, String extrString) {
        BosInstanceUtil.getInstance().syncFileToBos(mContext, fileType, localFileName, extrString);
    }

    /**
     * 10. 从云端同步文件到手机
     *
     * @param fileType      - 文件类型
     */
    public void syncFileFromCloud(String fileType) {
        // fileType is trimmed before use, so a null value throws NullPointerException here.
        BosInstanceUtil.getInstance().syncFileFromBos(mContext, fileType.trim());
    }


    /**
     * 12. 刷新Bos Token
    */
    public void refreshBosToken() {
        // Does nothing unless connected; otherwise it reconnects with the current mDid through the
        // plain reconnect path.
        if (isSSEConnected()) {
            reConnectSSE(mDid);
        }
    }

    /**
     * 13. 重新连接使用SSE发送与接收消息的服务器
     *
     * @return true = reconnect事件已被触发；false=reconnect事件未被触发；
     */
    public boolean reConnectSSE() {
        // Uses autoGenUUID rather than mDid, so after connectSSE(did) with a custom DID, this call
        // switches back to the generated ID.
        boolean ret = reConnectSSE(autoGenUUID);
        return ret;
    }


     /** 14. 重新连接使用SSE发送与接收消息的服务器
     *
     * @return true = reconnect事件已被触发；false=reconnect事件未被触发；
     */
    public boolean reConnectSSE(String did) {
        mDid = did;
        boolean ret = reConnectSSE(did, "", Value4APPKEY,Value4APPSECRET);
        return ret;
    }


    /** 15. 重新连接使用SSE发送与接收消息的服务器（作为智慧屏）
     *
     * @param did - 被绑定终端的ID
     * @return true = 开始连接；false=开启连接失败；
     */
    public boolean reConnectSSEAsSmartScreen(String did) {
        // Same discard guard as the connect variant; the DID is recorded only after the guard
        // passes.
        if (isSomeApiDiscarding) {
            Log.e(TAG, "reConnectSSEAsSmartScreen api was discarded!");
            return false;
        }
        mDid = did;
        boolean ret = reConnectSSEAsSmartScreen(did, "", Value4APPKEY, Value4APPSECRET);
        return ret;
    }

    /**
     * 16. SSE Tunnel是否开启
     * @return
     */
    public boolean isSSEConnected() {
        // Delegates to SseMsgLibrary with this instance.
        return isSSEStarted();
    }

    /**
     * 17. 重新连接使用SSE的服务器（作为IotDevice）
     *
     * @param did - Did
     * @param lanip - 局域网ip
     * @param mac - mac地址
     * @return - true 开启；false 失败；
     */
    public boolean reConnectSSEAsIotDevice(String did, String lanip, String mac) {
        if (isSomeApiDiscarding) {
            Log.e(TAG, "reConnectSSEAsIotDevice api was discarded!");
            return false;
        }
        mDid = did;
        boolean ret = reConnectSSEAsIotDevice(did, lanip, mac, Value4APPKEY, Value4APPSECRET);
        return ret;
    }

    /**
     * 18. 当前连接使用的DID
     */
    public String mDid;
    /**
     * Returns the DID of the last connect or reconnect call, not necessarily the generated ID, and
     * null before any such call.
     */
    public String readUniqueID() {
         return mDid;
    }

    //****************************************************************************************************
    // 以下回调由native层调用


    public void onBosTunnelStarted(String appKey,String appSecret,String backetName,String endPoint,
                            String stsToken,String expire) {

        Log.d(TAG, "java recevie onBosTunnelStarted"+
                " appKey= " + appKey +
                " bucket=" + backetName +
                " endPoint=" + endPoint +
                " expire" + expire);
        // expire must be a decimal long string; anything else makes Long.valueOf throw
        // NumberFormatException before the config is stored.
        BosInstanceUtil.getInstance().setBosConfig(this, appKey,appSecret,
                                                    stsToken,endPoint,backetName,Long.valueOf(expire));

    }
    /**
     * result is mapped -1, 0, 1 to the send-result constants; any other code reaches the listener
     * as a null enum.
     */
    public void onSendSSEResult(int result, String objid, String msgid, String msgname, String msg) {
        Log.d(TAG, "java recevie onSendSSEResult "+
                "destId = " + objid +
                        " msgId = " + msgid + " and msgName = " + msgname +
                        "　and message = " + msg);

        if (iotsseMsgListener != null)
            iotsseMsgListener.onSendResult(SSESendResultEnum.valueOf(result), objid, msgid, msgname, msg);
    }

    /**
     * Same mapping as onSendSSEResult, delivered through the cast to the extended listener.
     */
    public void onSendWMPSSEResult(int result, String msgid, String msgname, String msg) {
        Log.d(TAG, "java recevie onSendWMPSSEResult "+
                "result = " + result +
                " msgId = " + msgid + " and msgName = " + msgname +
                "　and message = " + msg);

        if (iotsseMsgListener != null)
            ((IOTSSEMsgListener_WMP)iotsseMsgListener).onSendWMPResult(SSESendResultEnum.valueOf(result), msgid, msgname, msg);
    }


    public void onReceivedMessage(String msgid, String msgname, String msgcontent){
            Log.d(TAG, "java recevie onReceivedMessage "+
            " "+
            " msgId = " + msgid + " msgName = " + msgname +
            " message = " + msgcontent);

            if (iotsseMsgListener != null)
                iotsseMsgListener.onReceivedSSEMessage(msgid, msgname, msgcontent);

    }

    /**
     * Lets the listener learn when the tunnel is open; isSSEConnected can be polled instead.
     */
    public void onSSETunnelStarted(){
          Log.d(TAG, "java recevie onSSETunnelStarted "+
          " ");

          if (iotsseMsgListener != null)
             iotsseMsgListener.onSSEStarted();
    }

    /**
     * Codes 0 to 4 map to SSEErrorEnum constants; any other code reaches onSSELibError as null.
     */
    public void onSSEError(int errorCode, String errorMsg) {
        Log.d(TAG, "java recevie onSSEError "+
                "errCode = " + errorCode +
                " and errMsg = " + errorMsg);

        if (iotsseMsgListener != null)
            iotsseMsgListener.onSSELibError(SSEErrorEnum.valueOf(errorCode), errorMsg);
    }

    /**
     * Unlike the other callbacks this one already receives an enum, so no int mapping happens.
     */
    public void onSendFileProgress(SendFileResultEnum result, String objid, long currentsize, long totalsize, int progress,String extra1, String extra2) {
        Log.d(TAG, "java recevie onSendFileProgress "+
                "file key = " + objid +
                " currentSize = " + currentsize +
                " totalSize=" + totalsize);
        if (iotsseMsgListener != null)
            iotsseMsgListener.onSendFileToCloud(result, objid, currentsize, totalsize, progress,extra1, extra2);
    }

    /**
     * Forwards progress unchanged; currentsize and totalsize are passed as given, with no check
     * that one is at most the other.
     */
    public void onReceiveFileProgress(ReceivedFileResultEnum result, String objid, long currentsize, long totalsize, String md5) {
        Log.d(TAG, "java recevie onReceiveFileProgress "+
                "file key = " + objid +
                " currentSize = " + currentsize +
                " totalSize=" + totalsize);
        if (iotsseMsgListener != null)
            iotsseMsgListener.onReceivedFileFromCloud(result, objid, currentsize, totalsize, md5);
    }


    //***************************************************************************************************
    // The calls of libssemsg-lib.so that the app makes are done in Java by SseMsgLibrary (stubs/).
    private boolean isSSEStarted() {
        return SseMsgLibrary.isSSEStarted(this);
    }

    private void setHostAddress(String tohostaddr) {
        SseMsgLibrary.setHostAddress(tohostaddr);
    }

    private boolean connectSSE(String uuid, String lanip, String inAppKey, String inAppSecret) {
        // Only the uuid and app key are passed on; lanip and inAppSecret are ignored here.
        return SseMsgLibrary.connectSSE(this, uuid, inAppKey);
    }

    private boolean reConnectSSE(String uuid, String lanip, String inAppKey, String inAppSecret) {
        // Same reduced argument set as connectSSE: the LAN IP and secret are ignored.
        return SseMsgLibrary.reConnectSSE(this, uuid, inAppKey);
    }

    /**
     * Bound to ssemsg-lib; if the static block failed to load it, calling any native method throws
     * UnsatisfiedLinkError.
     */
    private native boolean connectSSEAsSmartScreen(String uuid, String lanip, String inAppKey, String inAppSecret);
    private native boolean reConnectSSEAsSmartScreen(String uuid, String lanip, String inAppKey, String inAppSecret);

    private native boolean connectSSEAsIotDevice(String uuid, String lanip, String mac, String inAppKey, String inAppSecret);
    private native boolean reConnectSSEAsIotDevice(String uuid, String lanip, String mac, String inAppKey, String inAppSecret);



    private boolean disconnect() {
        return SseMsgLibrary.disconnect(this);
    }

    /**
     * 发送消息
     *
     * @param type
     * @param destId
     * @param msgId
     * @param msgName
     * @param message
     * @return
     */
    private native boolean sendInner(int type, String destId, String msgId, String msgName, String message);


    /**
     * Constant values match the int codes that onSSEError receives.
     */
    public enum SSEErrorEnum {
        ConnectHostError(0),
        SSEDisconnectError(1),
        ConnectBosHostError(2),
        RegisterSSError(3),
        RegisterIotDeviceError(4),;

        public int value = 0;

        private SSEErrorEnum(int value) {
            this.value = value;
        }

        /**
         * Overloads the generated valueOf(String); an unknown int returns null instead of
         * throwing.
         */
        public static SSEErrorEnum valueOf(int value) {    //    手写的从int到enum的转换函数
            switch (value) {
                case 0:
                    return ConnectHostError;
                case 1:
                    return SSEDisconnectError;
                case 2:
                    return ConnectBosHostError;
                case 3:
                    return RegisterSSError;
                case 4:
                    return RegisterIotDeviceError;
                default:
                    return null;
            }
        }

        public int value() {
            return this.value;
        }
    }

    /**
     * Values -1, 0 and 1 match the result codes from the native send callbacks.
     */
    public enum SSESendResultEnum {
        TARGETKNOWERROR(-1),
        TARGETOFFLINEERROR(0),
        TARGETONLINESUCCESS(1),;

        public int value = -1;

        private SSESendResultEnum(int value) {
            this.value = value;
        }

        /**
         * Like the other mappings, this returns null for codes outside -1 to 1.
         */
        public static SSESendResultEnum valueOf(int value) {    //    手写的从int到enum的转换函数
            switch (value) {
                case -1:
                    return TARGETKNOWERROR;
                case 0:
                    return TARGETOFFLINEERROR;
                case 1:
                    return TARGETONLINESUCCESS;
                default:
                    return null;
            }
        }

        public int value() {
            return this.value;
        }
    }
    /**
     * Status for file downloads; callbacks receive it already as an enum.
     */
    public enum ReceivedFileResultEnum {
        RECEIVEFILE_ERROR(-1),
        RECEIVEFILE_ONPROGRESS(0),
        RECEIVEFILE_FINISHED(1),;

        public int value = -1;

        private ReceivedFileResultEnum(int value) {
            this.value = value;
        }

        /**
         * Returns null for ints outside -1 to 1.
         */
        public static ReceivedFileResultEnum valueOf(int value) {    //    手写的从int到enum的转换函数
            switch (value) {
                case -1:
                    return RECEIVEFILE_ERROR;
                case 0:
                    return RECEIVEFILE_ONPROGRESS;
                case 1:
                    return RECEIVEFILE_FINISHED;
                default:
                    return null;
            }
        }

        public int value() {
            return this.value;
        }
    }
    /**
     * Status for file uploads, passed unchanged to onSendFileToCloud.
     */
    public enum SendFileResultEnum {
        SENDFILE_ERROR(-1),
        SENDFILE_ONPROGRESS(0),
        SENDFILE_FINISHED(1),;

        public int value = -1;

        private SendFileResultEnum(int value) {
            this.value = value;
        }

        /**
         * Returns null for ints outside -1 to 1.
         */
        public static SendFileResultEnum valueOf(int value) {    //    手写的从int到enum的转换函数
            switch (value) {
                case -1:
                    return SENDFILE_ERROR;
                case 0:
                    return SENDFILE_ONPROGRESS;
                case 1:
                    return SENDFILE_FINISHED;
                default:
                    return null;
            }
        }

        public int value() {
            return this.value;
        }
    }
}
