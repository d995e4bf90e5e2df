/*
 * Returns fonts from the assets fonts folder; each name's Typeface is created on its first request
 * and reused after that.
 */
package com.tortarel.manmustachebeard.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Loads the fonts in assets/fonts (name + ".ttf") once each.
 */
public class TypefaceHelper {

    private static final HashMap<String, Typeface> CACHE = new HashMap<>();

    public static Typeface getTypeface(Context context, String name) {
        Typeface typeface = CACHE.get(name);
        // A miss loads "fonts/<name>.ttf" and stores it under the name, so each asset is read only
        // once.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + name + ".ttf");
            CACHE.put(name, typeface);
        }
        return typeface;
    }
}
