/*
 * Shows one bitmap icon per tile id from the static tileIds array. The constructor creates a
 * TileBitmapProvider, and getView asks it for the bitmap of the tile at each position. getCount,
 * getItem and getItemId read the static array on every call, so replacing the array takes effect
 * in every existing instance.
 */
package com.daltalor.colorbook.paintor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.daltalor.studio.brush.tile.TileBitmapProvider;
import com.daltalor.studio.resources.IdRes;
import com.daltalor.studio.resources.LayoutIds;

public class TileIconAdapter extends BaseAdapter  {

    /**
     * Shared by all instances and publicly assignable. Array positions are the adapter's
     * positions.
     */
    public static int[] tileIds = new int[]{
        2001, 2002, 2003, 2004, 2005
    };

    private String logTag = "Tile Icon Adapter";
    LayoutInflater inflater;

    private TileBitmapProvider bitmapProvider;
    /**********************************************************************
     * Constructor
     **********************************************************************/
    public TileIconAdapter(Activity context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        bitmapProvider = new TileBitmapProvider(context);
    }


    /*********************************************************************
     * getCount()
     *********************************************************************/
    public int getCount() {
        return tileIds.length;
    }

    /*********************************************************************
     * getItem()
     *********************************************************************/
    public Object getItem(int position) {
        return tileIds[position];
    }

    /*********************************************************************
     * getItemId()
     *********************************************************************/
    public long getItemId(int position) {
        // The id is the tile id itself, not the position. For example, position 2 of the default
        // array gives id 2003.
        return tileIds[position];
    }

    /*********************************************************************
     * getView()
     *********************************************************************/
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any Exception or Error, including out-of-memory while getting the bitmap, is printed and
        // the cell is returned without its image.
        View view = null;
        try {
            if (convertView == null) {
                view = inflater.inflate(LayoutIds.tile_icon, null);
            } else {
                view = convertView;
            }

            ImageView iv = (ImageView)view.findViewById(IdRes.tile_icon);
            // All cells share id 40000, so the tile is identified by the tag, which holds its tile
            // id.
            view.setId(40000);
            view.setTag(tileIds[position]);

            // The bitmap is fetched on every bind, so a recycled cell always shows the tile of its
            // new position.
            Bitmap bm = bitmapProvider.getTileBitmap(tileIds[position]);

            iv.setImageBitmap(bm);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e2) {
            e2.printStackTrace();
        }
        return view;
    }
}
