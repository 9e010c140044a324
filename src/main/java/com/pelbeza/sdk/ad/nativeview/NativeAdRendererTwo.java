/*
 * Inflates an ad layout whose name and child IDs are resolved through IdentifierGetter, and
 * populates it from a NativeAd: image, title, description, tag and rating. The root and child
 * views are held in fields, so the binding steps only work after a view has been inflated. The
 * image is the ad's preloaded bitmap if present, otherwise one fetched from imageUrl with
 * BitmapLoader, and either way it goes through setImage.
 */
package com.pelbeza.sdk.ad.nativeview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.nativ.NativeAd;
import com.pelbeza.sdk.ad.widget.ADRatingStarView;
import com.pelbeza.sdk.ad.widget.RoundImageView;
import com.pelbeza.sdk.core.utils.BitmapLoader;
import com.pelbeza.sdk.core.utils.IdentifierGetter;

public class NativeAdRendererTwo {

    private Context context;
    private NativeAd nativeAd;
    private RoundImageView imageView;
    private View rootView;
    private TextView titleView;
    private TextView descView;
    private TextView tagView;
    private ADRatingStarView ratingView;

    /**
     * Stores the context and ad only; inflation is deferred, and a null ad leaves every view
     * unbound later.
     */
    public NativeAdRendererTwo(Context context,NativeAd nativeAd) {
        this.context = context;
        this.nativeAd = nativeAd;

    }

    /**
     * Inflates a new layout each time and refreshes the child fields, but does not set rootView or
     * bind the ad, so bindData is still needed.
     */
    private View createView(ViewGroup viewGroup) {
        // attachToRoot is false, so the layout gets the parent's layout parameters without being
        // attached to it.
        View view = LayoutInflater.from(context)
                .inflate(IdentifierGetter.getLayoutIdentifier(context, StringFog.a(new byte[]{}, new byte[]{})) , viewGroup, false);
        imageView = (RoundImageView)view.findViewById(IdentifierGetter.getIDIdentifier(context, StringFog.a(new byte[]{}, new byte[]{})));
        titleView = (TextView)view.findViewById(IdentifierGetter.getIDIdentifier(context, StringFog.a(new byte[]{}, new byte[]{})));
        descView = (TextView)view.findViewById(IdentifierGetter.getIDIdentifier(context, StringFog.a(new byte[]{}, new byte[]{})));
        tagView = (TextView)view.findViewById(IdentifierGetter.getIDIdentifier(context, StringFog.a(new byte[]{}, new byte[]{})));
        ratingView = (ADRatingStarView)view.findViewById(IdentifierGetter.getIDIdentifier(context, StringFog.a(new byte[]{}, new byte[]{})));
        return view;
    }

    /**
     * Builds and binds the view once; any later call returns the stored rootView and disregards
     * its viewGroup argument.
     */
    private View getView(ViewGroup viewGroup) {
        if (rootView == null) {
            View view = LayoutInflater.from(context)
                    .inflate(IdentifierGetter.getLayoutIdentifier(context, StringFog.a(new byte[]{}, new byte[]{})) , viewGroup, false);
            imageView = (RoundImageView)view.findViewById(IdentifierGetter.getIDIdentifier(context, StringFog.a(new byte[]{}, new byte[]{})));
            titleView = (TextView)view.findViewById(IdentifierGetter.getIDIdentifier(context, StringFog.a(new byte[]{}, new byte[]{})));
            descView = (TextView)view.findViewById(IdentifierGetter.getIDIdentifier(context, StringFog.a(new byte[]{}, new byte[]{})));
            tagView = (TextView)view.findViewById(IdentifierGetter.getIDIdentifier(context, StringFog.a(new byte[]{}, new byte[]{})));
            ratingView = (ADRatingStarView)view.findViewById(IdentifierGetter.getIDIdentifier(context, StringFog.a(new byte[]{}, new byte[]{})));
            rootView = view;
            // With no ad the inflated view keeps whatever the layout shows by default.
            if (nativeAd != null) {
                // Prefers the ad's ready bitmap and only loads imageUrl when that field is null.
                if (nativeAd.image != null) {
                    setImage(nativeAd.image);
                } else {
                    BitmapLoader.loadBitmap(nativeAd.imageUrl, new BitmapLoader.BitmapCallback() {
                        @Override
                        public void onSuccess(final Bitmap bitmap) {
                            setImage(bitmap);
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                }

                // Filled at once, so text and rating can appear before the image does.
                titleView.setText(nativeAd.title);
                descView.setText(nativeAd.desc);
                tagView.setText(nativeAd.tag);
                ratingView.setRating(nativeAd.rating);
            }
        }
        return rootView;
    }


    /**
     * Relies on the child fields set by createView or getView; before that they are null and any
     * non-null ad causes a NullPointerException.
     */
    private void bindData(){
        if (nativeAd != null) {
            if (nativeAd.image != null) {
                setImage(nativeAd.image);
            } else {
                BitmapLoader.loadBitmap(nativeAd.imageUrl, new BitmapLoader.BitmapCallback() {
                    @Override
                    public void onSuccess(final Bitmap bitmap) {
                        setImage(bitmap);
                    }

                    @Override
                    public void onFailure() {

                    }
                });
            }

            titleView.setText(nativeAd.title);
            descView.setText(nativeAd.desc);
            tagView.setText(nativeAd.tag);
            ratingView.setRating(nativeAd.rating);
        }
    }



    private void setImage(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
        // Applied each time so a preloaded or downloaded bitmap is rounded by the same 7f.
        imageView.setCornerRadius(7f);
    }



}
