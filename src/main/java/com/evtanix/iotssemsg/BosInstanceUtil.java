/*
 * Wraps one shared BOS object storage client that downloads objects into the app cache and uploads
 * local files, and reports each result through IotSSEMsgLib callbacks. setBosConfig must run first
 * with temporary session credentials and an expiry in seconds. Each sync call then checks isInit,
 * which also spots token expiry one minute early, asks sseLib for a new token once, and blocks
 * transfers until setBosConfig is called again. Transfers run on a five-thread pool. Both
 * directions compare a local MD5 with the remote object's ETag or its "filemd5" user metadata to
 * skip a transfer that would change nothing.
 */
package com.evtanix.iotssemsg;

import android.content.Context;
import android.util.Log;

import com.baidubce.auth.DefaultBceSessionCredentials;
import com.baidubce.services.bos.BosClient;
import com.baidubce.services.bos.BosClientConfiguration;
import com.baidubce.services.bos.model.BosProgressCallback;
import com.baidubce.services.bos.model.GetObjectRequest;
import com.baidubce.services.bos.model.ObjectMetadata;
import com.baidubce.services.bos.model.PutObjectRequest;
import com.baidubce.services.bos.model.PutObjectResponse;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

//use singleton
public class BosInstanceUtil {

    /**
     * Declared volatile so the double-checked locking in getInstance never hands another thread a
     * partly constructed instance.
     */
    public volatile static BosInstanceUtil mSingleton;

    public String  bucket;
    /**
     * Null until setBosConfig succeeds; isInit treats null as not configured, so no transfer is
     * queued before then.
     */
    public BosClient bosClient;


    /**
     * Receives every send and receive result and is also asked for a new token by isInit; stored
     * only by setBosConfig.
     */
    public IotSSEMsgLib sseLib;

    public static String BOSTAG = "sse-lib";

    /**
     * Seconds since the epoch, as passed to setBosConfig; it is multiplied by 1000 wherever it is
     * compared with milliseconds.
     */
    public long tokenExpireTimeStamp;
    public String tokenExpireTimeStr;

    public SimpleDateFormat sdf =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Once set, isInit returns false without asking for another refresh, so refreshBosToken is
     * requested once per expiry; only setBosConfig clears it.
     */
    public boolean isRefreshTokenExpired = false;


    /**
     * Fixed at five threads, so at most five transfers run at once and later tasks wait in the
     * pool's queue.
     */
    public ExecutorService cachedThreadPool  = Executors.newFixedThreadPool(5);



    /**
     * Returns the text from the last dot to the end, e.g. "pic.jpg" gives ".jpg". Null, empty,
     * dotless or trailing-dot input comes back unchanged. The search covers the whole string, so
     * "/a.b/c" gives ".b/c".
     */
    private String getExtensionNameWithDot(String orgName) {

        String extName = orgName;
        do {

            if(extName == null) {
                break;
            }

            if(extName.length() <= 0) {
                break;
            }


            int index = extName.lastIndexOf('.');

            // An index equal to length minus one is a trailing dot, so "a." keeps "a." instead of
            // yielding a lone dot.
            if((index <= -1) || (index>= extName.length() - 1)) {
                break;
            }


            extName = orgName.substring(index);


        } while (false);


        return extName;

    }


    /**
     * Same search as getExtensionNameWithDot but drops the dot, so "pic.jpg" gives "jpg". Input
     * without a usable extension comes back whole; the upload key uses this value as its first
     * segment.
     */
    private String getExtensionNameWithoutDot(String orgName) {

        String extName = orgName;
        do {

            if(extName == null) {
                break;
            }

            if(extName.length() <= 0) {
                break;
            }


            int index = extName.lastIndexOf('.');

            if((index <= -1) || (index>= extName.length() - 1)) {
                break;
            }


            extName = orgName.substring(index + 1);


        } while (false);


        return extName;

    }

