// Stand-in for the outside com.pudding library's constants: the image cache folder name.
package com.pudding;

public class Constants {
    /** Folder of the image loader's cache, under the app's cache or documents directory. */
    public static String LOG_PIC_PATH = "mixsdk_pic";
}
