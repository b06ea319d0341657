/*
 * Stand-in for the maker's earth-map SDK (com.lh): the class loader of its separate dex, a plain
 * DexClassLoader.
 */
package com.lh.lhearthandroidsdk;

import dalvik.system.DexClassLoader;

public class LhClassLoader extends DexClassLoader {
    public LhClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }
}