    private boolean isInsideFolder(File baseDir, File file) {
        try {
            // Canonical paths resolve ".." and links. The added separator stops a sibling such as
            // "syncBos2" from matching by prefix and rejects the base folder itself. An
            // IOException counts as outside.
            String basePath = baseDir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Lazily creates the single instance; the synchronized block runs only while it is still null.
     */
    public static BosInstanceUtil getInstance(){

        if(mSingleton == null) {
            synchronized (BosInstanceUtil.class) {
                if(mSingleton == null) {
                    mSingleton = new BosInstanceUtil();
                }
            }
        }

        return mSingleton;

    }

    /**
     * True only when a client exists, no expiry is already flagged, and the clock is more than 60
     * s before the token's expiry. Finding it expired flags the state and requests a refresh as a
     * side effect.
     */
    private boolean isInit(){

        boolean rtn = false;

        do {

            //direct tell not init
            if(bosClient == null) {
                break;
            }


            if(isRefreshTokenExpired) {
                break;
            }



            long currentTamp = System.currentTimeMillis();
            String currentTimeStr =sdf.format(new Date(currentTamp));


            Log.d(BOSTAG, "expire time =" + tokenExpireTimeStr + " current time = " + currentTimeStr);

            // Example: an expiration of 1700000000 s gives 1700000000000 ms, so the token counts
            // as valid while now is below 1699999940000.
            if(currentTamp < (tokenExpireTimeStamp * 1000L - 60 * 1000L)) {  // 1 min ahead of time
                rtn = true;
                Log.d(BOSTAG, "token is not Expire!");

            } else {

                Log.d(BOSTAG, "token has Expired!");
                // The flag is set before the refresh request, so calls made while the refresh is
                // pending see false and do not request again.
                isRefreshTokenExpired = true;
                sseLib.refreshBosToken();

            }


        }while (false);


        return rtn;

    }



    /**
     * Ignored while the current token is still valid. Otherwise it builds a new client and
     * replaces sseLib, bucket and expiry together. sessionToken and bucketName are not checked for
     * null.
     */
    public void setBosConfig(IotSSEMsgLib iotSSEMsgLib, String accessKeyId, String secretAccessKey, String sessionToken, String endPoint, String bucketName, long expiration) {



        do {

            // When the old token has expired, this isInit call itself sends a refresh request
            // through the previous sseLib before the flag is cleared below.
            if(isInit()) {

                Log.w(BOSTAG, "Bos Client already init!");
                break;
            }

            isRefreshTokenExpired = false;


            // Returning here happens after the flag is cleared, so any previous client and expiry
            // stay in place and are checked again on the next call.
            if(iotSSEMsgLib == null||accessKeyId == null || secretAccessKey == null || endPoint == null) {
                Log.e(BOSTAG, "Bos Config params null!");
                break;
            }


            BosClientConfiguration config = new BosClientConfiguration();

            // Session credentials carry the temporary token, which is why the expiry tracking
            // above exists.
            DefaultBceSessionCredentials defaultBceSessionCredentials = new DefaultBceSessionCredentials(accessKeyId,secretAccessKey, sessionToken);
            config.setCredentials(defaultBceSessionCredentials);


            //call the specify endpoint
            config.setEndpoint(endPoint);

            //设置最大连接数
            config.setMaxConnections(10);

            //设置一次通讯参数
            config.setConnectionTimeoutInMillis(10000);
            config.setSocketTimeoutInMillis(5000);

            this.bosClient = new BosClient(config);

            this.sseLib = iotSSEMsgLib;
            this.bucket = bucketName;

            this.tokenExpireTimeStamp = expiration;
            // Converted from seconds to milliseconds only for the log line in isInit.
            this.tokenExpireTimeStr  = sdf.format(new Date(this.tokenExpireTimeStamp * 1000L));



        }while (false);



    }


    //get file from bos

    public void syncFileFromBos(final Context context, final String fileKey) {

        do {

            // When not configured, only a log line is written; sseLib gets no callback for this
            // request.
            if(!isInit()) {
                Log.e(BOSTAG, "Bos Client need setConfig first!");
                break;
            }


            // bucket and bosClient are read when the task runs, not when it is queued, so a
            // setBosConfig in between switches the task to the new client.
            cachedThreadPool.execute(new Runnable() {
                @Override
                public void run() {

                    GetObjectRequest request = new GetObjectRequest().withBucketName(bucket).withKey(fileKey);

                    // The served BOS SDK reports progress for uploads only, so downloads have
                    // no progress ticks.

                    File folderFile = null;

                    //compute cached file path
                    final String cachedFilePath = context.getCacheDir() + "/syncBos/" + fileKey;

                    // Example: key "png/u1/pic.png" maps to "<cacheDir>/syncBos/png/u1/pic.png",
                    // mirroring the key layout made by syncFileToBos.
                    File cachedFile = new File(cachedFilePath);

                    // A key with ".." segments that resolves outside the syncBos folder is
                    // reported as RECEIVEFILE_ERROR with size -1 and nothing is written.
                    if(!isInsideFolder(new File(context.getCacheDir(), "syncBos"), cachedFile)) {
                        Log.e(BOSTAG, "syncFileFromBos file key points outside the cache folder: " + fileKey);

                        if (sseLib != null) {
                            sseLib.onReceiveFileProgress(IotSSEMsgLib.ReceivedFileResultEnum.RECEIVEFILE_ERROR, request.getKey(), -1, 0, null);
                        }

                        return;
                    }


                    boolean shouldDownload = true;

                    //means we have cached the file;
                    if(cachedFile.exists()) {
                        Log.d(BOSTAG, "syncFileFromBos cached file = " + cachedFilePath + " folderFile =" + cachedFilePath);

                        do {

                            //check if the file is the same !
                            try {
                                  //calculate MD5
                                String fileMD5 = MD5Util.getFileMD5String(cachedFile);
                                // A failed metadata request throws a RuntimeException, which the
                                // catch below turns into a fresh download.
                                ObjectMetadata objMetadata = bosClient.getObjectMetadata(bucket,fileKey);  //try remote first


                                // Breaking leaves shouldDownload true, so a missing MD5 or missing
                                // remote metadata always forces a download.
                                if((fileMD5 == null)|| (objMetadata == null)){

                                    shouldDownload = true;
                                    break;

                                }

                                //objMetadata 's etag, userMeta's md5
                                String objEtag = objMetadata.getETag();
                                HashMap<String, String> userMetadata = (HashMap<String, String>) objMetadata.getUserMetadata();

                                String userMdata5 = null;
                                if(userMetadata != null) {
                                    userMdata5 = userMetadata.get("filemd5");
                                    Log.d(BOSTAG, "toUploadFile userMetaData fileMD5 == " + userMdata5);

                                }


                                boolean isRemoteFileAlreadyExit = false;


                                // Either match is enough: the "filemd5" value written by
                                // syncFileToBos or the ETag. Both are compared ignoring case.
                                if((userMdata5 != null) && (fileMD5.equalsIgnoreCase(userMdata5))) {
                                    isRemoteFileAlreadyExit = true;
                                }

                                if((fileMD5.equalsIgnoreCase(objEtag))) {
                                    isRemoteFileAlreadyExit = true;
                                }


                                Log.d(BOSTAG, "toDownloadFile  objEtag == " + objEtag);

                                if(isRemoteFileAlreadyExit) {
                                    shouldDownload = false;
                                }


                            } catch (RuntimeException e) {
                                e.printStackTrace();
                                shouldDownload = true;


                            }

                        }while (false);

                        // On a cache hit, FINISHED is reported with the existing local path and
                        // zero sizes, and the network is not used.
                        if(!shouldDownload)  {

                            if(sseLib != null) {
                                sseLib.onReceiveFileProgress(IotSSEMsgLib.ReceivedFileResultEnum.RECEIVEFILE_FINISHED,
                                        request.getKey(),
                                        0,
                                        0,
                                        cachedFilePath);

                            }


                            return;

                        }


                    }


                    //make up sure the folder is right
                    int index = cachedFilePath.lastIndexOf('/');

                    do {

                        if((index <= -1)|| (index >= (cachedFilePath.length() - 1))) {
                            break;
                        }


                        String folderPath = cachedFilePath.substring(0, index);

                        folderFile  = new File(folderPath);

                    } while (false);

                    if(folderFile == null) {
                        Log.e(BOSTAG, "syncFileFromBos file key has no file name: " + fileKey);

                        if (sseLib != null) {
                            sseLib.onReceiveFileProgress(IotSSEMsgLib.ReceivedFileResultEnum.RECEIVEFILE_ERROR, request.getKey(), -1, 0, null);
                        }

                        return;
                    }

                    if(!folderFile.exists()) {
                        // Creates every intermediate folder implied by the key before the object
                        // is written.
                        folderFile.mkdirs();
                    }


                    ObjectMetadata resp;



                    Log.d(BOSTAG, "syncFileFromBos cached file = " + cachedFilePath + " folderFile =" + folderFile.getAbsolutePath());



                    try {

                        // Writes the object body straight into cachedFile, replacing a stale copy,
                        // and returns the object's metadata.
                        resp = bosClient.getObject(request, cachedFile);

                        if (null == resp) {


                            if (sseLib != null) {

                                sseLib.onReceiveFileProgress(IotSSEMsgLib.ReceivedFileResultEnum.RECEIVEFILE_ERROR, request.getKey(), -1, 0, null);


                            }


                            Log.e(BOSTAG, "syncFileFromBos meta == null");
                        } else {

                            if (sseLib != null) {
                                sseLib.onReceiveFileProgress(IotSSEMsgLib.ReceivedFileResultEnum.RECEIVEFILE_FINISHED,
                                        request.getKey(),
                                        0,
                                        0,
                                        cachedFilePath);

                            }


                        }

                    } catch (RuntimeException e) {
                        // Any runtime failure, network or storage, ends as RECEIVEFILE_ERROR with
                        // size -1 and no path.
                        e.printStackTrace();

                        if (sseLib != null) {

                            sseLib.onReceiveFileProgress(IotSSEMsgLib.ReceivedFileResultEnum.RECEIVEFILE_ERROR, request.getKey(), -1, 0, null);


                        }
                        Log.e(BOSTAG, "syncFileFromBos meta == null");

                    }


                }
            });


        }while (false);
    }



    //upload file to bos

    public void syncFileToBos(final Context context, final String destDid, final File uploadFile, final String uid) {

        do {

            // As with downloads, an unconfigured client only logs; no SENDFILE callback is made.
            if(!isInit()) {
                Log.e(BOSTAG, "Bos Client need setConfig first!");
                break;
            }


            // Extension and content type are resolved on the calling thread; only the network work
            // runs in the pool.
            String extNameWithDoc = getExtensionNameWithDot(uploadFile.getAbsolutePath());

            Log.w(BOSTAG, "uploadFileToBos file path = " + uploadFile.getAbsolutePath() + " extNameWithDoc = " + extNameWithDoc);




            final String fielMetaType = ContentTypeUtil.getContentName(context, extNameWithDoc);

            cachedThreadPool.execute(new Runnable() {
                @Override
                public void run() {


                    final ObjectMetadata metaData = new ObjectMetadata();

                    if (fielMetaType != null) {
                        Log.w(BOSTAG, "uploadFileToBos get contentType " + fielMetaType);
                    } else {
                        Log.w(BOSTAG, "uploadFileToBos get contentType null! ");

                    }

                    // Set even when null, so the request carries whatever ContentTypeUtil
                    // returned.
                    metaData.setContentType(fielMetaType);


                    // add fileMD5 in the userData
                    //check the already has the same object in the bos


                    String objKey = getExtensionNameWithoutDot(uploadFile.getAbsolutePath()) + "/" + uid + "/"+ uploadFile.getName(); //object key: extension/uid/file name
                    do {



                        //calculate MD5
                        try {
                            String fileMD5 = MD5Util.getFileMD5String(uploadFile);
                            if(fileMD5 != null) {
                                // Stored as user metadata so later uploads and syncFileFromBos can
                                // match this content without downloading it.
                                metaData.addUserMetadata("filemd5", fileMD5);  //add file md5
                            }

                            Log.d(BOSTAG, "toUploadFile Md5 = " + fileMD5);

                            // Checks whether the key already exists remotely before spending
                            // bandwidth on the upload.
                            ObjectMetadata objMetadata = bosClient.getObjectMetadata(bucket,objKey);  //try remote first

                            // A missing MD5 or no remote object breaks out of the check and falls
                            // through to the upload.
                            if((fileMD5 == null)|| (objMetadata == null)){
                                break;
                            }

                            //objMetadata 's etag, userMeta's md5
                            String objEtag = objMetadata.getETag();
                            HashMap<String, String> userMetadata = (HashMap<String, String>) objMetadata.getUserMetadata();

                            String userMdata5 = null;
                            if(userMetadata != null) {
                                userMdata5 = userMetadata.get("filemd5");
                                Log.d(BOSTAG, "toUploadFile userMetaData fileMD5 == " + userMdata5);

                            }

                            boolean isFileAlreadyExit = false;

                            if((userMdata5 != null) && (fileMD5.equalsIgnoreCase(userMdata5))) {
                                isFileAlreadyExit = true;
                            }

                            if((fileMD5.equalsIgnoreCase(objEtag))) {
                                isFileAlreadyExit = true;
                            }


                            Log.d(BOSTAG, "toUploadFile objEtag == " + objEtag);



                            // Same content already stored: FINISHED is reported with status 200
                            // and the return ends the task without calling putObject.
                            if(isFileAlreadyExit) {

                                Log.d(BOSTAG, "toUploadFile objEtag already exit!");
                                Log.d(BOSTAG, "upload finished!");

                                if (sseLib != null) {

                                    sseLib.onSendFileProgress(IotSSEMsgLib.SendFileResultEnum.SENDFILE_FINISHED,
                                            objKey,
                                            0,
                                            0,
                                            200,
                                            "Finished",
                                            destDid);
                                }

                                return;

                            }


                        } catch (RuntimeException e) {
                            // Any runtime failure during the check is only logged, and the upload
                            // goes ahead.
                            e.printStackTrace();

                            //need do upload anyway!

                        }

                    }while (false);





                    // The request carries the file plus metadata holding the content type and,
                    // when computed, "filemd5".
                    PutObjectRequest request = new PutObjectRequest(bucket, objKey, uploadFile, metaData);
                    // The SDK hands the callback's own data to onProgress, so it carries the request.
                    RequestBosProgressCB progressCB = new RequestBosProgressCB(destDid);
                    progressCB.setData(request);
                    request.withProgressCallback(progressCB);


                    Log.w(BOSTAG, " uploadFileToBos request.getKey() =  " + request.getKey());

                    PutObjectResponse resp;

                    do {

                        if (null == uploadFile) {


                            Log.e(BOSTAG, "syncFileToBos : Bos uploadFileToBos file must not be null!");

                            if (sseLib != null) {

                                sseLib.onSendFileProgress(IotSSEMsgLib.SendFileResultEnum.SENDFILE_ERROR, request.getKey(), 0, -1, -1, "syncFileToBos : Bos uploadFileToBos file must not be null Error!", destDid);


                            }
                            break;
                        }


                        try {
                            // Blocks this pool thread until the upload ends; progressCB reports
                            // ticks meanwhile.
                            resp = bosClient.putObject(request);

                            // The SDK throws on an HTTP error status, so a returned response is
                            // a finished upload.
                            if (resp != null) {
                                Log.d(BOSTAG, request.getKey() + " upload finished!");

                                if (sseLib != null) {
                                    sseLib.onSendFileProgress(IotSSEMsgLib.SendFileResultEnum.SENDFILE_FINISHED, request.getKey(), 0, 0, 200, "Finished", destDid);
                                }

                            } else {
                                Log.e(BOSTAG, "putObject returned no response!");

                                if (sseLib != null) {

                                    sseLib.onSendFileProgress(IotSSEMsgLib.SendFileResultEnum.SENDFILE_ERROR, request.getKey(), 0, -1, -1, "no response", destDid);


                                }

                            }

                        } catch (RuntimeException e) {
                            e.printStackTrace();


                            if (sseLib != null) {

                                // The exception message becomes the error text passed to the
                                // listener, with status -1.
                                sseLib.onSendFileProgress(IotSSEMsgLib.SendFileResultEnum.SENDFILE_ERROR, request.getKey(), 0, -1, -1, e.getMessage(), destDid);


                            }
                        }


                    } while (false);








                }


            });



        }while (false);



    }

    /**
     * Inner class, so it reads the outer instance's sseLib. Each tick is forwarded as
     * SENDFILE_ONPROGRESS with status 0, an empty message and destDid, so the listener can tell
     * which destination the bytes belong to.
     */
    public class RequestBosProgressCB extends BosProgressCallback<PutObjectRequest> {

        public String destDid;

        public RequestBosProgressCB(String did) {
            super();
            destDid = did;
        }
        @Override
        public void onProgress(long currentBytes, long totalBytes, PutObjectRequest putObjectRequest) {

            // Keeps the base callback's own handling before the tick is forwarded.
            super.onProgress(currentBytes,totalBytes,putObjectRequest);

            Log.d(BOSTAG, "RequestBosProgressCB current Size = " + currentBytes + " totalSize = " + totalBytes);
            Log.w(BOSTAG, "RequestBosProgressCB uploadFileToBos request.getKey() =  " + putObjectRequest.getKey());

            if(sseLib != null) {

                sseLib.onSendFileProgress(IotSSEMsgLib.SendFileResultEnum.SENDFILE_ONPROGRESS, putObjectRequest.getKey(),currentBytes,totalBytes,0,"",destDid);

            }

        }
    }

    /**
     * Forwards download ticks as RECEIVEFILE_ONPROGRESS with no local path yet; syncFileFromBos
     * attaches no callback to its GetObjectRequest, so those downloads produce no such ticks.
     */
    public class ResponseBosProgressCB extends BosProgressCallback<GetObjectRequest> {
        @Override
        public void onProgress(long currentBytes, long totalBytes, GetObjectRequest getObjectRequest) {

            super.onProgress(currentBytes,totalBytes,getObjectRequest);


            Log.d(BOSTAG, "ResponseBosProgressCB buket Key = " + getObjectRequest.getKey() + " current Size = " + currentBytes + " totalSize = " + totalBytes);

            if(sseLib != null) {
                sseLib.onReceiveFileProgress(IotSSEMsgLib.ReceivedFileResultEnum.RECEIVEFILE_ONPROGRESS, getObjectRequest.getKey(),currentBytes, totalBytes, null);

            }

        }
    }



}
