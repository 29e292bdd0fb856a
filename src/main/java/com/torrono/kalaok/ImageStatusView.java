/*
 * Swaps the image an ImageView shows when its focus changes, picking between a focused and an
 * unfocused image that can each be a Bitmap or a Drawable. The attribute-set constructor reads
 * both drawables from the layout, and the four setters replace one image and record which kind was
 * set last, so a later setter of the other kind makes the earlier one ignored. onFocusChanged
 * applies the chosen image before passing the event on, and onDraw reapplies a Bitmap choice
 * before each draw.
 */
package com.torrono.kalaok;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageStatusView extends ImageView{

	private Bitmap m_bmpImageFocused  = null;
	private Bitmap m_bmpImageUnfocus  = null;
	private Drawable m_dwImageFocused = null;
	private Drawable m_dwImageUnfocus = null;
	
	/**
	 * Both flags start as drawable, so images read from layout attributes apply without any setter
	 * call.
	 */
	private int m_nSetUnfocusStyle = IMG_STYLE_DRAWABLE;
	private int m_nSetFocusedStyle = IMG_STYLE_DRAWABLE;
	
	private final static int IMG_STYLE_BITMAP = 1;
	private final static int IMG_STYLE_DRAWABLE = 2;

	public ImageStatusView(Context context, AttributeSet attrs){
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.image_status_view);
		// index 1: focused drawable, index 0: unfocused drawable
		m_dwImageFocused = a.getDrawable(R.styleable.image_status_view_focused_image_resource);
		m_dwImageUnfocus = a.getDrawable(R.styleable.image_status_view_unfocus_image_resource);
		a.recycle();
	}
	
	public ImageStatusView(Context context){
		// No attributes are read here, so both images stay null and focus changes leave the shown
		// image as it is until a setter runs.
		super(context);
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		if (gainFocus){
			// A null image for the chosen kind changes nothing; the other kind's field is never
			// used as a fallback.
			if ((IMG_STYLE_DRAWABLE == m_nSetFocusedStyle) && (m_dwImageFocused != null))
				setImageDrawable(m_dwImageFocused);
			else if ((IMG_STYLE_BITMAP == m_nSetFocusedStyle) && (m_bmpImageFocused != null))
				setImageBitmap(m_bmpImageFocused);
		}else{
			if ( (IMG_STYLE_DRAWABLE == m_nSetUnfocusStyle) && (m_dwImageUnfocus != null))
				setImageDrawable(m_dwImageUnfocus);
			else if ((IMG_STYLE_BITMAP == m_nSetUnfocusStyle) && (m_bmpImageUnfocus != null) ){
				setImageBitmap(m_bmpImageUnfocus);
		}
		}
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	@Override
	protected void onDraw(Canvas canvas) {
	      
		if (!isFocused() && m_nSetUnfocusStyle == IMG_STYLE_BITMAP && m_bmpImageUnfocus != null)
		{
			setImageBitmap(m_bmpImageUnfocus);
		}
		else if (isFocused() && m_nSetFocusedStyle == IMG_STYLE_BITMAP && m_bmpImageFocused != null)
		{
			setImageBitmap(m_bmpImageFocused);
		}
	      
		super.onDraw(canvas);
	}
	
	public void setUnfocusImage(Bitmap unFocusedImage) {
		m_nSetUnfocusStyle = IMG_STYLE_BITMAP;
		m_bmpImageUnfocus = unFocusedImage;
	}
	
	public void setUnfocusDrawable(Drawable unFocusedDrawable) {
		m_nSetUnfocusStyle = IMG_STYLE_DRAWABLE;
		m_dwImageUnfocus = unFocusedDrawable;
	}
	
	public void setFocusedImage(Bitmap focusedImage) {
		m_nSetFocusedStyle = IMG_STYLE_BITMAP;
		m_bmpImageFocused = focusedImage;
	}
	
	public void setFocusedDrawable(Drawable focusedDrawable) {
		m_nSetFocusedStyle = IMG_STYLE_DRAWABLE;
		m_dwImageFocused = focusedDrawable;
	}

}
