/*
 * Draws a list of lyric lines centred across the view. The line at Index is yellow at the vertical
 * middle, and the rest are white, stacked TextHigh pixels apart above and below it. Callers give
 * the lines through setSentenceEntities and move the highlight with SetIndex. Both only set
 * fields, so nothing changes on screen until onDraw runs again. Text sizes are chosen on each draw
 * from the screen width read once in init, and onSizeChanged supplies the width and height that
 * place the centre line.
 */
package com.solnoro.musicplayer.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;

import com.solnoro.musicplayer.app.entity.LyricContent;

import java.util.ArrayList;
import java.util.List;

public class LyricView extends TextView {
    private float width;
    private float high;
    private Paint CurrentPaint;
    private Paint NotCurrentPaint;
    /**
     * Vertical distance in pixels between the baselines of neighbouring lines.
     */
    private float TextHigh = 60f;
    /**
     * Normal and highlighted text sizes for each screen width; any other width uses the 720 pair.
     */
    private float TextSize_480 = 22;
    private float TextBigSize_480 = 30;
    private float TextSize_720 = 30;
    private float TextBigSize_720 = 40;
    private float TextSize_1080 = 45;
    private float TextBigSize_1080 = 60;
    /**
     * Screen width in pixels, read once when the view is built.
     */
    int displayWidth;
    /**
     * Position of the highlighted line in mSentenceEntities.
     */
    private int Index = 0;
    private Context mContext;
    private List<LyricContent> mSentenceEntities = new ArrayList<LyricContent>();

    public LyricView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public LyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public LyricView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    public void setSentenceEntities(List<LyricContent> mSentenceEntities2) {
        // Keeps the caller's list itself, so later changes to that list show on the next draw.
        mSentenceEntities = mSentenceEntities2;
    }

    private void init() {
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        displayWidth = wm.getDefaultDisplay().getWidth();

        setFocusable(true);

        CurrentPaint = new Paint();
        CurrentPaint.setAntiAlias(true);
        CurrentPaint.setTextAlign(Paint.Align.CENTER);

        NotCurrentPaint = new Paint();
        NotCurrentPaint.setAntiAlias(true);
        NotCurrentPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvas == null) {
            return;
        }

        CurrentPaint.setColor(Color.YELLOW);
        NotCurrentPaint.setColor(Color.WHITE);

        Typeface font = Typeface.SERIF;
        CurrentPaint.setTypeface(font);
        NotCurrentPaint.setTypeface(font);

        // Only exact widths match: a 768-pixel-wide screen falls to the default and gets sizes 30
        // and 40.
        switch (displayWidth) {
            case 480:
                CurrentPaint.setTextSize(TextBigSize_480);
                NotCurrentPaint.setTextSize(TextSize_480);
                break;
            case 720:
                CurrentPaint.setTextSize(TextBigSize_720);
                NotCurrentPaint.setTextSize(TextSize_720);
                break;
            case 1080:
                CurrentPaint.setTextSize(TextBigSize_1080);
                NotCurrentPaint.setTextSize(TextSize_1080);
                break;
            default:
                CurrentPaint.setTextSize(TextBigSize_720);
                NotCurrentPaint.setTextSize(TextSize_720);
                break;
        }
        try {
            // Both paints are centre-aligned, so x is the middle of each line; y is a baseline.
            canvas.drawText(mSentenceEntities.get(Index).getLyric(),
                    width / 2, high / 2, CurrentPaint);
            float tempY = high / 2;
            for (int i = Index - 1; i >= 0; i--) {
                tempY = tempY - TextHigh;
                canvas.drawText(mSentenceEntities.get(i).getLyric(), width / 2, tempY,
                        NotCurrentPaint);
            }
            tempY = high / 2;
            for (int i = Index + 1; i < mSentenceEntities.size(); i++) {
                tempY = tempY + TextHigh;
                canvas.drawText(mSentenceEntities.get(i).getLyric(), width / 2, tempY,
                        NotCurrentPaint);
            }
        } catch (Exception e) {
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);
        // Until this first runs, width and high are 0 and lines are drawn around the top-left
        // corner.
        high = h;
        width = w;

    }

    public void SetIndex(int index) {
        Index = index;
    }

}
