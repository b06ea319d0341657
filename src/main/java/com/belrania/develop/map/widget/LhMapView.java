/*
 * Provides a map view that first runs a one-time, process-wide setup, guarded by the static isInit
 * flag, and then hosts a native GL view. The setup only proceeds when storage permissions are
 * granted. It prepares files through SysUtil. It then loads an extra dex through LhClassLoader and
 * appends its dex elements to the application class loader's pathList by reflection, so classes
 * from both resolve through the app loader. Each constructor ends in the instance init. That init
 * runs the static setup, gives the view a random object id and, when SysUtil reports its native
 * handle present, adds the native view as the only child. Assets are unpacked to external storage,
 * and the storage root is published as a system property.
 */
package com.belrania.develop.map.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Environment;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lh.LhEarthSurfaceView;
import com.lh.layers.LhLayerList;
import com.lh.lhearthandroidsdk.LhClassLoader;
import com.lh.lhearthandroidsdk.RefInvoke;
import com.lh.lhearthandroidsdk.SysUtil;
import com.lh.lhearthandroidsdk.ZipUtil;

import dalvik.system.PathClassLoader;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public class LhMapView extends LhEarthSurfaceView
{
    //页面第一次创建时需要加载的内容
    public static AtomicBoolean isInit = new AtomicBoolean(false);

    /**
     * Read only inside init(), which runs during construction, so calling set3D on a built view
     * does not change the native view already created.
     */
    private boolean is3D = false;

    public LhMapView(Context context) { this(context, null); }

    public LhMapView(Context context, AttributeSet attrs){ this(context, attrs, 0); }

    /**
     * Every constructor ends here, and init() runs before the constructor returns, so is3D is
     * still false when the native view is made.
     */
    public LhMapView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void set3D(boolean is3D){
        this.is3D = is3D;
    }

    @Override
    @Deprecated
    public boolean isGrantExternalRW(Activity activity, boolean requestPermissionIfRefused)
    {
        // Reports access as granted whatever the arguments, with no check or request. Storage
        // permission is instead checked in the static init.
        return true;
    }

    private void init(){
        init(this.getContext());
        // The id is stored before NativeCreateView, which reads it back through getStringValue.
        setValue("LhEarth.kvkey.objectId", UUID.randomUUID().toString());

        // When the native handle is absent, no child view is added, but layers are still created.
        if(SysUtil.IsshnNotNull()){
            lhearth = SysUtil.sh.NativeCreateView(getStringValue("LhEarth.kvkey.objectId"), context, is3D);
            // Clearing first leaves the native view as the only child.
            removeAllViews();
            addView((View) lhearth);
            ((GLSurfaceView) lhearth).setZOrderMediaOverlay(true);
        }

        layers = new LhLayerList(this);
    }

    public static void init(Context anyContext){
		// All work below uses the application context, whatever context the caller passes.
		Context context = anyContext.getApplicationContext();
        //如果是23以上的版本 并且没有读写手机权限 则退出
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
            (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED))
        {
            // On API 23 and above, if either storage permission is missing, the flag is cleared
            // and nothing runs. A later call made after the grant retries.
            isInit.lazySet(false);
            return;
        }

        //如果已经初始化过 则跳过
        if (isInit.compareAndSet(false, true)) {
            // Only the caller that flips isInit from false to true gets here. Failures below reset
            // the flag so a later call retries.
            try{
                SysUtil.init();
                String SYS = SysUtil.sh.NativeGenaPath(99,context.getPackageName());
                String OPTIMIZED_DIR = SysUtil.sh.NativeGenaPath(2,context.getPackageName());
                String FINAL_INSTALL_PATH = SysUtil.sh.NativeGenaPath(Build.VERSION.SDK_INT,context.getPackageName());
                File dir = new File(OPTIMIZED_DIR);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                try {
                    // waitFor blocks until chmod exits, restricting the directory to the owner. A
                    // failure of the command is only printed.
                    Runtime.getRuntime().exec(new String[]{"chmod", "700", dir.getAbsolutePath()}).waitFor();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                SysUtil.copyJarFile(context);
                SysUtil.copyJarFile2(context);
                SysUtil.InitSysFile(context);

                // ActivityThread's mPackages is read by reflection. Its type is an ArrayMap above
                // API 18 and a HashMap otherwise, hence the two branches.
                Object currentActivityThread = RefInvoke.invokeStaticMethod("android.app.ActivityThread", "currentActivityThread", new Class[]{}, new Object[]{});//获取主线程对象
                String packageName = context.getPackageName();//当前apk的包名
                if (Build.VERSION.SDK_INT > 18) {
                    ArrayMap mPackages = (ArrayMap) RefInvoke.getFieldOjbect("android.app.ActivityThread", currentActivityThread, "mPackages");
                    WeakReference wr = (WeakReference) mPackages.get(packageName);
                    String LhearthApkName = SysUtil.sh.NativeGenaPath(3,context.getPackageName());
                    final String lhearthLibraryPath = SysUtil.sh.NativeGenaPath(7,context.getPackageName());
                    PathClassLoader rootLoader = (PathClassLoader) context.getClassLoader();
                    // The app's loader is the parent, so the new loader delegates to it first.
                    LhClassLoader lhearthLoader = new LhClassLoader(LhearthApkName, OPTIMIZED_DIR, lhearthLibraryPath, context.getClassLoader());
                    try{
                        Object rootdexElements = getDexElements(getPathList(rootLoader));
                        Object lhearthdexElements = getDexElements(getPathList(lhearthLoader));
                        // The app's own elements come first. Element lookup scans in order, so a
                        // class present in both resolves from the app's dex.
                        Object dexElements = combineArray(rootdexElements, lhearthdexElements);
                        Object pathList = getPathList(rootLoader);
                        // Swapping dexElements on the app loader's pathList makes classes from the
                        // extra dex loadable through context.getClassLoader().
                        setField(pathList, pathList.getClass(), "dexElements", dexElements);
                    }catch (Throwable err){
                        err.printStackTrace();
                        // Not done: the next map view runs the setup again.
                        isInit.set(false);
                    }
                }else{
                    HashMap mPackages = (HashMap) RefInvoke.getFieldOjbect("android.app.ActivityThread", currentActivityThread, "mPackages");
                    WeakReference wr = (WeakReference) mPackages.get(packageName);
                    String LhearthApkName = SysUtil.sh.NativeGenaPath(3,context.getPackageName());
                    final String lhearthLibraryPath = SysUtil.sh.NativeGenaPath(7,context.getPackageName());
                    final String mdLibraryPath = SysUtil.sh.NativeGenaPath(6,context.getPackageName());
                }
            }
            catch (Exception e)
            {
                // Any exception in the setup is logged and clears the flag.
                Log.e("lhearthTag", "map init error", e);
                isInit.set(false);
            }


            //将资源解压到sdcard
            try {
                File sdcardDir = Environment.getExternalStorageDirectory();
                // Runs even when the setup above failed.
                ZipUtil.unZip(context,ZipUtil.ASSETS_NAME,sdcardDir.getAbsolutePath()+"/",false);
            } catch (IOException ex) {
                // An unzip failure is only logged and does not clear isInit, so it is not retried.
                Log.i("lhearthTag",ex.toString());
            }
            //添加 .nomedia防止图片被扫描到相册
            File sdcard = Environment.getExternalStorageDirectory();
            // The marker file is created only when the storage root exists, is writable and has
            // none yet.
            if(sdcard != null && sdcard.exists() && sdcard.canWrite()) {
                File nomedia = new File(sdcard, ".nomedia");
                if (!nomedia.exists()) {
                    try {
                        nomedia.createNewFile();
                    } catch (IOException e) {
                        // 创建失败不影响正常使用，不处理，
                    }
                }
            }
            // Set whenever the storage root is non-null, even if the setup above failed.
            if (sdcard != null) {
                System.setProperty("LhEarth.platform.user.store", sdcard.getAbsolutePath());
            }
        }
    }

    /**
     * The field is looked up on targetClass, not on target's runtime class, so it must be declared
     * exactly there.
     */
    private static void setField(Object target, final Class<?> targetClass, final String fieldName, final Object fieldObject)
        throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
        final Field field = targetClass.getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(target, fieldObject);
    }

    private static Object getPathList(final Object baseDexClassLoader) throws IllegalArgumentException,
        NoSuchFieldException, IllegalAccessException, ClassNotFoundException {
        // pathList is declared on BaseDexClassLoader, so it is looked up there rather than on the
        // PathClassLoader or LhClassLoader subclass passed in.
        return getField(baseDexClassLoader, Class.forName("dalvik.system.BaseDexClassLoader"), "pathList");
    }

    private static Object getField(final Object target, final Class<?> targetClass, final String fieldName)
        throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
        // getDeclaredField sees only fields declared by that class, not inherited ones.
        // setAccessible lets private fields be read.
        final Field field = targetClass.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(target);
    }

    private static Object getDexElements(final Object pathList) throws IllegalArgumentException,
        NoSuchFieldException, IllegalAccessException {
        // dexElements is looked up on the runtime class of the pathList object.
        return getField(pathList, pathList.getClass(), "dexElements");
    }

    /**
     * The result takes array1's component type. For example, lengths 2 and 3 give 5 slots: m 0..1
     * copy array1, and m 2..4 copy array2[m-2]. Elements of array2 that do not fit that type make
     * Array.set throw.
     */
    private static Object combineArray(Object array1, Object array2) {
        Class<?> localClass = array1.getClass().getComponentType();
        int i = Array.getLength(array1);
        int j = Array.getLength(array2);
        int k = i + j;
        Object result = Array.newInstance(localClass, k);
        for (int m = 0; m < k; ++m) {
            if (m < i) {
                Array.set(result, m, Array.get(array1, m));
            } else {
                Array.set(result, m, Array.get(array2, m - i));
            }
        }
        return result;
    }
}
