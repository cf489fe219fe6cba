/*
 * Shows a full-screen grid of canvas thumbnails from the assets folder canvas/set_1 and returns
 * the picked canvas name as the activity result. onCreate loads the paths, attaches
 * CanvasThumbnailAdapter and CanvasPickListener, sizes the cells and builds the ad adapter, which
 * onResume then binds and shuffles. The adapter reads canvasPaths and the thumbnail size directly
 * from this activity. The picked index is saved to private preferences in onStop and read back in
 * onResume.
 */
package com.daltalor.colorbook.contour_picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;

import com.daltalor.util.LayoutUtils;
import com.daltalor.appicons.AdConfig;
import com.daltalor.appicons.AdLinks;
import com.daltalor.appicons.AppIconAdapter;
import com.daltalor.studio.resources.IdRes;
import com.daltalor.studio.resources.LayoutIds;
import com.daltalor.studio.resources.StyleIds;
import com.market.licensing.check.LicenseChecker;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 显示所有画布的缩略图，供用户选择画布。
 */

public class CanvasPickerActivity extends Activity {
	
	GridView canvasGrid;//画布缩略图页 grid view
	
	CanvasThumbnailAdapter canvasAdapter;//grid view 的数据适配器
	
	/**
	 * 可用广告
	 */
	GridView adsGrid;//广告 grid view
	int thumbWidth;
	int thumbHeight;	
	
	
	String folderName = "canvas";
	
	
	//记录在画布缩略图页,已选择的画布。
	//记忆以备下次恢复
	private int pickedIndex = 0;
	
	
	/**
	 * Asset paths of thumbnails in listing order; a grid position is an index into this list, and
	 * CanvasThumbnailAdapter reads it directly.
	 */
	ArrayList canvasPaths = new ArrayList();
	
	private long lastClickTime = 0;
	
	/**
	 * Ignores any pick within 10 seconds of the previous accepted one; lastClickTime starts at 0,
	 * so the first pick always passes. The result strips every "_thm" from the path, e.g.
	 * canvas/set_1/a_thm.png becomes canvas/set_1/a.png, and then the activity finishes.
	 */
	final void pickCanvas(int index){
		long current = System.currentTimeMillis();
		if(current - lastClickTime < 10*1000)
			return;
		lastClickTime = current;

   	 
    	pickedIndex = index;
        Intent data = new Intent();
         String name = (String)canvasPaths.get(index);
         data.putExtra("canvas_name", name.replace("_thm", ""));
         CanvasPickerActivity.this.setResult(RESULT_OK, data);
         finish();
	
	}
	
	
	
	/**
	 * Fills canvasPaths with folder-prefixed names of assets in canvas/set_1 whose names contain
	 * _thm; if listing throws IOException, no paths are added and the grid is empty.
	 */
	private void loadCanvasPaths(){
		//canvas/set_1 文件夹下，文件名包含 _thm 的是画布缩略图。
    	AssetManager assets = getAssets();

		
		try {
			 String[] paths = assets.list("canvas/set_1");
			 if (paths.length != 0) {
				 for(int i = 0; i < paths.length; ++i){
					 String path = paths[i];
					 if(path.contains("_thm")){
						 path = "canvas/set_1/" + path;
						 canvasPaths.add(path);
					 }
				 }
			 }
			 
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	//点击广告条目连接。这里参数是icon的id。
	final void trackIconClick(int id){
		
		AdLinks app = new AdLinks();
		String iconName = app.getAppName(id);
		
		String label = "app icon clicked: " + iconName;
		app.openApp(this, id);
		
		AdLinks.utmMedium = "page_icon_ads";
	}
	


		
	/**
	 * Must run before onResume, because refreshAdsGrid binds the adapter created here.
	 */
	private void initAdsGrid(){
		
		
		adsGrid = (GridView) findViewById(IdRes.app_ads_grid);
		adsAdapter = new AppIconAdapter(this, AdConfig.placements);		
		adsAdapter.maxCount = 5;
		
        adsGrid.setOnItemClickListener(new AdItemClickListener(this));
		
	}
	
	
	AppIconAdapter adsAdapter;
	/**
	 * Setting the column count equal to the item count puts all ads in a single row.
	 */
	private void refreshAdsGrid(){       
        adsGrid.setAdapter(adsAdapter);
        adsAdapter.shuffle(this);
        adsGrid.setNumColumns(adsAdapter.getCount());
	}
	
	public void checkLicense(){
		if(LicenseChecker.isLicensed()){
		}
		else{
		}
	}
	
	
	

	
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
    	
        super.onCreate(savedInstanceState);

        // Requested before setContentView, since Android needs window features set before content
        // is added; the license check then picks the pro or free layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
      	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
      	WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        //判断用户是否为购买用户
        if(!LicenseChecker.isLicensed()){
        	setContentView(LayoutIds.canvas_thumbnail);
        }else{
        	setContentView(LayoutIds.canvas_thumbnail_pro);
        }
        
        // Paths load before the adapter is set, so getCount sees the full list.
        loadCanvasPaths();
        canvasGrid = (GridView) findViewById(IdRes.canvas_grid);
        
        canvasGrid.setOnItemClickListener(new CanvasPickListener(this));
        
        canvasAdapter = new CanvasThumbnailAdapter(this, this);
        
        canvasGrid.setAdapter(canvasAdapter);
        
        int paddingLeft = canvasGrid.getPaddingLeft();
        TypedArray mPGAttributes = obtainStyledAttributes(StyleIds.ColoringPictureGallery
				, new int[] {
						android.R.attr.numColumns,
					android.R.attr.padding});
        
        int columnCount = mPGAttributes.getInt(0, 3);
        int spacing = mPGAttributes.getDimensionPixelSize(1, 5);
        mPGAttributes.recycle();
        //这里我们动态计算列宽和列高。
        thumbWidth = LayoutUtils.getColumnWidth(this, columnCount, paddingLeft);
        // Thumbnails are 4:3 portrait, e.g. width 240 gives height 320; the adapter reads both
        // fields for every cell it builds.
        thumbHeight = thumbWidth * 4 / 3;
		checkLicense();
		initAdsGrid();
        
    }
    
    
    public void onDestroy(){
    	if(!LicenseChecker.isLicensed()){
    		
    	}
    	canvasGrid = null;
    	canvasPaths = null;
    	canvasAdapter = null;
    	super.onDestroy();
    	System.gc();
    }
    
    @Override
    public void onResume(){
    	super.onResume();
    	{
        	SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
        	pickedIndex = preferences.getInt("index_picked", 0);
        	
        }
    	
    	refreshAdsGrid();
    }
    
    
    @Override
    public void onStop(){
    	super.onStop();
    	{
    	SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("index_picked", pickedIndex);
        editor.commit();
    	}
    	
    }
    
}
