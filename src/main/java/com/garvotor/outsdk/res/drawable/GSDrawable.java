package com.garvotor.outsdk.res.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * The pictures behind the GSR ids. An id's low 24 bits are its position in GSR, whatever its top
 * byte; the picture for a position is the class-path file "NAME.png" beside this class, NAME being
 * the GSR field at that position. A position with no field or no readable file gets a magenta
 * square instead, so no id fails.
 */
public final class GSDrawable {

    private static final GSDrawable INSTANCE = new GSDrawable();

    private Map<Integer, String> names;
    private final Map<Integer, Bitmap> bitmaps = new HashMap<Integer, Bitmap>();

    private GSDrawable() {
    }

    public static GSDrawable getInstance() {
        return INSTANCE;
    }

    /** Reads GSR's field names once; later calls do nothing. The context is not needed. */
    public synchronized void initDrawable(Context context) {
        if (names != null) {
            return;
        }
        names = new HashMap<Integer, String>();
        for (Field field : GSR.class.getFields()) {
            if (field.getType() == int.class && Modifier.isStatic(field.getModifiers())) {
                try {
                    names.put(field.getInt(null) & 0xFFFFFF, field.getName());
                } catch (IllegalAccessException e) {
                    // public fields are always readable
                }
            }
        }
    }

    /** One bitmap per position, decoded on first use and shared afterwards. */
    public synchronized Bitmap getBitmap(int id) {
        initDrawable(null);
        int position = id & 0xFFFFFF;
        Bitmap bitmap = bitmaps.get(position);
        if (bitmap == null) {
            String name = names.get(position);
            bitmap = load(name == null ? null : name + ".png");
            bitmaps.put(position, bitmap);
        }
        return bitmap;
    }

    /** A new BitmapDrawable on every call, so callers may change its bounds or tiling. */
    public Drawable getDrawable(Context context, int id) {
        return new BitmapDrawable(context == null ? null : context.getResources(), getBitmap(id));
    }

    /** The picture file of this package by its file name; a magenta square when there is none. */
    public static Bitmap load(String fileName) {
        Bitmap bitmap = null;
        InputStream in = fileName == null ? null : GSDrawable.class.getResourceAsStream(fileName);
        if (in != null) {
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing left to read
                }
            }
        }
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.MAGENTA);
        }
        return bitmap;
    }
}
