package com.norvino.library.holocountownapp;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Cache of Typeface instances, so that we don't create duplicates.
 */
public final class TypefaceCache {

    /**
     * Cache containing {@link Typeface} instances.
     */
    private static Map cache = new HashMap();

    /**
     * Gets a {@link Typeface} instance. If you call this twice then the second
     * time will come from cache.
     * If this is the first time you request this asset an instance of
     * {@link Typeface} will be created from the asset named by assetName.
     * 
     * @param context
     *            Context to create the {@link Typeface} instance from
     * @param assetName
     *            Name of the asset
     * 
     * 
     * @return {@link Typeface} instance.
     */
    public static Typeface getTypeface(Context context, String assetName) {
        Typeface typeface;
        // Entries are keyed by asset name only and are never removed. The first caller's context
        // creates the instance, and later callers get the same one.
        if (cache.containsKey(assetName)) {
            typeface = (Typeface) cache.get(assetName);
        } else {
            // If this throws, nothing is cached, so the next call tries to load the asset again.
            typeface = Typeface.createFromAsset(context.getAssets(), assetName);
            cache.put(assetName, typeface);
        }
        return typeface;
    }
}
