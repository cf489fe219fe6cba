/*
 * Supplies an AdapterView with one image cell per drawable resource ID in icons. getView inflates
 * the menu_icon layout, or reuses a recycled cell, then sets that cell's image and tags it with
 * the resource ID.
 */
package com.daltalor.studio.paintorcore.paintor;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.daltalor.studio.paintorcore.R;

public class MenuIconAdapter extends BaseAdapter {

    protected String logTag = "MenuIconAdapter";
    
    /**
     * Starts as the same array object as iconIds, so writes to either array show in both; getCount
     * reads its length.
     */
    public int[] icons;

    protected int[] iconIds = {
            R.drawable.btn_new, R.drawable.btn_brush, R.drawable.btn_color, R.drawable.btn_eyedropper,
            R.drawable.btn_undo, R.drawable.btn_redo, R.drawable.btn_movie,
            R.drawable.btn_save, R.drawable.btn_share,
    };

    private void trackEvent(String category, String action) {
    }

    protected Paintor paintor;

    public MenuIconAdapter(Paintor paintor) {
        this.paintor = paintor;
        // init the icon vector
        this.icons = iconIds;
    }

    @Override
    public int getCount() {
        return this.icons.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the resource ID boxed as an Integer, which getView stores as the cell's tag.
        return icons[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        trackEvent(logTag, "getView " + position);
        LayoutInflater li = (LayoutInflater) paintor.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        ImageView imgView = null;
        View view;


        // use pre-cache if any
        if (convertView == null) {
            // adjust the layout
            final DisplayMetrics metrics = paintor.getResources().getDisplayMetrics();
            // Screen width in density-independent pixels, minus 88; both branches inflate the same
            // layout.
            final int lw = (int) (metrics.widthPixels / metrics.density - 88.0F);
            if (lw > 400) {
                view = li.inflate(R.layout.menu_icon, null);
            } else {
                view = li.inflate(R.layout.menu_icon, null);
            }

            imgView = (ImageView) view.findViewById(R.id.menu_icon);

        } else {
            // The image is found as the FrameLayout's first child because its original id was
            // replaced with 10000 on first use.
            view = convertView;
            // the image view's id is 10000 after its first use
            imgView = (ImageView) ((FrameLayout) view).getChildAt(0);
        }
        
        try
        {
	        int resId = icons[position];
	
	        imgView.setId(10000);
	
	        view.setId(10000);
	
	        view.setTag(getItem(position));
	
	        imgView.setImageResource(resId);
        } catch (Exception e) {
        	// Any failure is only logged; the cell is still returned, possibly without its image.
        	e.printStackTrace();
        } catch (Error e) {
        	e.printStackTrace();
        	// should not
        }

        return view;

    }
}
