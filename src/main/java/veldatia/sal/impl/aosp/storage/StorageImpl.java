/*
 * Reports storage sizes and memory figures for an Android device and keeps a map of attached
 * storage volumes. Size queries go through StatFs, multiplying block size by a block count. Two
 * IGetSDevices strategies build SDevice lists: one parses the vold.fstab file, the other reads
 * StorageManager volumes through reflection. On media mount or unmount broadcasts,
 * deviceChangeReceiver waits on a worker thread, re-reads the devices and hands them to
 * updateSDevices. updateSDevices diffs them against sdevices and tells the entries in listeners
 * which devices were added or removed.
 */
package veldatia.sal.impl.aosp.storage;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import veldatia.sal.storage.BaseStorage;
import veldatia.sal.storage.IStorage;
import veldatia.sal.storage.SDevice;

public class StorageImpl extends BaseStorage {

    /**
     * Mutable and shared by all instances; getSDCardPath(String) inserts it between the external
     * storage root and the requested folder with no separator added.
     */
    public static String EXT_STORAGE_FOLDER = "";
    public static final String ROOT_FOLDER = "";
    public Context mContext;
    /**
     * Iterated under its own lock by the notify methods; the broadcast handler skips rescanning
     * while it is empty.
     */
    public List<IStorage.IStorageListener> listeners = new ArrayList<IStorage.IStorageListener>();
    /**
     * Current devices keyed by mount point, so two devices with the same mount point occupy one
     * entry; only updateSDevices changes it.
     */
    public Map<String, SDevice> sdevices = new HashMap<String, SDevice>();
    public static final String TAG = "storage";

    public StorageImpl(Context context) {
        mContext = context;
    }

