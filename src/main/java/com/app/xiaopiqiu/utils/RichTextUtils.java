/*
 * Renders an HTML string into a TextView. Html.fromHtml needs a drawable for each img tag at once,
 * so the ImageGetter hands back an empty UrlDrawable and starts a Glide load for the source url.
 * When the bitmap arrives, the callback puts it inside that placeholder, sizes both to the view's
 * width, and sets the text again so the layout makes room.
 */
package com.app.xiaopiqiu.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Shows server-side rich text (HTML) in a TextView; its images are loaded from their urls and
 * drawn in place, scaled to the view's width, once they arrive.
 */
public class RichTextUtils {

    /**
     * A null html clears the view rather than reaching Html.fromHtml.
     */
    public static void showRichHtmlWithImageUrl(final TextView textView, String html) {
        if (html == null) {
            textView.setText("");
            return;
        }
        textView.setText(Html.fromHtml(html, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                // Returned before the load finishes; a new BitmapDrawable has zero bounds, so the
                // image takes no space until the callback sets them.
                final UrlDrawable drawable = new UrlDrawable();
                Glide.with(textView.getContext()).asBitmap().load(source).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        // Keeps the aspect ratio at the view's width. Before layout the width is
                        // 0, so the bitmap's own width is used. Example: a 400×300 bitmap in a
                        // 1080-wide view gets 1080×810. Math.max keeps a 0-wide bitmap from
                        // dividing by zero.
                        int width = textView.getWidth() > 0 ? textView.getWidth() : bitmap.getWidth();
                        int height = bitmap.getHeight() * width / Math.max(bitmap.getWidth(), 1);
                        drawable.image = new BitmapDrawable(textView.getResources(), bitmap);
                        drawable.image.setBounds(0, 0, width, height);
                        drawable.setBounds(0, 0, width, height);
                        // Laying the text out again makes room for the image.
                        textView.setText(textView.getText());
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
                return drawable;
            }
        }, null));
    }

    /**
     * The placeholder given to Html. Its own bounds decide how much room the text leaves, and it
     * draws the loaded image once one is set.
     */
    private static class UrlDrawable extends BitmapDrawable {
        private Drawable image;

        @Override
        public void draw(Canvas canvas) {
            if (image != null) {
                image.draw(canvas);
            }
        }
    }
}
