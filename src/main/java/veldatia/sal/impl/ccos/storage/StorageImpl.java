/*
 * Reports storage and memory sizes and tracks attached storage devices through the BaseStorage
 * interface. Sizes come from StatFs, reflective StorageManager calls and /proc/meminfo, and device
 * lists come from SystemManagerApi.getExternDisks filtered by a reflective volume-state check. The
 * constructor registers a media broadcast receiver. On a mount or unmount broadcast it waits on a
 * new thread, rebuilds the device list and diffs it against the sdevices map, then calls
 * onStorageMounted or onStorageRemoved on each registered listener.
 */
package veldatia.sal.impl.ccos.storage;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.os.storage.VolumeInfo;
import android.text.TextUtils;
import android.util.Log;

import com.obbetia.api.SystemManagerApi;
import com.obbetia.framework.data.ExternDiskInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import veldatia.sal.storage.BaseStorage;
import veldatia.sal.storage.IStorage;
import veldatia.sal.storage.SDevice;

public class StorageImpl extends BaseStorage {

    public static final String TAG = "storage";
    /**
     * Guarded by synchronized(listeners) in add, remove and both notify methods; null and
     * duplicate listeners are never added.
     */
    public List<IStorage.IStorageListener> listeners = new ArrayList<>();
    public static String EXT_STORAGE_FOLDER = "";
    public static final String ROOT_FOLDER = "";
    /**
     * Last known device set, keyed by mount point and changed only in updateSDevices; it starts
     * empty, so the first rebuild reports every current device as mounted.
     */
    public Map<String, SDevice> sdevices = new HashMap<String, SDevice>();
    public Context mContext;

    /**
     * The sysApi field initializer (null) runs before this body, so the assignment here is what
     * getExternalDevices later uses; the receiver is registered last, after both fields are set.
     */
    public StorageImpl(Context mContext) {
        //获取设备基本信息工具类
        sysApi = new SystemManagerApi(mContext.getApplicationContext());
        this.mContext = mContext;
        initReceiver();
    }

