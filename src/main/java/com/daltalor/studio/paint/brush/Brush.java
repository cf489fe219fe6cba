package com.daltalor.studio.paint.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;

import com.daltalor.studio.brush.tile.TileBitmapProvider;
import com.daltalor.studio.paint.stroke.Stroke;
import com.daltalor.studio.paint.stroke.StrokePoint;

import java.util.ArrayList;

/**
 * A brush of one style. Types: 642 wet colour, 785 wax, 784 pencil, 81 pen, 130 neon, 39 rainbow,
 * 129 necklace, 112 eraser, 144 fill bucket (the painter fills regions itself), 2001..3000 tiles.
 * Any other type draws a solid line. width is the line width; height is the glow reach of neon
 * and the bead spacing of the necklace. Sizes are canvas pixels times scale.
 */
public class Brush {
	public int type;
	public int alpha = 255;
	/** 0..255: how soft the line's edge is */
	public int glow = 0;
	public float width = 10f;
	public float height = 10f;
	/** when useOpacity is set the whole stroke is laid on the colours with this alpha */
	public int opacity = 255;
	public boolean useOpacity = false;
	public boolean smooth = false;
	public boolean clearBeforeDraw = false;
	public ArrayList strokes = new ArrayList();

	private int color = Color.BLACK;
	private int pressure = 255;
	private int density;
	private float scale = 1f;
	private Bitmap textures;
	private TileBitmapProvider stamps;
	private Bitmap background;
	private Shader tileShader;

	/**
	 * The context is the callers'; these brushes need nothing from it.
	 */
	public static Brush create(int type, Context context) {
		Brush brush = new Brush();
		brush.type = type;
		if (type == 642) {
			// wet colour lies translucent on the colours
			brush.useOpacity = true;
			brush.opacity = 150;
		}
		return brush;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public void setPressure(int pressure) {
		this.pressure = pressure;
	}

	public void setDensity(int density) {
		this.density = density;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	/** the grain the wax brush leaves holes by */
	public void setTextures(Bitmap textures) {
		this.textures = textures;
	}

	/** the tile images of the tile brushes */
	public void setStamps(TileBitmapProvider stamps) {
		this.stamps = stamps;
	}

	public void setBackground(Bitmap background) {
		this.background = background;
	}

	/**
	 * Gets the brush ready to draw on a canvas of width x height; a tile brush takes its tile
	 * here. texture is the stroke's; the tile follows the type.
	 */
	public void prepare(int texture, int width, int height) {
		tileShader = null;
		if (type > 2000 && type <= 3000 && stamps != null) {
			Bitmap tile = stamps.getTileBitmap(type);
			if (tile != null) {
				tileShader = new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			}
		}
	}

	/**
	 * Draws the piece of stroke from a to b in this brush's look and returns the area touched.
	 */
	public Rect drawLine(Canvas canvas, Stroke stroke, StrokePoint a, StrokePoint b) {
		float w = Math.max(1f, width * scale);
		float dx = b.x - a.x;
		float dy = b.y - a.y;
		float length = (float) Math.hypot(dx, dy);
		// a line that never moved still leaves a dot
		float endX = length == 0 ? b.x + 0.1f : b.x;
		int strokeAlpha = alpha * pressure / 255;

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setColor(color);
		paint.setAlpha(strokeAlpha);
		float reach = w / 2;

		if (type == 784) {
			// pencil: a thin line, the colour greyed
			w = Math.max(1f, w / 16);
			reach = w;
			paint.setColor(Color.argb(strokeAlpha, (Color.red(color) * 2 + 128) / 3,
					(Color.green(color) * 2 + 128) / 3, (Color.blue(color) * 2 + 128) / 3));
			paint.setStrokeWidth(w);
			canvas.drawLine(a.x, a.y, endX, b.y, paint);
		} else if (type == 130) {
			// neon: a wide blurred halo of the colour and a white core
			float halo = Math.max(w * 3, height * scale);
			paint.setStrokeWidth(halo);
			paint.setMaskFilter(new BlurMaskFilter(halo / 2, BlurMaskFilter.Blur.NORMAL));
			canvas.drawLine(a.x, a.y, endX, b.y, paint);
			Paint core = new Paint(paint);
			core.setMaskFilter(null);
			core.setColor(Color.WHITE);
			core.setAlpha(strokeAlpha);
			core.setStrokeWidth(w);
			canvas.drawLine(a.x, a.y, endX, b.y, core);
			reach = halo;
		} else if (type == 129) {
			// necklace: beads spaced along the stroke
			float radius = w / 2 + 1;
			float gap = Math.max(radius * 3, height * scale);
			paint.setStyle(Paint.Style.FILL);
			float ux = length > 0 ? dx / length : 0;
			float uy = length > 0 ? dy / length : 0;
			float t = stroke.travelled == 0 ? 0 : gap - stroke.sinceBead;
			float last = 0;
			for (; t <= length; t += gap) {
				canvas.drawCircle(a.x + ux * t, a.y + uy * t, radius, paint);
				last = t;
				stroke.sinceBead = 0;
			}
			stroke.sinceBead += length - last;
			reach = radius;
		} else {
			if (type == 39) {
				// rainbow: the hue turns along the stroke
				paint.setColor(Color.HSVToColor(strokeAlpha, new float[] {(stroke.travelled / 2) % 360, 1f, 1f}));
			} else if (type > 2000 && type <= 3000 && tileShader != null) {
				paint.setShader(tileShader);
			}
			if (glow > 0 && type != 785) {
				float soft = w * glow / 255f / 4 + 1;
				paint.setMaskFilter(new BlurMaskFilter(soft, BlurMaskFilter.Blur.NORMAL));
				reach += soft;
			}
			paint.setStrokeWidth(w);
			canvas.drawLine(a.x, a.y, endX, b.y, paint);
			if (type == 785 && textures != null) {
				// wax: the grain knocks small holes out of the line
				Paint grain = new Paint(paint);
				grain.setShader(new BitmapShader(textures, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
				grain.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
				grain.setAlpha(255);
				canvas.drawLine(a.x, a.y, endX, b.y, grain);
			}
		}
		stroke.travelled += length;

		return new Rect((int) Math.floor(Math.min(a.x, b.x) - reach) - 2,
				(int) Math.floor(Math.min(a.y, b.y) - reach) - 2,
				(int) Math.ceil(Math.max(a.x, b.x) + reach) + 2,
				(int) Math.ceil(Math.max(a.y, b.y) + reach) + 2);
	}
}
