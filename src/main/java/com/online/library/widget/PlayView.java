/*
 * Video view that sizes itself to the video's aspect ratio once the caller has set sizeW and
 * sizeH. onMeasure fits that ratio into the parent's width and height specs. When the view is
 * rotated by a multiple of 90 degrees, onMeasure rescales the result so the rotated picture spans
 * the screen width. If either size is zero, the view takes its default measured size.
 */
package com.online.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 播放控件 适应高宽
 * 
 *
 */
public class PlayView extends VideoView{
	
	private int sizeW = 0;
	private int sizeH = 0;

	public PlayView(Context context) {
		super(context);
	}
	
	public PlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	int width = sizeW;
    	int height = sizeH;
    	
        // getDefaultSize gives the spec size for AT_MOST and EXACTLY and the video size for
        // UNSPECIFIED; viewWidth and viewHeight keep these values for the rotation step.
        int w = getDefaultSize(width, widthMeasureSpec);
        int h = getDefaultSize(height, heightMeasureSpec);
        int viewWidth = getDefaultSize(width, widthMeasureSpec);
        int viewHeight = getDefaultSize(height, heightMeasureSpec);
        if (width > 0 && height > 0) {
            int wSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            int wSpecSize = MeasureSpec.getSize(widthMeasureSpec);
            int hSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            int hSpecSize = MeasureSpec.getSize(heightMeasureSpec);

            if (wSpecMode == MeasureSpec.EXACTLY && hSpecMode == MeasureSpec.EXACTLY) {
                    w = wSpecSize;
                    h = hSpecSize;
                    // Cross-multiplying compares aspect ratios without dividing: for a 1920x1080
                    // video in an exact 1080x1920 box, 1920*1920 exceeds 1080*1080, so the height
                    // becomes 1080*1080/1920 = 607.
                    if (width * h < w * height) {
                		w = width * h / height;
            		} else if (width * h > w * height) {
            			h = w * height / width;
            		}
            } else if (wSpecMode == MeasureSpec.EXACTLY) {
                    w = wSpecSize;
                    h = height * w / width;
                    if (hSpecMode == MeasureSpec.AT_MOST && h > hSpecSize) {
                            h = hSpecSize;
                    }
            } else if (hSpecMode == MeasureSpec.EXACTLY) {
                    h = hSpecSize;
                    w = width * h / height;
                    if (wSpecMode == MeasureSpec.AT_MOST && w > wSpecSize) {
                            w = wSpecSize;
                    }
            } else {
                    w = width;
                    h = height;
                    if (hSpecMode == MeasureSpec.AT_MOST && h > hSpecSize) {
                            w = hSpecSize * w / h;
                            h = hSpecSize;
                    }
                    if (wSpecMode == MeasureSpec.AT_MOST && w > wSpecSize) {
                            h = height * wSpecSize / width;
                            w = wSpecSize;
                    }
            }
        }

//        viewHeight	是手机视图的高
//        viewWidth	是手机视图的宽
        
        if (getRotation() != 0f && getRotation() % 90f == 0) {//判断不等于0并且是90的倍数
        	
        	if (viewWidth < viewHeight) {//肯定是竖屏的
        		if (w > h) {//为了保证不是变宽，肯定是要看宽度
        			// Continuing the example in portrait with a viewWidth of 1080: w becomes
        			// 1080*1080/607 = 1921 and h becomes 1080, so after a quarter turn the shorter
        			// side spans the screen width.
        			w = (int) ((float) w * viewWidth / h);//宽度比例
        			h = viewWidth;//高度就是宽
        		} else {//正常
        			h = (int) ((float) h * viewWidth / w);//比例
        			w = viewWidth;//宽度就是视图宽
        		}
        	} else {
        		if (w > h) {//为了保证不是变宽，肯定是要看宽度
        			h = (int) ((float) h * viewWidth / w);//比例
        			w = viewWidth;//宽度就是视图宽
        		} else {//正常
        			w = (int) ((float) w * viewWidth / h);//比例
        			h = viewWidth;//高度就是宽
        		}
        	}
        }
        
        
        setMeasuredDimension(w, h);
    }

	public int getSizeH() {
		return sizeH;
	}

	public void setSizeH(int sizeH) {
		this.sizeH = sizeH;
	}

	public int getSizeW() {
		return sizeW;
	}

	public void setSizeW(int sizeW) {
		this.sizeW = sizeW;
	}

    
}