    @Override
    public void addStorageListener(IStorage.IStorageListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener) && listener != null) {
                listeners.add(listener);
            }
        }

    }

    @Override
    public String getSDCardPath() {
        // Returns null unless external storage is both mounted and writable; the size getters turn
        // that null into 0.
        if (isSDCardAvaiable() && Environment.getExternalStorageDirectory().canWrite()) {
            return Environment.getExternalStorageDirectory().getPath();
        }
        return null;
    }

    @Override
    public long getDeviceTotalSize() {

        StorageManager sm = (StorageManager) mContext.getSystemService(Context.STORAGE_SERVICE);

        long privateTotalBytes = 0;

        try {
            // From API 23 the hidden getVolumes call is reached by reflection, and only volumes
            // whose getType() is 1 and that are mounted readable are summed; older releases sum
            // every volume path that exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                Method getVolumes = sm.getClass().getMethod("getVolumes");
                List<VolumeInfo> volumes = (List<VolumeInfo>) getVolumes.invoke(sm);
                for (VolumeInfo volumeInfo : volumes) {
                    if (volumeInfo.getType() == 1) {
                        if (volumeInfo.isMountedReadable()) {
                            Log.d(TAG, "getDeviceTotalSize path=" + volumeInfo.getPath());
                            privateTotalBytes += volumeInfo.getPath().getTotalSpace();
                        }
                    }
                }

            } else {

                final Method getVolumeList = sm.getClass().getMethod("getVolumeList");
                StorageVolume[] volumes = (StorageVolume[]) getVolumeList.invoke(sm);
                if (volumes == null || volumes.length == 0) {
                    return 0;
                }

                Method getPathFile = null;
                for (StorageVolume volume : volumes) {
                    // getPathFile is looked up once on the first volume's class and reused for the
                    // rest.
                    if (getPathFile == null) {
                        getPathFile = volume.getClass().getMethod("getPathFile");
                    }
                    File path = (File) getPathFile.invoke(volume);
                    if (path.exists()) {
                        Log.d(TAG, "getDeviceTotalSize file=" + path.getAbsolutePath());
                        privateTotalBytes += path.getTotalSpace();
                    }
                }
            }
        } catch (Exception e) {
            // A failure partway keeps the bytes already summed, so with two volumes where the
            // second throws, only the first volume's total is returned.
            Log.d(TAG, "getDeviceTotalSize privateTotalBytes:" + privateTotalBytes);
        }

        return privateTotalBytes;
    }

    @Override
    public long getSDCardAvailableSize() {
        String sdpath = getSDCardPath();
        // Both SD size getters return 0 when getSDCardPath gives null or an empty string.
        if (!TextUtils.isEmpty(sdpath)) {
            return getPathAvailableSize(sdpath);
        }

        return 0;
    }

    @Override
    public long getSDCardTotalSize() {
        String sdpath = getSDCardPath();
        if (!TextUtils.isEmpty(sdpath)) {
            return getPathTotalSize(sdpath);
        }

        return 0;
    }

    @Override
    public long getPathTotalSize(String path) {
        try {
            StatFs stat = new StatFs(path);
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            // getBlockSize returns an int, but assigning it to a long makes the product long, so
            // 4096 bytes × 1,000,000 blocks gives 4,096,000,000 without int overflow.
            return blockSize * totalBlocks;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public long getPathAvailableSize(String path) {

        try {
            StatFs stat = new StatFs(path);
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();

            return blockSize * availableBlocks;

        } catch (Exception e) {
            // An invalid or unreadable path ends up here and reports 0 free bytes.
            return 0;
        }
    }

    @Override
    public long getDataAvailableSize() {
        // Both factors start at 0, so if either StatFs call fails the product, and the result, is
        // 0.
        long blockSize = 0;
        long availableBlocks = 0;
        try {
            File root = Environment.getDataDirectory();
            StatFs sf = new StatFs(root.getPath());
            blockSize = sf.getBlockSize();

            availableBlocks = sf.getAvailableBlocks();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return blockSize * availableBlocks;
    }

    @Override
    public long getDataTotalSize() {
        // Same scheme as getDataAvailableSize but with the total block count.
        long blockSize = 0;
        long totalBlocks = 0;
        try {
            File root = Environment.getDataDirectory();
            StatFs sf = new StatFs(root.getPath());
            blockSize = sf.getBlockSize();

            totalBlocks = sf.getBlockCount();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return blockSize * totalBlocks;
    }

    @Override
    public long getTotalMem() {
        String path = "/proc/meminfo";
        String firstLine = null;
        int totalRam = 0;
        BufferedReader br = null;
        try {
            // Only the first line is read; the reader is closed in finally whether or not the read
            // succeeded.
            br = new BufferedReader(new FileReader(path), 8);
            String line = br.readLine();
            if (line != null) {
                firstLine = line;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // first line looks like "MemTotal:  123456 kB"
        int begin = firstLine.indexOf(':');
        // The value is the text between the colon and the first 'k', trimmed, so "MemTotal:
        // 2048000 kB" yields 2048000; the result is in kilobytes, unlike the byte counts the other
        // size methods return.
        int end = firstLine.indexOf('k');
        totalRam = Integer.parseInt(firstLine.substring(begin + 1, end).trim());
        return totalRam;
    }

    @Override
    public long getUnUsedMem() {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);

        // availMem is the system's available memory in bytes, as filled in by getMemoryInfo.
        return mi.availMem;
    }

    private boolean isSDCardAvaiable() {
        try {
            // Only MEDIA_MOUNTED counts; a read-only mount reports a different state and yields
            // false.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Static helper: total bytes at the device's mount point, with an optional 2 s wait first; any
     * failure, including an interrupted sleep or a bad mount point, returns 0.
     */
    public static long getTotalSpace(SDevice device, boolean sleep) {
        long blockSize, count;
        try {
            if (sleep) {
                Thread.sleep(2000);
            }
            StatFs statFs = new StatFs(device.getMountPoint());
            blockSize = statFs.getBlockSize();
            count = statFs.getBlockCount();
            return blockSize * count;
        } catch (Exception e) {
            return 0;
        }
    }

    public SystemManagerApi sysApi = null;

    @Override
    public List<SDevice> getStorageDevices(Context context) {

        // The context argument is not used; the list comes from getExternalDevices, and each entry
        // is flagged external.
        List<SDevice> devices = getExternalDevices();

        if (devices != null && devices.size() > 0) {
            for (SDevice sDevice: devices
                 ) {
                sDevice.setExternal(true);
                Log.i(TAG, "sunny device external:"+sDevice.getMountPoint()+";"+sDevice.isExternal());
            }
        }

        return devices;
    }

    private void initReceiver() {
        IntentFilter deviceChangeFilter = new IntentFilter();
        deviceChangeFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        deviceChangeFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        deviceChangeFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        deviceChangeFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        // Media broadcasts carry a file: data URI, and an IntentFilter with actions but no data
        // scheme would not match them.
        deviceChangeFilter.addDataScheme("file");
        mContext.registerReceiver(deviceChangeReceiver, deviceChangeFilter);
    }

    public final BroadcastReceiver deviceChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // The receiver runs on the main thread, so each broadcast gets its own thread, which
            // sleeps before the list is rebuilt: 2 s after a mount, 1 s after an unmount.
            final String action = intent.getAction();
            Runnable retryRunnable = new Runnable() {
                @Override
                public void run() {
                    if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // With no listeners registered, nothing is rebuilt and sdevices stays as
                        // it was, so a later event diffs against that older snapshot.
                        if (listeners.size() > 0) {
                            List<SDevice> devices = getStorageDevices(context);
                            updateSDevices(devices, true);
                        }
                    } else if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (listeners.size() > 0) {
                            List<SDevice> devices = getStorageDevices(context);
                            updateSDevices(devices, true);
                        }

                    } else if (action.equals(Intent.ACTION_MEDIA_EJECT)) {

                    } else if (action.equals(Intent.ACTION_MEDIA_REMOVED)) {

                    }

                }
            };
            Thread thr = new Thread(retryRunnable);
            thr.start();
        }
    };

    /**
     * Reads dev_mount lines from the system etc/vold.fstab and splits them on single spaces into
     * label (field 1) and mount point (field 2); for example "dev_mount sdcard /mnt/sdcard auto"
     * gives label sdcard at /mnt/sdcard, and lines with fewer than three fields are skipped.
     */
    public IGetSDevices below14 = new IGetSDevices() {
        @Override
        public List<SDevice> getSDevices(Context context) {
            List<SDevice> devices = new ArrayList<>();
            String sdpath = getSDCardPath("");
            List<String> mountLines = null;
            try {
                BufferedReader br = new BufferedReader(new FileReader(Environment.getRootDirectory()
                        .getAbsoluteFile() + File.separator + "etc" + File.separator + "vold.fstab"));
                mountLines = new ArrayList<>();
                String line;
                while ((line = br.readLine()) != null) {
                    if (line.startsWith("dev_mount")) {
                        mountLines.add(line);
                    }
                }
                br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            for (int i = 0; mountLines != null && i < mountLines.size(); i++) {
                SDevice sDevice = new SDevice();
                String[] parts = mountLines.get(i).split(" ");
                if (parts.length < 3) continue;
                sDevice.setLabel(parts[1]);
                sDevice.setMountPoint(parts[2]);
                // A mount point equal to the external storage path is taken as mounted with media
                // type 1 without probing.
                if (sdpath != null && sDevice.getMountPoint().equals(sdpath)) {
                    sDevice.setMounted(true);
                    sDevice.setMediaType(1);
                } else if (sDevice.getMountPoint().startsWith("/mnt")) {
                    // A /mnt entry counts as mounted if a temp directory already exists there or
                    // can be created; a directory created only for the probe is deleted again.
                    File file = new File(sDevice.getMountPoint() + File.separator + "temp");
                    if (file.exists()) {
                        sDevice.setMounted(true);
                    } else if (file.mkdir()) {
                        file.delete();
                        sDevice.setMounted(true);
                    } else {
                        sDevice.setMounted(false);
                    }
                }
                if (sDevice.isMounted()) devices.add(sDevice);
            }
            return devices;
        }
    };

    /**
     * The mount point comes from the volume's path. If the reflection call fails, the list
     * stays empty.
     */
    public IGetSDevices upper14 = new IGetSDevices() {
        @Override
        public List<SDevice> getSDevices(Context context) {
            // Each volume from the reflective getVolumeList call becomes one SDevice; an exception
            // on any volume abandons the rest and returns the devices collected so far.
            List<SDevice> devices = new ArrayList<>();
            try {
                String sdpath = getSDCardPath("");
                StorageVolume[] volumes = null;
                try {
                    StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
                    volumes = (StorageVolume[]) sm.getClass().getMethod("getVolumeList").invoke(sm);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (volumes != null && volumes.length > 0) {
                    Log.d("usb", "" + volumes.length);
                    for (StorageVolume volume : volumes) {
                        SDevice sDevice = new SDevice();
                        // String.valueOf turns a null UUID into the text "null" rather than a null
                        // ID.
                        sDevice.setID(String.valueOf(volume.getUuid()));
                        sDevice.setMountPoint((String) volume.getClass().getMethod("getPath").invoke(volume));
                        sDevice.setMounted(checkIsMounted(context, sDevice.getMountPoint()));
                        sDevice.setEmulated(volume.isEmulated());
                        // Mount points containing "sdcard" (case-insensitive), or equal to the
                        // external storage path, become type 1 only when their total space is
                        // above 0 and are skipped otherwise; every other volume becomes type 2.
                        if (sDevice.getMountPoint().toLowerCase().contains("sdcard") || (sdpath != null && sDevice.getMountPoint().equals(sdpath))) {
                            if (getTotalSpace(sDevice, false) <= 0) continue;
                            sDevice.setMediaType(1);
                        } else {
                            sDevice.setMediaType(2);
                        }
                        if (sDevice.isMounted()) devices.add(sDevice);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d("usb", "devices list .size:" + devices.size());
            return devices;
        }
    };

    /**
     * Each listener's exception is caught, so one failing listener does not stop the rest from
     * being told.
     */
    private void notifyDeviceMounted(SDevice device) {
        Log.i(TAG, "notifyDeviceMounted size:" + listeners.size());
        synchronized (listeners) {
            for (IStorage.IStorageListener listener : listeners) {
                try {
                    listener.onStorageMounted(device);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    private void notifyDeviceRemoved(SDevice device) {
        Log.i(TAG, "notifyDeviceRemoved size:" + listeners.size());
        synchronized (listeners) {
            for (IStorage.IStorageListener listener : listeners) {
                try {
                    listener.onStorageRemoved(device);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }


    /**
     * Synchronized on the instance, so diffs from overlapping receiver threads run one at a time.
     */
    private synchronized void updateSDevices(List<SDevice> devices, boolean isNotify) {
        try {
            Collection<SDevice> values = sdevices.values();
            List<SDevice> listSdevices = new ArrayList<>(values);
            //判断是插入还是拔出事件
            boolean flag = false;
            // A change is assumed when the sizes differ or any new device has no equal in the old
            // list; old {A,B} against new {A,C} finds C missing and sets the flag.
            if (listSdevices.size() == devices.size()) {
                for (SDevice sDevice : devices) {
                    boolean isSame = false;
                    for (SDevice sdevice : listSdevices) {
                        if (sDevice.equals(sdevice)) {
                            isSame = true;
                            break;
                        }
                    }
                    if (!isSame) {
                        flag = true;
                        break;
                    }
                }
            } else {
                flag = true;
            }
            Log.i(TAG, "updateSDevices flag:" + flag);
            for (SDevice sdevcie : listSdevices) {
                Log.i(TAG, "updateSDevices old:" + sdevcie.getMountPoint());
            }
            for (SDevice sdevcie : devices) {
                Log.i(TAG, "updateSDevices now:" + sdevcie.getMountPoint());
            }
            // When nothing changed, the map is left alone and no listener is called.
            if (!flag) return;

            // Continuing the example, C is put under its mount point and reported mounted, then B
            // is removed from the map and reported removed, in that order.
            for (SDevice device : devices) {
                if (!containsDevice(device, listSdevices)) {
                    sdevices.put(device.getMountPoint(), device);
                    Log.i(TAG, "device mounted:" + device.getMediaType() + "  mp:" + device.getMountPoint());
                    if (isNotify) {
                        notifyDeviceMounted(device);
                    }
                }
            }

            for (SDevice device : listSdevices) {
                if (!containsDevice(device, devices)) {
                    sdevices.remove(device.getMountPoint());
                    Log.i(TAG, "device unmounted:" + device.getMediaType() + "  mp:" + device.getMountPoint());
                    if (isNotify) {
                        notifyDeviceRemoved(device);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Linear search that relies on SDevice.equals, while sdevices itself is keyed by mount point.
     */
    private boolean containsDevice(SDevice sdevice, List<SDevice> devices) {
        for (SDevice dev : devices) {
            if (dev.equals(sdevice)) return true;
        }
        return false;
    }


    /**
     * With an empty modelName it returns the external storage root; otherwise it appends
     * EXT_STORAGE_FOLDER and modelName, creates the directory if needed, makes it readable and
     * writable by everyone, and returns it with a trailing "/". It returns null when storage is
     * not mounted and writable.
     */
    private synchronized String getSDCardPath(String modelName) {
        String folder = null;
        String path = "";

        if (isSDCardAvaiable() && Environment.getExternalStorageDirectory().canWrite()) {
            path = Environment.getExternalStorageDirectory().getPath();

            if (modelName.equals("")) {
                folder = path;
            } else {
                folder = path + EXT_STORAGE_FOLDER + modelName;
                File file = new File(folder);
                if (!file.exists()) {
                    file.mkdirs();
                }
                folder = file.getAbsolutePath() + "/";
                file.setReadable(true, false);
                file.setWritable(true, false);
            }
        }
        return folder;
    }

    /**
     * Strategy for building a device list; below14 and upper14 are the two implementations.
     */
    public interface IGetSDevices {
        List<SDevice> getSDevices(Context mContext);
    }

    private List<SDevice> getExternalDevices() {
        String sdpath = getSDCardPath("");
        List<SDevice> devices = new ArrayList<>();
        try {
            // Each ExternDiskInfo becomes an SDevice whose mount point is info.path as text; only
            // devices that checkIsMounted confirms are returned, and an exception returns what was
            // collected so far.
            List<ExternDiskInfo> infos = sysApi.getExternDisks();
            if (infos != null && infos.size() > 0) {
                for (ExternDiskInfo info : infos
                ) {
                    Log.d(TAG, " info  path:" + info.path + " devpath:" + info.devPath);
                    SDevice sDevice = new SDevice();
                    sDevice.setLabel(info.label);
                    sDevice.setMountPoint(info.path.toString());
                    sDevice.setMounted(checkIsMounted(mContext, sDevice.getMountPoint()));
                    sDevice.setExternal(true);
                    getSDevice(sDevice, sdpath);

                    Log.i(TAG, "info :" + sDevice.getLabel() + "; " + sDevice.getMountPoint() + "; " + sDevice.getMediaType());
                    if (sDevice.isMounted()) devices.add(sDevice);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return devices;
    }

    /**
     * From API 14 it only sets the media type: 1 for sdcard-like or external-storage paths with a
     * positive size, 2 for others, and a zero-size sdcard-like path is left unchanged. Below API
     * 14 it also decides mounted state, by matching the external storage path or by the
     * temp-directory probe under /mnt.
     */
    public static void getSDevice(SDevice sDevice, String sdpath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (sDevice.getMountPoint().toLowerCase().contains("sdcard") || (sdpath != null && sDevice.getMountPoint().equals(sdpath))) {
                if (getTotalSpace(sDevice, false) <= 0) return;
                sDevice.setMediaType(1);
            } else {
                sDevice.setMediaType(2);
            }
            return;
        }
        if (sdpath != null && sDevice.getMountPoint().equals(sdpath)) {
            sDevice.setMounted(true);
            sDevice.setMediaType(1);
        } else {
            if (sDevice.getMountPoint().startsWith("/mnt")) {
                File file = new File(sDevice.getMountPoint() + File.separator + "temp");
                boolean flag = false;
                if (file.exists())
                    flag = true;
                else {
                    if (file.mkdir()) {
                        flag = true;
                        file.delete();
                    }
                }

                if (flag) {
                    sDevice.setMounted(true);
                } else {
                    sDevice.setMounted(false);
                }
                sDevice.setMediaType(2);
            }
        }

    }

    /**
     * Asks StorageManager.getVolumeState through reflection; only MEDIA_MOUNTED gives true, and a
     * null mount point or any reflective failure gives false.
     */
    private boolean checkIsMounted(Context mContext, String mountPoint) {
        if (mountPoint == null) return false;
        final StorageManager sm = (StorageManager) mContext.getSystemService(Context.STORAGE_SERVICE);
        final Method getVolumeState;
        try {
            getVolumeState = sm.getClass().getMethod("getVolumeState", String.class);
            final String state = (String) getVolumeState.invoke(sm, mountPoint);
            return android.os.Environment.MEDIA_MOUNTED.equals(state);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Like getSDCardPath(String) but rooted at the device's mount point: "/mnt/usb" with modelName
     * "x" gives "/mnt/usb/x/", while an empty modelName returns the mount point with no trailing
     * slash.
     */
    private synchronized String getSDevicePath(SDevice sdevice, String modelName) {
        String path = "";
        String folder = null;
        path = sdevice.getMountPoint();
        if (modelName.equals("")) {
            folder = path;
        } else {
            folder = path + "/" + modelName + "/";
            File file = new File(folder);
            if (!file.exists()) {
                file.mkdirs();
            }
            folder = file.getAbsolutePath() + "/";
            file.setReadable(true, false);
            file.setWritable(true, false);
        }

        return folder;
    }

    @Override
    public void removeStorageListener(IStorage.IStorageListener listener) {
        synchronized (listeners) {
            // Null is ignored; removing a listener that is not registered leaves the list
            // unchanged.
            if (listener != null) {
                listeners.remove(listener);
            }
        }

    }


}
