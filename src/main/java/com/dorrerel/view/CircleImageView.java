/*
 * Draws the drawable as a circle cut from its centre. onDraw turns the drawable into a bitmap
 * through getBitmap, then scales it with mShaderMatrix until it covers the padded area and centres
 * it. It paints it through a BitmapShader onto a circle whose diameter is the shorter side of that
 * area. The paint and matrix are reused on each draw, but the shader is rebuilt each time.
 */
package com.dorrerel.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片：把图片按中心裁剪，画在一个圆里。
 */
public class CircleImageView extends ImageView {

	private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix mShaderMatrix = new Matrix();

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		Bitmap bitmap = getBitmap(getDrawable());
		// ImageView's own drawing is never called, so in this case the view shows nothing at all.
		if (bitmap == null || width <= 0 || height <= 0) {
			return;
		}
		// The larger ratio makes the bitmap cover the whole area, as in a centre crop. A 200x100
		// bitmap in a 100x100 area gives max(0.5, 1.0) = 1.0, so it stays 200x100.
		float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		mShaderMatrix.setScale(scale, scale);
		// Centres the scaled bitmap in the padded area. In the example above, x = paddingLeft +
		// (100 - 200) / 2 = paddingLeft - 50, so 50 px is cut from each side.
		mShaderMatrix.postTranslate(getPaddingLeft() + (width - bitmap.getWidth() * scale) / 2f,
				getPaddingTop() + (height - bitmap.getHeight() * scale) / 2f);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		// The local matrix maps bitmap pixels into view coordinates, so the circle drawn below
		// picks up the scaled, centred image.
		shader.setLocalMatrix(mShaderMatrix);
		mBitmapPaint.setShader(shader);
		// The radius is half the shorter side. In a 100x60 area the circle is 60 px across,
		// centred with 20 px of bitmap hidden left and right.
		canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f,
				Math.min(width, height) / 2f, mBitmapPaint);
	}

	private Bitmap getBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		// A BitmapDrawable's bitmap is used directly, and one with zero width or height counts as
		// no bitmap.
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			return bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0 ? null : bitmap;
		}
		// Other drawables are rendered into a new ARGB bitmap at their intrinsic size. When a
		// drawable reports no size (a value of 0 or below), the view's full size is used instead.
		int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
		int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
		if (width <= 0 || height <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// setBounds makes the drawable fill the whole new bitmap; it also changes the drawable's
		// own bounds.
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}
}
