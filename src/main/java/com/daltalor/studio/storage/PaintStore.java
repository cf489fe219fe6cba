package com.daltalor.studio.storage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.daltalor.studio.model.PaintEntry;
import com.daltalor.studio.paint.stroke.Stroke;
import com.daltalor.studio.paint.stroke.StrokeStyle;
import com.daltalor.studio.storage.callback.SaveListener;
import com.daltalor.studio.view.Painting;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Keeps paintings under files/paintings/<name>/: the finished image and its thumbnail, the page
 * and the colour layer as PNG, and a strokes file with the size, the background colour and each
 * history stroke's style and points. The strokes file is written last, so its time is the save
 * time.
 */
public class PaintStore {
	static final String IMAGE = "image.png";
	static final String THUMBNAIL = "thumbnail.png";
	static final String PAGE = "page.png";
	static final String COLORS = "colors.png";
	static final String STROKES = "strokes";

	/**
	 * Width of a thumbnail in pixels; its height keeps the painting's proportions.
	 */
	static final int thumbnailWidth = 240;

	protected Context context;
	protected SaveListener saveListener;

	public PaintStore(Context context) {
		this.context = context;
	}

	/**
	 * The listener hears of the next save only, and is dropped after it.
	 */
	public void setSaveCallback(SaveListener listener) {
		saveListener = listener;
	}

	protected File getFolder(String name) {
		return new File(new File(context.getFilesDir(), "paintings"), name);
	}

	public File getImageFile(String name) {
		return new File(getFolder(name), IMAGE);
	}

	public boolean savePainting(Painting painter, String name) {
		boolean result = false;
		File folder = getFolder(name);
		folder.mkdirs();
		try {
			Bitmap image = painter.getResultBitmap();
			writeBitmap(image, new File(folder, IMAGE));
			Bitmap thumbnail = Bitmap.createScaledBitmap(image, thumbnailWidth,
					thumbnailWidth * image.getHeight() / image.getWidth(), true);
			writeBitmap(thumbnail, new File(folder, THUMBNAIL));
			thumbnail.recycle();

			if (painter.getPageBitmap() != null) {
				writeBitmap(painter.getPageBitmap(), new File(folder, PAGE));
			}
			writeBitmap(painter.getBitmap(), new File(folder, COLORS));

			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(folder, STROKES)));
			out.writeInt(painter.width);
			out.writeInt(painter.height);
			out.writeInt(painter.getBackgroundColor());
			out.writeInt(painter.historyItems.size());
			for (int i = 0; i < painter.historyItems.size(); i++) {
				Stroke stroke = (Stroke) painter.historyItems.get(i);
				out.writeObject(stroke.style);
				out.writeObject(stroke.points);
			}
			out.close();

			painter.setSaved(true);
			result = true;
		} catch (IOException e) {
			e.printStackTrace();
		}

		SaveListener listener = saveListener;
		saveListener = null;
		if (listener != null) {
			listener.onSaveFinished(result);
		}
		return result;
	}

	private void writeBitmap(Bitmap bitmap, File file) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/**
	 * Puts the saved page, background, colours and strokes into the painter. Returns false, and
	 * leaves the painter as it was, when the painting is missing or unreadable.
	 */
	public boolean loadPainting(Painting painter, String name) {
		File folder = getFolder(name);
		int width, height, background;
		ArrayList strokes = new ArrayList();
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(folder, STROKES)));
			width = in.readInt();
			height = in.readInt();
			background = in.readInt();
			int count = in.readInt();
			for (int i = 0; i < count; i++) {
				Stroke stroke = new Stroke();
				stroke.style = (StrokeStyle) in.readObject();
				stroke.points = (ArrayList) in.readObject();
				strokes.add(stroke);
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return false;
		}

		Bitmap page = readBitmap(new File(folder, PAGE));
		if (page != null) {
			painter.setCanvasBitmap(page);
			page.recycle();
		} else {
			painter.resize(width, height);
		}
		painter.setBackgroundColor(background);
		painter.clear();
		Bitmap colors = readBitmap(new File(folder, COLORS));
		if (colors != null) {
			painter.setColorBitmap(colors);
			colors.recycle();
		}
		painter.historyItems.addAll(strokes);
		painter.setSaved(true);
		painter.name = name;
		return true;
	}

	/**
	 * Saved paintings, newest first.
	 */
	public ArrayList getPaintings() {
		ArrayList paintings = new ArrayList();
		File[] folders = new File(context.getFilesDir(), "paintings").listFiles();
		if (folders == null) {
			return paintings;
		}
		for (int i = 0; i < folders.length; i++) {
			File strokes = new File(folders[i], STROKES);
			if (!strokes.exists()) {
				continue;
			}
			PaintEntry entry = new PaintEntry(folders[i].getName(), strokes.lastModified());
			// insert before the first older entry
			int at = 0;
			while (at < paintings.size()
					&& ((PaintEntry) paintings.get(at)).getSaveTime() >= entry.getSaveTime()) {
				at++;
			}
			paintings.add(at, entry);
		}
		return paintings;
	}

	public Bitmap loadThumbnail(String name) {
		return readBitmap(new File(getFolder(name), THUMBNAIL));
	}

	public Bitmap loadImage(String name) {
		return readBitmap(getImageFile(name));
	}

	/**
	 * null when the file is missing or not an image.
	 */
	private Bitmap readBitmap(File file) {
		try {
			FileInputStream in = new FileInputStream(file);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			return null;
		}
	}

	public boolean deletePainting(String name) {
		File folder = getFolder(name);
		File[] files = folder.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				files[i].delete();
			}
		}
		return folder.delete();
	}

	/**
	 * Sends the saved image of the painting and the text with ACTION_SEND.
	 */
	public static void sharePainting(Context context, String name, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/png");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new PaintStore(context).getImageFile(name)));
		intent.putExtra(Intent.EXTRA_TEXT, text);
		context.startActivity(intent);
	}
}
