/*
 * Hands out a fixed rotation of brush type ids and sets each brush's alpha, glow, density and size
 * from its type. nextBrushType walks the id table through the inherited index and wraps back to
 * the start. applyPreset picks a width factor (squeeze) and a height factor (scale) for each type
 * and converts both through the inherited sizeFactor.
 */
package com.daltalor.colorbook.brush;

import com.daltalor.studio.paint.brush.Brush;
import com.daltalor.studio.paint.preset.BrushSet;

public class BrushPresets extends BrushSet {
	
	/**
	 * nextBrushType returns these ids in this order, one per call.
	 */
	private static final int[] brushIds = new int[]{0x35,0x27,0x110,0x260,0x81,0x28,0x33,0x200,0x10c,0x310,0x106,0x51,0x210,0x60,0x270};

	@Override
	public int nextBrushType() {
		// Returns the id at the current index, then advances and wraps, so with 15 entries the
		// 16th call returns the first id again.
		int i = index;
		index++;
		if(index>=brushIds.length){
			index=0;
		}
		return brushIds[i];
	}

	@Override
	public void applyPreset(Brush brush) {
		// These defaults apply to matched types that leave a factor unset; types matched by no
		// branch get 12 and 5 from the final else. Alpha is reset to 255 for every type, but glow
		// and density are written only by some branches, so other types keep the brush's earlier
		// values.
		float scale = 10f;
		float squeeze = 2f;
		brush.alpha=255;
	    if(brush.type == 0x35){
	    	squeeze=5f;
	    }else if(brush.type == 0x27){
	    	squeeze=4f;
	    }else if(brush.type == 0x81){
	    	squeeze=4f;
	    	scale=8f;
	    }else if(brush.type == 0x82){
	    	scale=8f;
	    }else if(brush.type == 0x260){
	    	brush.glow = 255;
	    	brush.alpha=230;
	    	squeeze=20f;
	    	scale=50f;

	    }else if(brush.type == 0x28){
	    	scale=20f;
	    	squeeze=3f;

	    }else if(brush.type == 0x33){
	    	brush.alpha=255;
	    	scale=12f;
	    	squeeze=5f;
	    }else if(brush.type == 0x310){
		    	brush.glow = 255;
		    	brush.alpha=240;
		    	squeeze=35f;
		    	scale=60f;
	    }else if(brush.type == 0x51){
	    	squeeze=3f;
	    }else if(brush.type == 0x200){
	    	brush.alpha=255;
	    	brush.glow = 255;
	    	squeeze=15f;
	    	scale=35f;
	    }else if(brush.type == 0x210){
	    	brush.glow = 255;
	    	brush.alpha=220;
	    	squeeze=30f;
	    	scale=50f;
	    }else if(brush.type == 0x270){
	    	brush.glow = 255;
	    	squeeze=15f;
	    	scale=40f;
	    }
	    else if(brush.type == 0x60){
	    	squeeze=6f;
	    	    	scale=14f;

	    }
	    else if(brush.type == 0x110){
	    	brush.glow = 120;
	    	scale=3f;
		    
	    }else if(brush.type == 0x106){
	    	brush.setDensity(200);
	    	scale=2f;
	    	squeeze=1f;
	    }
	    else if(brush.type == 0x10c){
	    	brush.setDensity(220);
	    	scale=12f;
	    	squeeze=5f;
	    }else if(brush.type == 0x311){
	    	brush.glow = 255;
	    	brush.alpha=255;
	    	squeeze=25f;
	    	scale=45f;
	    }
	    else if(brush.type == 0x70){
	    	squeeze=40f;
	    	scale=60f;
	    }else if(0x10a==brush.type){
	    	brush.glow = 220;
	    	scale=2f;
	    	squeeze=1f;
		    	
	    }else if(brush.type == 0x282){
	     	brush.glow = 255;
	     	brush.alpha=255;
	    	squeeze=40f;
	    	scale=60f;
		}else{
	    	scale=12f;
	    	squeeze=5f;
	    }
	    // Both factors are scaled by sizeFactor / 1.33 and truncated to whole numbers: sizeFactor
	    // 2 with squeeze 5 gives 7.52, so 7, and with scale 12 gives 18.05, so 18. Only the width
	    // is clamped to at least 1; the height can come out as 0.
	    float w = (int) (sizeFactor * squeeze / 1.33f);
		float h = (int) (sizeFactor * scale / 1.33f);
		brush.setSize(Math.max(1f, w)
				, h);
	}

	@Override
	public boolean isCustomizable() {
		return false;
	}

	@Override
	public boolean isRandom() {
		return false;
	}

	@Override
	public boolean isBuiltIn() {
		return true;
	}

	@Override
	public int getCategory() {
		return 1;
	}

}
