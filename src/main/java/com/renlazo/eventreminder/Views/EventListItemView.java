/*
 * Draws one list row: the avatar scaled and clipped to a circle with a coloured ring, then text to
 * its right, either the title alone or the title above a grey subtitle. The constructor stores the
 * row data, and a null avatar is replaced by a drawable, so avatar is never null afterwards.
 * onMeasure sets the row height, and onLayout divides that same height value by the avatar width
 * to get scale. onDraw and getclip both read scale, so layout must run before the first draw.
 */
package com.renlazo.eventreminder.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.View;

import com.renlazo.eventreminder.R;
import com.renlazo.eventreminder.utilities.BitmapCache;
import com.renlazo.eventreminder.utilities.GeneralUtils;

public class EventListItemView extends View {

    /**
     * Both paints are fields that are reconfigured on each draw: textPaint gets colour and size
     * per text line, and strokePaint gets the ring settings in getclip.
     */
    private Paint textPaint = new Paint(), strokePaint = new Paint();

    /**
     * Ratio of the row height value to the avatar's pixel width, set in onLayout. For example, a
     * height of 180 with a 120 px wide avatar gives 1.5, so the avatar is drawn 180 px wide.
     */
    private float scale;

    private Bitmap avatar;
    private String title, subtitle, kind;

    private Matrix matrix = new Matrix();

    public EventListItemView(Context context, Bitmap avatar, String title, String subtitle, String kind) {
        super(context);

        if(avatar != null){
            this.avatar = avatar;
        }else{
            this.avatar = BitmapCache.getBitmap(getContext(), R.drawable.sub_menu_create_event_people_icon);
        }

        this.title = title;
        this.subtitle = subtitle;
        this.kind = kind;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Width stays as super measured it. Height becomes GeneralUtils.xdpiScale of 60, the same
        // value onLayout divides by, so the scaled avatar spans the row.
        setMeasuredDimension(getMeasuredWidth(), GeneralUtils.xdpiScale(getContext(), 60));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The float cast keeps this from being integer division. With height 180 and width 120 the
        // result is 1.5, not 1.
        scale = ((float) GeneralUtils.xdpiScale(getContext(), 60)) / avatar.getWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        matrix.reset();
        // x sits at 3% of the view width, and y centres the scaled avatar height. For example,
        // height 180, an avatar 120 tall and scale 1.5 give 90 - 90 = 0.
        matrix.postTranslate(getWidth() * 0.03f, getHeight() / 2 - ((avatar.getHeight() * scale) / 2.0f));
        canvas.drawBitmap(getclip(), matrix, null);

        // kind must be non-null. "myEvent" in any letter case selects the single-line layout, and
        // every other value draws title plus subtitle.
        if(kind.equalsIgnoreCase("myEvent")) {

            textPaint.setColor(0xFF333333);
            textPaint.setAntiAlias(true);
            textPaint.setDither(true);
            textPaint.setTextSize(getHeight() * 0.40f);

            // x is the scaled avatar width plus 8% of the view width. Subtracting the mean of
            // ascent (negative) and descent centres the glyphs: with ascent -30 and descent 8, the
            // baseline is 90 + 11 = 101 for height 180.
            canvas.drawText(title, (avatar.getWidth() * scale) + (getWidth() * 0.08f), (getHeight() / 2) - ((textPaint.ascent() + textPaint.descent()) / 2.0f), textPaint);


        }else {

            textPaint.setAntiAlias(true);
            textPaint.setDither(true);

            textPaint.setColor(0xFF333333);
            textPaint.setTextSize(getHeight() * 0.35f);

            // The title is centred on the line at one third of the height; getHeight() / 3 is
            // integer division.
            canvas.drawText(title, (avatar.getWidth() * scale) + (getWidth() * 0.08f), (getHeight() / 3) - ((textPaint.ascent() + textPaint.descent()) / 2.0f), textPaint);


            textPaint.setColor(0xFF808080);
            textPaint.setTextSize(getHeight() * 0.25f);

            // The subtitle is centred on the three-quarter line. The division runs first, so
            // height 182 gives 45 * 3 = 135, not 136.
            canvas.drawText(subtitle, (avatar.getWidth() * scale) + (getWidth() * 0.08f), ((getHeight() / 4) * 3) - ((textPaint.ascent() + textPaint.descent()) / 2.0f), textPaint);



        }

    }

    /**
     * Allocates a new transparent ARGB bitmap the size of the scaled avatar, draws the circular
     * crop and ring into it, and returns it. It is called from onDraw on each frame.
     */
    private Bitmap getclip() {
        Bitmap output = Bitmap.createBitmap(
                (int) (avatar.getWidth() * scale),
                (int) (avatar.getHeight() * scale),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, (int) (avatar.getWidth() * scale), (int) (avatar.getHeight() * scale));

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(GeneralUtils.xdpiScale(getContext(), 3));
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setColor(0xFF29907F);

        paint.setAntiAlias(true);
        paint.setDither(true);

        // Circular mask, then the avatar drawn only inside it, then a ring around it
        canvas.drawARGB(0, 0, 0, 0);
        // Mask circle: its radius is half the scaled width minus dpToPx(3), and only its opaque
        // pixels will keep avatar pixels.
        canvas.drawCircle(((avatar.getWidth() * scale) / 2.0f), ((avatar.getHeight() * scale) / 2.0f), ((avatar.getWidth() * scale) / 2.0f) - GeneralUtils.dpToPx(getContext(), 3), paint);
        // SRC_IN keeps the source only where the destination already has alpha. That is why the
        // mask circle must be drawn before the avatar.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The null source rect takes the whole avatar and stretches it into rect, which is the
        // scaled size.
        canvas.drawBitmap(avatar, null, rect, paint);

        // The stroke is centred on the path, so the ring straddles the circle whose radius is half
        // the width minus the stroke width.
        canvas.drawCircle(((avatar.getWidth() * scale) / 2.0f), ((avatar.getHeight() * scale) / 2.0f), ((avatar.getWidth() * scale) / 2) - strokePaint.getStrokeWidth(), strokePaint);

        return output;
    }
}
