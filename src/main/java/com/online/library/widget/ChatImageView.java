/*
 * Image view that paints its picture inside a chat-bubble outline: a rounded rectangle with a
 * triangular arrow on its left or right side. Every setImage entry point turns its input into a
 * bitmap and passes it to setup, which only stores it and invalidates. onDraw then clips the
 * canvas to the bubble path and stretches the whole bitmap across the view. Corner radius, arrow
 * side, arrow size and vertical offset come from XML attributes that are read once in the
 * constructor.
 */
package com.online.library.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.online.library.R;

public class ChatImageView extends AppCompatImageView {

	/**
	 * These fallbacks are raw pixel counts, not dp, because they are passed directly as
	 * getDimensionPixelSize defaults.
	 */
	private static final int    DEFAULT_CORNER_RADUIS  = 30;
	private static final int    DEFAULT_ARROW_Y_OFFSET = 120;
	private static final int    DEFAULT_ARROW_WIDTH    = 40;
	private static final int    DEFAULT_ARROW_HEIGHT   = 50;

	/**
	 * An arrow_orientation value other than these two leaves the clip path empty in onDraw, so no
	 * picture is painted.
	 */
	private static final int    ARROW_ORIENTATION_LEFT = 0;

	private static final int    ARROW_ORIENTATION_RIGHT = 1;

	private Bitmap mBitmap;

	private int mCorderRaduis;

	private int mArrowOrientation;

	private int    mArrowWidth;

	private int    mArrowHeight;

	private int    mArrowYOffset;

	private Paint  mPaint;

	public ChatImageView(Context context) {
		this(context, null);
	}

	public ChatImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ChatImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ChatImageView, defStyleAttr, 0);
		this.mCorderRaduis = attributes.getDimensionPixelSize(R.styleable.ChatImageView_corner_raduis, DEFAULT_CORNER_RADUIS);
		this.mArrowOrientation = attributes.getInteger(R.styleable.ChatImageView_arrow_orientation, ARROW_ORIENTATION_LEFT);
		this.mArrowWidth = attributes.getDimensionPixelSize(R.styleable.ChatImageView_arrow_width, DEFAULT_ARROW_WIDTH);
		this.mArrowHeight = attributes.getDimensionPixelSize(R.styleable.ChatImageView_arrow_height, DEFAULT_ARROW_HEIGHT);
		this.mArrowYOffset = attributes.getDimensionPixelSize(R.styleable.ChatImageView_arrow_yOffset, DEFAULT_ARROW_Y_OFFSET);
		attributes.recycle();

		this.mPaint = new Paint();
		this.mPaint.setAntiAlias(true);
		this.mPaint.setStyle(Paint.Style.FILL);
		this.mPaint.setColor(Color.GRAY);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		setup(bm);
	}

	@Override
	public void setImageResource(int resId) {
		setup(getBitmapFromDrawable(getResources().getDrawable(resId)));
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		setup(getBitmapFromDrawable(drawable));
	}

	@Override
	public void setImageURI(Uri uri) {
		// The base class loads the uri; its drawable is converted and then cleared, as onDraw
		// paints mBitmap itself.
		super.setImageURI(uri);
		Bitmap bitmap = getBitmapFromDrawable(getDrawable());
		super.setImageDrawable(null);
		setup(bitmap);
	}

	private void setup(Bitmap bitmap) {
		this.mBitmap = bitmap;
		invalidate();
	}

	/**
	 * Returns null for a null drawable, for one without a positive intrinsic width and height, and
	 * when allocating the copy runs out of memory. A BitmapDrawable hands back its own bitmap, and
	 * any other drawable is rendered once at its intrinsic size.
	 */
	@Nullable
	private Bitmap getBitmapFromDrawable(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		} else {
			try {
				// 创建按钮大小图片bitmap
				Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
						Bitmap.Config.ARGB_8888);
				// 创建以bitmap为基础的画布
				Canvas canvas = new Canvas(bitmap);
				drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
				// 把原图按按钮大小画在上面
				drawable.draw(canvas);
				return bitmap;
			} catch (OutOfMemoryError e) {
				return null;
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// A null bitmap, from any of the null cases above, leaves only what the base class drew.
		if (this.mBitmap == null) {
			return;
		}

		Path path = new Path();
		RectF imageRect = new RectF();
		switch (this.mArrowOrientation) {

			// Example with the defaults: the rectangle starts at x 40, and the triangle runs from
			// (40,120) to the tip at (0,145) and back to (40,170); the arrow height is halved with
			// integer division.
			case ARROW_ORIENTATION_LEFT:
				imageRect.left = this.mArrowWidth;
				imageRect.top = 0;
				imageRect.right = getWidth();
				imageRect.bottom = getHeight();
				path.addRoundRect(imageRect, this.mCorderRaduis, this.mCorderRaduis, Path.Direction.CCW);

				path.moveTo(this.mArrowWidth, this.mArrowYOffset);
				path.lineTo(0, this.mArrowYOffset + this.mArrowHeight / 2);
				path.lineTo(this.mArrowWidth, this.mArrowYOffset + this.mArrowHeight);
				break;

			case ARROW_ORIENTATION_RIGHT:
				imageRect.left = 0;
				imageRect.top = 0;
				imageRect.right = getWidth() - this.mArrowWidth;
				imageRect.bottom = getHeight();
				// This mirrors the left case: the rectangle ends one arrow width short of the
				// right edge, and the arrow tip touches that edge.
				path.addRoundRect(imageRect, this.mCorderRaduis, this.mCorderRaduis, Path.Direction.CCW);

				path.moveTo(getWidth() - this.mArrowWidth, this.mArrowYOffset);
				path.lineTo(getWidth(), this.mArrowYOffset + this.mArrowHeight / 2);
				path.lineTo(getWidth() - this.mArrowWidth, this.mArrowYOffset + this.mArrowHeight);
				break;
		}

		canvas.save();
		// Both subpaths are filled as a single clip area, so the picture shows in the rectangle
		// and in the arrow.
		canvas.clipPath(path);

		// A null source rectangle takes the whole bitmap, which is scaled to the full view bounds
		// without keeping its aspect ratio; the clip then trims it to the bubble.
		canvas.drawBitmap(this.mBitmap, null, new RectF(0, 0, getWidth(), getHeight()), this.mPaint);

		canvas.restore();
	}
}
