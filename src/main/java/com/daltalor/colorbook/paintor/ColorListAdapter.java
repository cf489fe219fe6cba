/*
 * Supplies the palette of color swatches. The constructor calls buildColors once to fill the list.
 * getCount and getItem read that list, and getView binds each entry to a recycled icon cell.
 * Entries 0 and 1 are drawn as icons and every other entry as a flat background color. The list is
 * never changed after construction.
 */
package com.daltalor.colorbook.paintor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.daltalor.studio.resources.DrawableRes;
import com.daltalor.studio.resources.IdRes;
import com.daltalor.studio.resources.LayoutIds;

import java.util.ArrayList;

/**
 * Palette adapter with 2 + hueCount * saturationCount entries (2 + 10 * 7 = 72). Position 0 is
 * transparent, 1 is white, and the rest are HSV colors.
 */
public class ColorListAdapter extends BaseAdapter  {
    private String logTag = "ColorListAdapter";

    public BrushIcon[] items = new BrushIcon[0];
    /**
     * Raw list of boxed color ints in display order. Every reader casts each element back to
     * Integer.
     */
    private ArrayList colors = new ArrayList();
    private int hueCount = 10;
    private int saturationCount = 7;

    LayoutInflater inflater;

    /**********************************************************************
     * Constructor
     **********************************************************************/
    public ColorListAdapter(Activity context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        buildColors();
    }


    private void buildColors() {
        //add transparent and white, shown as the random and brush color icons.
        colors.add(new Integer(Color.TRANSPARENT));
        colors.add(new Integer(Color.WHITE));

        // One array is reused for every color, because HSVToColor reads it at call time.
        float[] hsvColor = new float[3];

        for(int i = 0;i<hueCount;i++) {
            // Hues step by 360/10 = 36 degrees, giving 0, 36, ..., 324. Since i stops at 9, hue
            // never reaches 360 and red appears only once.
            float hue = 360 * (float)i/hueCount;

            for(int j = 0;j<saturationCount;j++) {
                // For j from 0 to 6, saturation is 1 - 0.7*j/7, giving 1.0, 0.9, ..., 0.4, so no
                // swatch fades to white. Value stays at full brightness.
                float saturation = 1 - 0.7f * j/saturationCount;

                hsvColor[0]=hue;
                hsvColor[1]=saturation;
                hsvColor[2]=1f;

                int color = Color.HSVToColor(hsvColor);

                colors.add(new Integer(color));
            }
        }
    }

    private void log( String tag, String msg) {
    }


    /*********************************************************************
     * getCount()
     *********************************************************************/
    public int getCount() {
        return colors.size();
    }

    /*********************************************************************
     * getItem()
     *********************************************************************/
    public Object getItem(int position) {
        // Returns the color int, autoboxed, so the transparent entry gives 0. A position outside
        // the list throws from ArrayList.get.
        return ((Integer)colors.get(position)).intValue();
    }

    /*********************************************************************
     * getItemId()
     *********************************************************************/
    public long getItemId(int position) {
        // Ids are the positions, which stay unique because the list never changes.
        return position;
    }

    /*********************************************************************
     * getView()
     *********************************************************************/
    public View getView(int position, View convertView, ViewGroup parent) {
        log(logTag, "getView " + position);

        if (convertView == null) {
            convertView = inflater.inflate(LayoutIds.color_list_icon, null);
        }

        ImageView iv = (ImageView)convertView.findViewById(IdRes.color_icon);
        // Every cell gets the same id 30000, so cells are told apart by their tag, which holds the
        // entry's color int.
        convertView.setId(30000);
        convertView.setTag(((Integer)colors.get(position)).intValue());

        // Entries from 2 on are solid swatches. Positions 0 and 1 show icons instead of their
        // stored color. A recycled cell is cleared first, as it may hold the other kind.
        iv.setImageDrawable(null);
        iv.setBackgroundColor(Color.TRANSPARENT);
        if(position >= 2) {
            iv.setBackgroundColor(((Integer)colors.get(position)).intValue());
        } else if(position == 0) {
            // Scale type is set only for the two icon entries. Swatch cells keep whatever scale
            // type the cell already had.
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            iv.setImageResource(DrawableRes.color_random);

        } else {
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            iv.setImageResource(DrawableRes.paint_icon_brush_color);
        }

        return convertView;
    }
}
