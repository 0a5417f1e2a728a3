/*
 * Reads the GPU's renderer, vendor and GL version on a worker thread by briefly making a 1x1
 * offscreen pbuffer with an OpenGL ES 2 context, adds the GL ES version from ActivityManager, and
 * caches the map in a process-wide singleton. getGpuInfo returns null until that thread has stored
 * its map. Callers that need the data should wait for the IDevStrExcute callback, which runs on
 * the worker thread.
 */
package com.fendavel.tools.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;

import com.fendavel.tools.utils.asynctask.IDevStrExcute;
import com.taldalia.sdk.log.TaldaLiaLog;

import java.util.HashMap;
import java.util.Map;

/**
 * The GPU's renderer, vendor and GL version, read once through an offscreen EGL context.
 */
public class GPUUtils {
    private static GPUUtils instance;
    /**
     * Volatile, so a map stored by the worker thread is seen by threads calling getGpuInfo without
     * a lock.
     */
    private volatile Map<String, Object> gpuInfo;

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized GPUUtils getInstance() {
        if (instance == null) {
            instance = new GPUUtils();
        }
        return instance;
    }

    public Map<String, Object> getGpuInfo() {
        return gpuInfo;
    }

    /** Collects the GPU info on a worker thread, keeps it, then hands the map to excute. */
    public void initGpuInfo(final Context context, final IDevStrExcute excute) {
        // Each call starts a new thread and collects again; the last one to finish overwrites the
        // cached map.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> map = new HashMap<String, Object>();
                String[] gl = readGlStrings();
                map.put("renderer", gl[0]);
                map.put("vendor", gl[1]);
                map.put("glVersion", gl[2]);
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // The version comes from the device configuration, e.g. "3.2", and does not depend
                // on the EGL context made above.
                map.put("glEsVersion", am.getDeviceConfigurationInfo().getGlEsVersion());
                gpuInfo = map;
                // Runs on this worker thread, not on the main thread.
                excute.Successful(map);
            }
        }).start();
    }

    /** {renderer, vendor, version}; "" where no GL context can be made. */
    private static String[] readGlStrings() {
        // A slot stays "" unless its glGetString gives a value, so the three strings are never
        // null.
        String[] result = {"", "", ""};
        EGLDisplay display = null;
        try {
            display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            int[] version = new int[2];
            // EGL writes the major version into version[0] and the minor version into version[1].
            if (display == null || !EGL14.eglInitialize(display, version, 0, version, 1)) {
                return result;
            }
            int[] attrs = {EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            // Asks for one config that can render ES 2 into a pbuffer; count[0] of zero means no
            // such config exists.
            if (!EGL14.eglChooseConfig(display, attrs, 0, configs, 0, 1, count, 0) || count[0] == 0) {
                return result;
            }
            EGLContext context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT, new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
            EGLSurface surface = EGL14.eglCreatePbufferSurface(display, configs[0], new int[]{EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE}, 0);
            // glGetString only answers while a context is current, so the strings are read only
            // after the context is made current on this thread.
            if (EGL14.eglMakeCurrent(display, surface, surface, context)) {
                int[] names = {GLES20.GL_RENDERER, GLES20.GL_VENDOR, GLES20.GL_VERSION};
                for (int i = 0; i < names.length; i++) {
                    String value = GLES20.glGetString(names[i]);
                    result[i] = value == null ? "" : value;
                }
                EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            }
            EGL14.eglDestroySurface(display, surface);
            EGL14.eglDestroyContext(display, context);
        } catch (Throwable e) {
            TaldaLiaLog.e("GPU info: " + e);
        } finally {
            // Terminating in finally releases the display on early returns and on exceptions too.
            if (display != null) {
                EGL14.eglTerminate(display);
            }
        }
        return result;
    }
}