    /**
     * Free bytes on the data partition; any exception from StatFs is printed and turned into 0.
     */
    @Override
    public long getDataAvailableSize() {
        try {
            File file = Environment.getDataDirectory();
            StatFs fs = new StatFs(file.getPath());
            // Both counts are held in long, so the product is computed in 64 bits: 4096 ×
            // 1,000,000 blocks gives 4,096,000,000, which would not fit in an int.
            long blockSize = fs.getBlockSize();
            long total = fs.getAvailableBlocks();
            return blockSize * total;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Same as getDataAvailableSize but counts every block, not only the available ones.
     */
    @Override
    public long getDataTotalSize() {
        try {
            File file = Environment.getDataDirectory();
            StatFs fs = new StatFs(file.getPath());
            long blockSize = fs.getBlockSize();
            long total = fs.getBlockCount();
            return blockSize * total;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Works for any path; an invalid or missing path makes StatFs throw, and the exception is
     * dropped silently with 0 returned.
     */
    @Override
    public long getPathAvailableSize(String path) {
        try {
            StatFs fs = new StatFs(path);
            long blockSize = fs.getBlockSize();
            long total = fs.getAvailableBlocks();
            return blockSize * total;
        } catch (Exception e) {
        }

        return 0;
    }

    @Override
    public long getPathTotalSize(String path) {
        try {
            StatFs fs = new StatFs(path);
            long blockSize = fs.getBlockSize();
            long total = fs.getBlockCount();
            return blockSize * total;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * A null or empty path from getSDCardPath returns 0 without touching StatFs.
     */
    @Override
    public long getSDCardAvailableSize() {
        String path = getSDCardPath();
        if (!TextUtils.isEmpty(path)) {
            return getPathAvailableSize(path);
        }

        return 0;
    }

    @Override
    public long getSDCardTotalSize() {
        String path = getSDCardPath();
        if (!TextUtils.isEmpty(path)) {
            return getPathTotalSize(path);
        }

        return 0;
    }

    /**
     * Gives the external storage root only when its state is mounted and the directory is
     * writable, otherwise null.
     */
    @Override
    public String getSDCardPath() {
        if (isSDCardAvaiable() && Environment.getExternalStorageDirectory().canWrite())
            return Environment.getExternalStorageDirectory().getPath();

        return null;
    }

    @Override
    public long getDeviceTotalSize() {
        return 0;
    }

    /**
     * Takes the first /proc/meminfo line, e.g. "MemTotal:  2048000 kB", cuts the text between ':'
     * and the first 'k', trims it to "2048000" and parses it.
     */
    @Override
    public long getTotalMem() {
        String str1 = "/proc/meminfo";// 系统内存信息文件
        String str2 = null;
        long initial_memory = 0;
        BufferedReader localBufferedReader = null;
        try {
            // The reader is opened with an 8-character buffer, and only one line is read.
            localBufferedReader = new BufferedReader(new FileReader(str1), 8);
            String line = localBufferedReader.readLine();// 读取meminfo第一行，系统总内存大小
            if (line != null) {
                str2 = line;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (localBufferedReader != null)
                    localBufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // 获得系统总内存，单位是KB
        initial_memory = Integer.parseInt(str2.substring(str2.indexOf(':') + 1, str2.indexOf('k')).trim());
        return initial_memory;
    }

    /**
     * availMem is in bytes, while getTotalMem reports kilobytes, so the two are not directly
     * comparable.
     */
    @Override
    public long getUnUsedMem() {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // 当前系统的可用内存
        return mi.availMem;
    }

    @Override
    public List<SDevice> getStorageDevices(Context context) {
        return new ArrayList<>();
    }

    /**
     * Compares with SDevice.equals, not identity, so a freshly built device matches an older entry
     * that equals it.
     */
    private boolean containsDevice(SDevice device, List<SDevice> list) {
        for (SDevice dev : list) {
            if (dev.equals(device)) return true;
        }

        return false;
    }

    /**
     * Static helper; needWait adds a 2 s sleep before the query, and any failure, including an
     * interrupted sleep or a bad mount point, yields 0.
     */
    public static long getTotalSpace(SDevice device, boolean needWait) {
        try {
            if (needWait)
                Thread.sleep(2000);
            StatFs fs = new StatFs(device.getMountPoint());
            long blockSize = fs.getBlockSize();
            long totalBlocks = fs.getBlockCount();
            return blockSize * totalBlocks;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Asks StorageManager.getVolumeState through reflection; a null path, a missing method or any
     * invocation error all give false, and only MEDIA_MOUNTED gives true.
     */
    private boolean checkIsMounted(Context context, String mount_point) {

        if (mount_point == null) {
            return false;
        }

        //获取StorageManager实例对象
        StorageManager mStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        try {
            Method getVolumeState = mStorageManager.getClass().getMethod("getVolumeState", String.class); //通过反射获取getVolumeState方法
            String state = (String) getVolumeState.invoke(mStorageManager, mount_point); //调用这个方法
            //判断传入路径的挂载状态
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Strategy for building the device list; below14 and upper14 are its two implementations.
     */
    public interface IGetSDevices {
        List<SDevice> getSDevices(Context context);
    }

    /**
     * Builds devices from the dev_mount lines of vold.fstab and returns only those judged mounted.
     */
    public IGetSDevices below14 = new IGetSDevices() {
        @Override
        public List<SDevice> getSDevices(Context context) {
            List<SDevice> devices = new ArrayList<>();
            String mount_point = getSDCardPath(ROOT_FOLDER);

            List<String> labels = null;
            try {
                // Environment.getRootDirectory() is the system partition, so the file read is
                // etc/vold.fstab under it.
                BufferedReader bufferedReader = new BufferedReader(
                        new FileReader(Environment.getRootDirectory().getAbsoluteFile() + File.separator + "etc" + File.separator + "vold.fstab"));
                labels = new ArrayList<>();
                String line = "";
                while ((line = bufferedReader.readLine()) != null) {
                    if (line.startsWith("dev_mount"))
                        labels.add(line);
                }

                bufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // If opening the file failed, labels stays null and the loop does not run, giving an
            // empty list.
            for (int index = 0; labels != null && index < labels.size(); index++) {
                SDevice device = new SDevice();
                String label = labels.get(index);
                // Fields are split on each single space, so a line such as "dev_mount sdcard
                // /mnt/sdcard auto" yields label "sdcard" and mount point "/mnt/sdcard"; lines
                // with fewer than three fields are skipped.
                String[] parts = label.split(" ");
                if (parts.length < 3) continue;
                device.setLabel(parts[1]);
                device.setMountPoint(parts[2]);

                // A device at the external storage path is marked mounted and typed as an SD card
                // without probing.
                if (mount_point != null && device.getMountPoint().equals(mount_point)) {
                    device.setMounted(true);
                    // 1: SD card
                    device.setMediaType(1);
                } else {
                    // Other paths under /mnt count as mounted if a "temp" entry exists or can be
                    // created and removed; paths elsewhere keep the mounted state a new SDevice
                    // starts with.
                    if (device.getMountPoint().startsWith("/mnt")) {
                        File file = new File(device.getMountPoint() + File.separator + "temp");
                        if (file.exists()) {
                            device.setMounted(true);
                        } else {
                            if (file.mkdir()) {
                                file.delete();
                                device.setMounted(true);
                            } else {
                                device.setMounted(false);
                            }
                        }
                    }
                }

                if (device.isMounted())
                    devices.add(device);
            }

            return devices;
        }
    };

    /**
     * Lists every StorageManager volume, classifies each one as SD card or USB disk, and returns
     * the mounted ones.
     */
    public IGetSDevices upper14 = new IGetSDevices() {
        @Override
        public List<SDevice> getSDevices(Context context) {
            List<SDevice> devices = new ArrayList<>();

            // Any exception inside this block ends the scan, and the devices collected so far are
            // still returned.
            try {
                String mount_point = getSDCardPath(ROOT_FOLDER);
                //获取存储卷列表
                StorageVolume[] storageVolumes = null;
                try {
                    StorageManager mStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE); //获取StorageManager实例对象
                    Method getVolumeList = mStorageManager.getClass().getMethod("getVolumeList");   //通过反射获取getVolumeList方法
                    storageVolumes = (StorageVolume[]) getVolumeList.invoke(mStorageManager);       //调用这个方法
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A failed reflection call leaves storageVolumes null, which yields an empty list.
                if (storageVolumes != null && storageVolumes.length > 0) {
                    Log.d("usb", "" + storageVolumes.length);
                    for (int i = 0; i < storageVolumes.length; i++) {

                        StorageVolume sv = storageVolumes[i];
                        SDevice device = new SDevice();
                        // getPath is looked up by reflection on each volume's runtime class.
                        Method getPath = sv.getClass().getMethod("getPath");
                        device.setMountPoint((String) getPath.invoke(sv));

                        boolean isMounted = checkIsMounted(context, device.getMountPoint());
                        device.setMounted(isMounted);
                        boolean isEmulated = sv.isEmulated();
                        device.setEmulated(isEmulated);


                        // A path containing "sdcard" in any case, or equal to the external storage
                        // path, becomes type 1; anything else, e.g. "/mnt/usb/sda1", becomes type
                        // 2.
                        if (device.getMountPoint().toLowerCase().contains("sdcard") ||
                                (mount_point != null && device.getMountPoint().equals(mount_point))) {
                            // An SD-card-like volume reporting no space is dropped before the
                            // mounted check, checked at once with no wait.
                            if (getTotalSpace(device, false) <= 0)
                                continue;

                            // 1: SD card
                            device.setMediaType(1);
                        } else {
                            // 2: USB disk
                            device.setMediaType(2);
                        }

                        if (device.isMounted())
                            devices.add(device);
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
     * True only when the external storage state equals MEDIA_MOUNTED; an exception is printed and
     * gives false.
     */
    private boolean isSDCardAvaiable() {
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * An empty folder returns the root path as is, with no trailing slash. Otherwise root,
     * EXT_STORAGE_FOLDER and folder are concatenated directly, so folder must carry its own
     * leading separator. The directory is created if absent and the absolute path is returned with
     * a trailing "/". folder must be non-null.
     */
    private synchronized String getSDCardPath(String folder) {
        if (isSDCardAvaiable() && Environment.getExternalStorageDirectory().canWrite()) {
            String path = Environment.getExternalStorageDirectory().getPath();
            if (folder.equals(""))
                return path;

            path = path + EXT_STORAGE_FOLDER + folder;
            File file = new File(path);
            if (!file.exists())
                file.mkdirs();
            String result = file.getAbsolutePath() + "/";

            // The false ownerOnly argument grants read and write to all users, not just the owner.
            file.setReadable(true, false);
            file.setWritable(true, false);

            return result;
        }

        return null;
    }

    /**
     * Unlike getSDCardPath, separators are inserted here: mount point "/mnt/usb" with folder
     * "data" gives "/mnt/usb/data/", created if missing; an empty folder returns the bare mount
     * point.
     */
    private synchronized String getSDevicePath(SDevice device, String folder) {
        String path = device.getMountPoint();
        if (folder.equals(""))
            return path;

        path = path + "/" + folder + "/";
        File file = new File(path);
        if (!file.exists())
            file.mkdirs();

        String result = file.getAbsolutePath() + "/";

        file.setReadable(true, false);
        file.setWritable(true, false);

        return result;
    }

    @Override
    public void addStorageListener(IStorage.IStorageListener listener) {
    }

    @Override
    public void removeStorageListener(IStorage.IStorageListener listener) {
    }

    /**
     * Each listener's exception is caught so the remaining listeners are still notified; the
     * logged size is read before the lock is taken.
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
     * Synchronized on the instance, so concurrent broadcast threads apply their diffs one at a
     * time.
     */
    private synchronized void updateSDevices(List<SDevice> devices, boolean needNotify) {
        try {
            // Diffing against a copy keeps the iteration independent of the puts and removes made
            // below.
            List<SDevice> copyOldDevices = new ArrayList<SDevice>(sdevices.values());
            // A change is assumed when the counts differ, or, with equal counts, when some new
            // device has no equal in the old snapshot.
            boolean flag = copyOldDevices.size() == devices.size() ? false : true;
            if (!flag) {
                for (SDevice device : devices) {
                    boolean exist = false;
                    for (SDevice d : copyOldDevices) {
                        if (device.equals(d)) {
                            exist = true;
                            break;
                        }
                    }

                    if (!exist) {
                        flag = true;
                        break;
                    }
                }
            }

            Log.i(TAG, "updateSDevices flag:" + flag);
            for (SDevice dev : copyOldDevices)
                Log.i(TAG, "updateSDevices old:" + dev.getMountPoint());
            for (SDevice dev : devices)
                Log.i(TAG, "updateSDevices now:" + dev.getMountPoint());

            // Example: old {A, B}, new {B, C}. The counts match, but C is not found, so C is added
            // and reported mounted, and A is removed and reported removed.
            if (flag) {
                for (SDevice device : devices) {
                    if (!containsDevice(device, copyOldDevices)) {
                        sdevices.put(device.getMountPoint(), device);
                        Log.i(TAG, "device mounted:" + device.getMediaType() + "  mp:" + device.getMountPoint());
                        if (needNotify)
                            notifyDeviceMounted(device);
                    }
                }

                for (SDevice d : copyOldDevices) {
                    if (!containsDevice(d, devices)) {
                        sdevices.remove(d.getMountPoint());
                        Log.i(TAG, "device unmounted:" + d.getMediaType() + "  mp:" + d.getMountPoint());
                        if (needNotify)
                            notifyDeviceRemoved(d);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers deviceChangeReceiver on mContext for the four media actions.
     */
    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        // Media broadcasts carry file: URIs, so the filter needs this data scheme to match them.
        filter.addDataScheme("file");

        mContext.registerReceiver(deviceChangeReceiver, filter);
    }

    /**
     * Eject and removal broadcasts trigger no rescan; only mount and unmount ones do.
     */
    public final BroadcastReceiver deviceChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {

            // The work runs on a new thread so the sleeps do not block onReceive; the rescan
            // starts 2 s after a mount and 1 s after an unmount.
            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    String action = intent.getAction();
                    if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // With no listeners present, the rescan and the sdevices update are
                        // skipped entirely.
                        if (listeners.size() > 0) {
                            updateSDevices(getStorageDevices(context), true);
                        }
                    } else if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (listeners.size() > 0) {
                            updateSDevices(getStorageDevices(context), true);
                        }
                    } else if (action.equals(Intent.ACTION_MEDIA_EJECT)) {
                        // eject is not handled
                    } else if (action.equals(Intent.ACTION_MEDIA_REMOVED)) {
                        // removal is not handled
                    }
                }

            };
            new Thread(runnable).start();
        }
    };
}
