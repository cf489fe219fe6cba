package com.daltalor.studio.paintorcore.paintor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.MaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.daltalor.studio.view.Painting;

/*
 *   this is the view where preview the results, and the easel where to paint!
 */
public class PaintView extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * Tag used for the surface lifecycle log lines.
	 */
	protected String logTag = "PaintView";

	protected Paintor paintor;

	protected Painting painting;

	public Handler handler;

	/**
	 * Cursor position in view pixels for the eye dropper; surfaceCreated replaces these values
	 * with the view center.
	 */
	protected int cursorX = 160;
	protected int cursorY = 300;
	protected Rect loupeRect = new Rect();
	protected Rect dirtyRect = new Rect();
	protected Rect previousLoupeRect = new Rect();;
	protected int pickedColor;
	// common variables
	protected long touchDownTime;
	// #states, fsm
	protected int gestureState;
	// #touch state
	protected float lastX, lastY;
	
	/**
	 * Zoom is stored as an integer in tenths. Each step scales by zoomLevel/lastZoom, and those
	 * ratios multiply. From the default transform at level 10, level 25 is therefore 2.5 times.
	 */
	protected int zoomLevel = 10;
	protected float pivotX = 0f;
	protected float pivotY = 0f;
	protected int lastZoom;

	protected float dragDx, dragDy;

	protected Matrix scratchMatrix = new Matrix();
	protected Matrix savedMatrix = new Matrix();
	// default to normal scale
	protected Matrix defaultMatrix = new Matrix();
	// to be inited
	protected Matrix currentMatrix = new Matrix();

	/**
	 * Must be recomputed every time currentMatrix changes. Touch points and the picked-color
	 * position are mapped through it into painting coordinates.
	 */
	protected Matrix inverseMatrix = new Matrix();

	protected Matrix tempMatrix = new Matrix();

	/**
	 * Scratch buffers reused on every touch and redraw instead of allocating new ones.
	 */
	int[] screenLocation = new int[2];
	float[] touchPoint = new float[2];
	RectF paintingBounds = new RectF();
	RectF mappedBounds = new RectF();

	// #touch
	protected static float touchTolerance = 2;

	/**
	 * Zoom is clamped to minZoom..maxZoom. drawInfoBar maps this range linearly onto its slider.
	 */
	protected static int maxZoom = 70;

	protected static int minZoom = 10;

	public float density = 1f;
	public SurfaceHolder surfaceHolder;
	protected Context context;
	
	float infoBarTop;
	float infoBarLeft;
	float infoBarRight;
	float infoBarPadX;
	float infoBarPadY;
	float infoBarWidth;
	float infoBarHeight;
	float infoBarBodyHeight;
	float sliderInset;
	float sliderRight;
	float sliderThumbTop;
	float sliderThumbHeight;
	float sliderLength;
	float thumbSize;
	float overviewOffsetX;
	float overviewOffsetY;
	float overviewScale;

	protected void trackEvent(String category, String action) {
	}

	public PaintView(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (isInEditMode()) {

		} else {
			// get the h of the surface, add callback to a ref.
			surfaceHolder = getHolder();
			surfaceHolder.addCallback(this);
			this.context = context;
			// The hosting context must be a Paintor, or this cast throws.
			paintor = (Paintor) context;
			setFocusable(true);
		}
	}

	/**
	 * Routes events by paintor.paintMode: 1 paints, 3/4/5 pan and zoom, and 6 is the eye dropper. It
	 * always consumes the event, so later events of the same gesture keep arriving.
	 */
	public boolean handleTouch(MotionEvent event) {
		int x, y;
		int touchX, touchY;
		int action;

		boolean consumed;
		consumed = true;
		// if we are busy, return
		if (paintor.isBusy()) {
			// While busy, a new finger-down cancels the busy work and nothing is drawn.
			if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
				paintor.cancelBusy();
				// this finger's lift must not commit the previous gesture again
				this.gestureState = 0;
			}

			return consumed;
		}

		if (paintor.isTouchDisabled()) {
			return consumed;
		}

		x = (int) event.getRawX();
		y = (int) event.getRawY();

		// offset to easel
		this.getLocationOnScreen(screenLocation);
		x = x - screenLocation[0];
		y = y - screenLocation[1];

		if (paintor.paintMode == 1) // painting mode
		{
			// translate x and y
			touchPoint[0] = x;
			touchPoint[1] = y;
			// Maps view pixels into painting coordinates through the inverse view transform.
			invertTouchPoints(touchPoint);

			touchX = (int) touchPoint[0];
			touchY = (int) touchPoint[1];

			action = event.getAction() & MotionEvent.ACTION_MASK;

			// down
			if (action == MotionEvent.ACTION_DOWN) {
				// Points are buffered, not drawn, for the first longPressTimeout (200 ms). A
				// second finger in that window can still turn the gesture into a zoom without
				// leaving a stroke.
				touchDownTime = System.currentTimeMillis();
				this.gestureState = this.stateDraw;
				this.clearTrail();
				this.addTrailPoint(touchX, touchY);
				trackEvent("touch", "DRAW, single touch down");
			} else if (action == MotionEvent.ACTION_MOVE) {

				if (this.gestureState == this.stateDraw) {
					// Once 200 ms have passed, the buffer is replayed as a real stroke and later
					// moves draw directly.
					if (System.currentTimeMillis() - touchDownTime > longPressTimeout) {
						this.gestureState = this.stateDrag;
						commitTrail();
					} else {
						addTrailPoint(touchX, touchY);
					}

				}

				// drag move
				if (this.gestureState == this.stateDrag) {
					// Moves within touchTolerance of the last drawn point are skipped.
					if (this.isNearLastPoint(touchX, touchY)) {
						return consumed;
					}
					// not near, draw move
					redraw(this.painting.touchMove(touchX, touchY), false);
				}

				if (this.gestureState == this.statePinch) {
					throw new IllegalStateException("invalid gesture: pinch in drawing's move gesture");
				}

			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				// up, or the system took the gesture: the stroke ends where it is
				trackEvent("touch", "DRAW, single touch up");

				// A stroke shorter than the timeout was never committed. It is committed here so
				// it reaches the painting before touchUp.
				if (this.gestureState == this.stateDraw) {
					this.commitTrail();
				}
				
				redraw(this.painting.touchUp(touchX, touchY), false);

			} else if (action == MotionEvent.ACTION_POINTER_DOWN) {
				trackEvent("touch", "DRAW->ZOOM, multi touch down");
				// no zoom switch for this brush type
				if (this.paintor.brushType == 32) {
					return true;
				}
				
				// After commit, or when the stroke controller cannot abort the stroke, the second
				// finger is ignored and painting continues.
				if (System.currentTimeMillis() - touchDownTime > longPressTimeout
						|| !this.paintor.strokeController.canAbortStroke()) {
					return true;
				}
				
				// reset the easel
				this.redraw(null, true);
				
				paintor.paintMode = 3;
								
				pinchDistance = pinchSpan(event);
				
				// Get the "center" of the pinch.
				this.computeMidpoint(pinchStart, event);
				// Get the center for zoom
				pivotX = pinchStart.x;
				pivotY = pinchStart.y;
				// tracking zoom level
				lastZoom = zoomLevel;
				
				paintor.onZoomStarted();
			
			}
		} else if (paintor.paintMode == 5 || paintor.paintMode == 4 || paintor.paintMode == 3) // pan mode
		{
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				trackEvent("touch", "ZOOM_DRAG, single touch down");
				// In pan modes lastX/lastY hold view pixels, not painting coordinates, because the
				// drag offsets the screen transform.
				paintor.paintMode = 4;
				lastX = x;
				lastY = y;
				event.getPointerId(0);
				break;                
			case MotionEvent.ACTION_MOVE:
				if (paintor.paintMode == 4) {
					// pan
					trackEvent("touch", "ZOOM_DRAG, drag move");
					if (this.zoomLevel == 1) {
						return true;
					}

					dragDx = x - lastX;
					dragDy = y - lastY;

					// offset bitmap
					tempMatrix.set(currentMatrix);
					tempMatrix.postTranslate(dragDx, dragDy);
					currentMatrix.postTranslate(dragDx, dragDy);

					// At the default level any pan is undone, so the default view cannot be
					// dragged away.
					if (zoomLevel == resetZoomLevel) {
						restoreDefaultTransform();
					}

					currentMatrix.invert(inverseMatrix);

					lastX = x;
					lastY = y;

					// canvas changed, draw must update entire canvas

					this.redraw(null, false);
					
				} else if (paintor.paintMode == 3) {
					// zoom
					trackEvent("touch", "ZOOM_DRAG, zoom move");
					try {
						float dx = event.getX(0) - event.getX(1);
						float dy = event.getY(0) - event.getY(1);
	
						float pinchSpan = (float) Math.sqrt((double) (dy * dy) + dx * dx);
						
						// Get the "center" of the pinch.
						this.computeMidpoint(pinchCurrent, event);
	
						// Measured against the span where the last step was taken. pinchDistance
						// moves on only with a step, so slow moves add up until they make one.
						float delta = pinchSpan - pinchDistance;
						// limit the zoom step of a single move
						float clampedDelta = Math.min(50 * density, delta);
						clampedDelta = Math.max(-50 * density, clampedDelta);

						// Example at density 2: spreading the fingers 30 px gives 30/10/2 = 1.5,
						// which truncates to 1 step. The cap of 100 px allows at most 5 steps per
						// move.
						zoomLevel = lastZoom + (int) (clampedDelta / 10 / density);
						if (zoomLevel != lastZoom) {
							pinchDistance = pinchSpan;
						}
	
					}
					catch (IllegalArgumentException e) {
						zoomLevel = lastZoom;
					}
	
					if (zoomLevel > maxZoom) {
						zoomLevel = maxZoom;
					}
	
					if (zoomLevel < minZoom) {
						zoomLevel = minZoom;
					}
	
					tempMatrix.set(currentMatrix);
	
					// translate from pivot
					tempMatrix.postScale(zoomLevel * 1f / lastZoom, zoomLevel
							* 1f / lastZoom, pivotX, pivotY);
	
					currentMatrix.set(tempMatrix);
	
					// Reaching level 10 snaps to the default transform and drops any pan.
					if (zoomLevel == resetZoomLevel) {
						restoreDefaultTransform();
					}
	
					currentMatrix.invert(inverseMatrix);
	
					this.redraw(null, false);
	
					// Must follow the scale, so the next move's ratio is relative to the level
					// just applied.
					lastZoom = zoomLevel;
					lastX = x;
					lastY = y;
				}
				break;
			case MotionEvent.ACTION_UP:
				trackEvent("touch", "ZOOM_DRAG, single touch up");
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				trackEvent("touch", "ZOOM_DRAG, multi touch down");
				// A second finger in pan mode starts a pinch. The pivot stays at the midpoint
				// where the pinch began.
				paintor.paintMode = 3;
				
				// switching between zoom modes, so lastX, lastY are not set
				pinchDistance = pinchSpan(event);

				// Get the "center" of the pinch.
				this.computeMidpoint(pinchStart, event);

				// Get the center for zoom
				pivotX = pinchStart.x;
				pivotY = pinchStart.y;

				// tracking zoom level
				lastZoom = zoomLevel;
				break;
			case MotionEvent.ACTION_POINTER_UP:
				trackEvent("touch", "ZOOM_DRAG, multi touch up");
				
				paintor.paintMode = 4;
				// for the zoom, the last dragging is not the current point
				// so need to track the our finger and reset our lastX/Y 
				if( event.getActionIndex() == 0) {
					// getX and getY are already view coordinates
					x = (int) event.getX(1);
					y = (int) event.getY(1);
					
					lastX = x;
					lastY = y;
				}
				
				break;
			}

		} else if (paintor.paintMode == 6) {
			// color picker mode
			action = event.getAction() & MotionEvent.ACTION_MASK;

			// down
			if (action == MotionEvent.ACTION_DOWN) {
				trackEvent("touch", "EYE DROPPER, single touch down");
			}
			// move
			else if (action == MotionEvent.ACTION_MOVE) {
				moveCursor(x, y);
				// we must redraw the loupe,
				// or the cursor won't move on the screen
				redrawLoupe();
			} else if (action == MotionEvent.ACTION_UP) {
				// On lift, eye dropper mode ends and the last sampled color becomes the brush
				// color. Message 254 is posted after 250 ms.
				paintor.setEyedropperMode(false);
				// set the color
				this.paintor.setBrushColor(pickedColor);
				handler.sendEmptyMessageDelayed(254, 250);
			}
		}

		return true;
	}

	protected float pinchDistance;
	/**
	 * gestureState values used in paint mode.
	 */
	protected final int stateDraw = 193;
	protected final int statePinch = 194;
	protected final int stateDrag = 195;

	protected PointF pinchStart = new PointF();

	protected PointF pinchCurrent = new PointF();
	
	/**
	 * Milliseconds a stroke stays buffered before it is committed.
	 */
	protected long longPressTimeout = 200;

	protected float[] tempOffset = new float[2];
	Rect lockRect = new Rect();
	RectF mappedRect = new RectF();

	/**
	 * drawRect is in painting coordinates; null means the whole surface. When onlyDrawOverlay is
	 * true, the overlay is drawn instead of the painting. Nothing is drawn if the bitmap is
	 * missing or drawRect is empty. This method and redrawLoupe are serialized on surfaceHolder.
	 */
	public void redraw(Rect drawRect, boolean onlyDrawOverlay) {

		Canvas c = null;
		Bitmap b = null;

		synchronized (surfaceHolder) {

			try {
				b = this.painting.getBitmap();
			}
			catch (Exception e) {
				e.printStackTrace();
				return;
			}

			if (b == null || (drawRect != null && drawRect.isEmpty())) {
				return;
			}

			// Lock the canvas when getting a Canvas ref.
			try {

				// draw rect is dirty, so must update the region
				if (drawRect != null) {
					if (!currentMatrix.isIdentity()) {
						// add stroke width to be safe, before the lock region is taken from it
						padRect(drawRect, 2);
						// still our area of interest
						mappedRect.set(drawRect);

						// The dirty rect is mapped to screen space so only that region of the
						// surface is locked. The left and top edges are moved in by one pixel.
						currentMatrix.mapRect(mappedRect);

						// could be negative..ignore
						lockRect.left = (int) mappedRect.left + 1;
						lockRect.right = (int) mappedRect.right;

						lockRect.top = (int) mappedRect.top + 1;
						lockRect.bottom = (int) mappedRect.bottom;
					} else {
						// here, easel area and drawRect are the same
						// use the same rect var
						lockRect.set(drawRect);
					}

					// lockCanvas returns null when the surface is not ready. The following calls
					// then throw, the catch logs it, and finally skips the unlock.
					c = surfaceHolder.lockCanvas(lockRect);
					c.save();
					c.clipRect(lockRect);
					c.setMatrix(currentMatrix);
					// SINGLE CALL TO DRAW REGION
					if (!onlyDrawOverlay) {
						this.painting.drawFrame(c, drawRect, false);
					} else {
						this.painting.drawOverlay(c);
					}
					c.restore();
				} else {
					// whole canvas
					c = surfaceHolder.lockCanvas();

					c.save();
					// clear the background when the painting does not cover the view
					if (painting.width != getWidth() || painting.height != getHeight()
							|| clampToBounds(currentMatrix, tempOffset)) {
						c.drawARGB(255, 0, 0, 0);
					}
					// "draw"
					c.setMatrix(currentMatrix);
					// SINGLE CALL TO DRAW REGION
					if (!onlyDrawOverlay) {
						this.painting.drawFrame(c, null, false);
					} else {
						this.painting.drawOverlay(c);
					}
					c.restore();
				}
             
                // zoom info bar while zooming or panning
                if (paintor.paintMode == 4 || paintor.paintMode == 3) {
                    drawInfoBar(c);
                }
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			catch (Error e) {
				// Should not really get this, but right, an error is an error.
				e.printStackTrace();
			}
			// Send the buffer out to the Surface.
			finally {
				// Each successful lockCanvas must be paired with exactly one unlockCanvasAndPost.
				if (c != null) {
					try {
						surfaceHolder.unlockCanvasAndPost(c);
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	protected void invertTouchPoints(float[] touchPoint) {
		inverseMatrix.mapPoints(touchPoint);
	}

	private void padRect(Rect r, int padding) {
		r.left -= padding;
		r.right += padding;
		r.top -= padding;
		r.bottom += padding;
	}

	/**
	 * Both axes must be within tolerance. With tolerance 2, a move of (1,2) counts as near and
	 * (3,0) does not. When not near, lastX/lastY move to the new point as a side effect.
	 */
	protected boolean isNearLastPoint(float touchX, float touchY) {
		float dx = Math.abs(touchX - lastX);
		float dy = Math.abs(touchY - lastY);
		if (dx > touchTolerance || dy > touchTolerance) {
			// now reset the last point action location.
			lastX = touchX;
			lastY = touchY;
			return false;
		}
		return true;
	}

	// Returns true if changes were made.
	protected boolean clampToBounds(Matrix m, float[] offset) {
		boolean result = false;


        paintingBounds.set(0, 0, painting.width, painting.height);
        m.mapRect(mappedBounds, paintingBounds);     
        if (mappedBounds.left > 0) {
            offset[0] = 0 - mappedBounds.left;
            result = true;
        }
        if (mappedBounds.right < getWidth()) {
            offset[0] = getWidth() - mappedBounds.right;
            result = true;
        }
        if (mappedBounds.top > paintingBounds.top) {
            offset[1] = -mappedBounds.top + paintingBounds.top;
            result = true;
        }
        if (mappedBounds.bottom < paintingBounds.bottom) {
            offset[1] = -mappedBounds.bottom + paintingBounds.bottom;
            result = true;
        }
		
		return result;
	}

	/*
	 * Calculate the midpoint between the two fingers of a two-finger event.
	 */
	protected void computeMidpoint(PointF p, MotionEvent e) {
		// Needs two pointers; getX(1) throws IllegalArgumentException otherwise.
		p.set((e.getX(0) + e.getX(1)) / 2, (e.getY(0) + e.getY(1)) / 2);
	}

	/*
	 * Distance between the two fingers of a two-finger event.
	 */
	protected float pinchSpan(MotionEvent event) {
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		return (float) Math.sqrt((double) dy * dy + (double) dx * dx);
	}

	/**
	 * Layout is recomputed on every call from the current width and density.
	 */
	protected void drawInfoBar(Canvas c) {
		setInfoBarLayout(density);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		// a dark translucent gray
		paint.setARGB(120, 0, 0, 0);

		c.save();

		c.translate(infoBarLeft, infoBarTop);
		c.drawRoundRect(new RectF(0, 0, infoBarWidth, infoBarHeight), 5, 5, paint);

		c.restore();

		// a silver line

		paint.setARGB(220, 250, 250, 250);

		c.save();

		c.translate(infoBarLeft, infoBarTop);
		c.translate(sliderInset, sliderThumbTop);

		c.drawRoundRect(new RectF(0, 0, sliderRight - sliderInset, sliderThumbHeight), sliderThumbHeight / 3,
				sliderThumbHeight / 3, paint);

		// cursor mark
		Path path = new Path();

		path.moveTo(0, 0);
		path.lineTo(-thumbSize / 2, thumbSize);
		path.lineTo(thumbSize / 2, thumbSize);
		path.close();

		// The thumb position is (zoom - 10) / 60 of sliderLength. For example, zoom 40 places it
		// halfway.
		c.translate((zoomLevel - minZoom) * 1f / (maxZoom - minZoom) * sliderLength, sliderThumbHeight);
		paint.setStyle(Paint.Style.FILL);
		c.drawPath(path, paint);
		c.restore();

		// scratch pad
		c.save();

		// The overview is drawn at 1/6 scale, so the 40 px pad appears as about 6.7 px.
		final int w = getWidth();
		final int h = getHeight();
		final int pad = 40;

		c.translate(overviewOffsetX, overviewOffsetY);
		c.scale(overviewScale, overviewScale);

		paint.setARGB(120, 80, 80, 80);

		c.drawRect(-pad, -pad, w + pad, h + pad, paint);

		paint.setARGB(180, 200, 200, 200);

		c.drawRect(0, 0, w, h, paint);

		c.save();
		// The visible-area rectangle is in painting coordinates, so it is drawn under the
		// painting's display matrix.
		c.concat(this.painting.displayMatrix);
		c.drawBitmap(this.painting.getBitmap(), 0, 0, null);
		this.painting.drawStrokeLayer(c);

		// visible area of the easel
		RectF  r= new RectF();
		
		getVisibleArea(r);
		
		paint.setARGB(180, 255, 100, 100);
		c.drawRect(r, paint);
		c.restore();

		c.restore();
	}

	/**
	 * Maps the view rectangle through the inverse transform, giving the part of the painting now
	 * on screen.
	 */
	protected void getVisibleArea(RectF r) {
		r.set(new RectF(0, 0, getWidth(), getHeight()));
		Matrix m = new Matrix();
		currentMatrix.invert(m);
		m.mapRect(r);
	}

	/**
	 * The cursor sits loupeOffsetY*density above the finger. The loupe is a square of half-side
	 * (70+5)*density. At density 2 the offset is 140 px and the square is 300 px wide.
	 */
	protected void moveCursor(float x, float y) {

		cursorX = (int) x;
		cursorY = (int) (y - loupeOffsetY * density);

		loupeRect.left = (int) (cursorX - (brushOuterRadius + loupePadding) * density);
		loupeRect.right = (int) (cursorX + (brushOuterRadius + loupePadding) * density);

		loupeRect.top = (int) (cursorY - (brushOuterRadius + loupePadding) * density);
		loupeRect.bottom = (int) (cursorY + (brushOuterRadius + loupePadding) * density);

		this.dirtyRect.set(loupeRect);
		// The union with the previous loupe makes the repaint also erase the old loupe.
		this.dirtyRect.union(previousLoupeRect);
		// save the last loupe rect
		previousLoupeRect.set(loupeRect);

		// get the color under the cursor
		touchPoint[0] = cursorX;
		touchPoint[1] = cursorY;
		inverseMatrix.mapPoints(touchPoint);
		pickedColor = this.painting.getPixelAt((int) touchPoint[0], (int) touchPoint[1]);
	}

	protected int loupeOffsetY = 70;

	@Override
	public void onDraw(Canvas canvas) {
		if (isInEditMode()) {
			// only call super when drawing in the layout editor
			super.onDraw(canvas);
		} else {
			// All painting goes through the surface rather than the View canvas.
			redraw(null, false);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// size changes are handled by the surface callbacks
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			// Exceptions are logged and the event is still consumed, so a failing gesture does not
			// crash the view.
			return handleTouch(event);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		catch (Error e2) {
			e2.printStackTrace();
		}
		return true;
	}

	protected void setInfoBarLayout(float density) {
		if (paintor.wideLayout) {
			infoBarTop = 20 * density;
			infoBarLeft = 20 * density;
		} else {
			infoBarTop = 20 * density;
			infoBarLeft = 20 * density;
		}

		// Example with a width of 1080 and density 2: right 700, width 660, slider length 620.
		infoBarRight = getWidth() * 2 / 3 - 10 * density;

		infoBarPadX = 0;
		infoBarPadY = 0;

		infoBarWidth = infoBarRight - infoBarLeft;
		infoBarHeight = 30 * density;

		infoBarBodyHeight = infoBarHeight;

		// icon padding
		sliderInset = 10 * density;
		sliderRight = infoBarWidth - 10 * density;

		sliderThumbTop = infoBarBodyHeight / 3;
		sliderThumbHeight = 6 * density;

		sliderLength = sliderRight - sliderInset;

		thumbSize = 10 * density;

		overviewScale = 1f / 6;

		overviewOffsetY = infoBarTop;
		// With a width of 1080 this gives an offset near 891.7. The 180 px overview plus its
		// scaled pad ends inside the view.
		overviewOffsetX = this.getWidth() * (1 - overviewScale) - 50 * overviewScale;

	}

	public void setPainting(Painting p) {
		this.painting = p;
	}

	/**
	 * Resets both the default and current transforms and the inverse. zoomLevel is left unchanged.
	 */
	public void setPaintingDefaultScaleMatrix(Matrix defaultScaleMatrix) {
		defaultMatrix.set(defaultScaleMatrix);
		currentMatrix.set(defaultScaleMatrix);
		currentMatrix.invert(inverseMatrix);
	}

	public void setTouchTolerance(float tolerance) {
		// Static, so it applies to every PaintView.
		PaintView.touchTolerance = tolerance;
	}

	/**
	 * Holds up to 60 interleaved x,y points; addTrailPoint silently drops any beyond that.
	 */
	protected final int maxTrailPoints = 60;
	protected float[] trailPoints = new float[maxTrailPoints * 2];
	protected int trailCount = 0;

	protected void clearTrail() {
		trailCount = 0;
	}

	/**
	 * Replays the buffer: the first point goes to applyTouch and the rest become moves filtered by
	 * touchTolerance. The union of changed areas is redrawn once.
	 */
	protected void commitTrail() {
		float touchX = trailPoints[0];
		float touchY = trailPoints[1];
		lastX = touchX;
		lastY = touchY;

		Rect addedRect = this.painting.applyTouch(touchX, touchY);
        
        this.paintor.onStrokeStarted();
		// Round up the available points.
		for (int i = 1; i < trailCount; i++) {
			touchX = trailPoints[i * 2];
			touchY = trailPoints[i * 2 + 1];

			if (!this.isNearLastPoint(touchX, touchY)) {
				Rect r = this.painting.touchMove(touchX, touchY);
				addedRect.union(r);
			}
		}

		if (!addedRect.isEmpty()) {
			this.redraw(addedRect, false);
		}

	}

	public void resetZoom() {
		zoomLevel = resetZoomLevel;
		dragDx = 0;
		dragDy = 0;
		restoreDefaultTransform();
	}

	protected final int resetZoomLevel = 10;

	protected final int zoomStepLimit = 20;

	protected int zoomBase = 10;

	protected void restoreDefaultTransform() {
		currentMatrix.set(defaultMatrix);
		currentMatrix.invert(inverseMatrix);
	}

	protected void addTrailPoint(float touchX, float touchY) {
		if (trailCount < maxTrailPoints) {
			trailPoints[trailCount * 2] = touchX;
			trailPoints[trailCount * 2 + 1] = touchY;
			trailCount++;
		}
	}

	public void refreshCursor() {
		try {
			// Adds back the offset that moveCursor subtracts, so the cursor stays in place.
			moveCursor(cursorX, cursorY + loupeOffsetY * density);
			redrawLoupe();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * Just update the area under the magnifying glass.
	 */
	protected void redrawLoupe() {

		synchronized (surfaceHolder) {

			if (this.painting.getBitmap() == null) {
				return;
			}

			// The loupe is only drawn in eye dropper mode.
			if (paintor.paintMode != 6) {
				return;
			}

			// Lock the canvas when getting a Canvas ref.
			try {

				Canvas c = surfaceHolder.lockCanvas(dirtyRect);
				c.save();
				c.clipRect(dirtyRect);
				c.setMatrix(currentMatrix);
				this.painting.drawFrame(c, dirtyRect, false);
				c.restore();

				// Drawn after restore, in view pixels at the cursor.
				drawCrossHair(c);

				// Send the buffer out to the Surface.
				surfaceHolder.unlockCanvasAndPost(c);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	int crossHairStroke = 3;
	int crossHairLength = 10;
	int crossHairColor = Color.BLACK;
	int loupePadding = 5;
	int brushOuterRadius = 70;
	int brushInnerRadius = 50;
	int ringStrokeWidth = 2;
	/**
	 * The blur radius is 3 px regardless of density.
	 */
	protected MaskFilter shadowFilter = new BlurMaskFilter(3 * 1f, BlurMaskFilter.Blur.NORMAL);

	/*
	 * draw the cross hair
	 */
	protected void drawCrossHair(Canvas c) {

		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setStyle(Paint.Style.STROKE);

		p.setStrokeWidth(crossHairStroke * density);

		// shadow layer
		p.setStyle(Paint.Style.STROKE);
		p.setColor(Color.DKGRAY);
		p.setMaskFilter(shadowFilter);

		c.drawLine(cursorX - crossHairLength * density, cursorY, cursorX + crossHairLength * density, cursorY, p);
		c.drawLine(cursorX, cursorY - crossHairLength * density, cursorX, cursorY + crossHairLength * density, p);

		// fg layer
		p.setMaskFilter(null);
		p.setColor(Color.WHITE);

		c.drawLine(cursorX - crossHairLength * density, cursorY, cursorX + crossHairLength * density, cursorY, p);
		c.drawLine(cursorX, cursorY - crossHairLength * density, cursorX, cursorY + crossHairLength * density, p);

		// ring
		Path ringPath = new Path();
		ringPath.addCircle(cursorX, cursorY, brushOuterRadius * density, Path.Direction.CW);
		// With even-odd fill, only the band between radius 50 and 70 (times density) is painted.
		ringPath.addCircle(cursorX, cursorY, brushInnerRadius * density, Path.Direction.CW);

		// shadow layer

		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(ringStrokeWidth * density);
		p.setColor(Color.DKGRAY);
		p.setMaskFilter(shadowFilter);
		c.drawPath(ringPath, p);

		// fg layer
		p.setColor(Color.GRAY);
		p.setMaskFilter(null);
		c.drawPath(ringPath, p);

		// fill it
		p.setStyle(Paint.Style.FILL);
		p.setStrokeWidth(ringStrokeWidth * density);
		p.setColor(this.pickedColor);
		// the ring is filled with the even-odd rule
		ringPath.setFillType(Path.FillType.EVEN_ODD);
		c.drawPath(ringPath, p);

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Log.i(logTag, "On surfaceChanged");

		redraw(null, false);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.i(logTag, "On surfaceCreated");

		// canvas's size may changed
		int width = getWidth();
		int height = getHeight();
		// The cursor is recentered whenever the surface is created.
		this.cursorX = width / 2;
		this.cursorY = height / 2;

		redraw(null, false);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		try {
			// Lets the host react to the surface going away; failures are only logged.
			paintor.onPaintViewDestroyed();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

}
