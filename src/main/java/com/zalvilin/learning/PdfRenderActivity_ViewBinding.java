/*
 * Connects PdfRenderActivity's annotated fields to views found under a root view and routes the
 * two page buttons to onPreviousDocClick and onNextDocClick. The constructor sets everything up
 * and unbind undoes it.
 */
package com.zalvilin.learning;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvilin.widget.TouchImageView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class PdfRenderActivity_ViewBinding implements Unbinder {
    private PdfRenderActivity target;

    private View view7f0900c0;
    private View view7f0900bf;

    public PdfRenderActivity_ViewBinding(PdfRenderActivity target) {
        // Uses the window's decor view as root, so it must run after setContentView or the
        // required views are not found.
        this(target, target.getWindow().getDecorView());
    }

    public PdfRenderActivity_ViewBinding(final PdfRenderActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup throws IllegalStateException, naming the given field, when the id is
        // absent from the root.
        target.imageViewPdf = Utils.findRequiredViewAsType(source, R.id.pdf_image, "field 'imageViewPdf'", TouchImageView.class);
        view = Utils.findRequiredView(source, R.id.button_pre_doc, "field 'prePageButton' and method 'onPreviousDocClick'");
        target.prePageButton = Utils.castView(view, R.id.button_pre_doc, "field 'prePageButton'", FloatingActionButton.class);
        // The button is kept so that unbind can remove its listener.
        view7f0900c0 = view;
        // The debouncing listener ignores rapid repeat clicks, so a double tap moves only one
        // page.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPreviousDocClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_next_doc, "field 'nextPageButton' and method 'onNextDocClick'");
        target.nextPageButton = Utils.castView(view, R.id.button_next_doc, "field 'nextPageButton'", FloatingActionButton.class);
        view7f0900bf = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNextDocClick();
            }
        });
        target.noInternetLayout = Utils.findRequiredViewAsType(source, R.id.no_internet_connection, "field 'noInternetLayout'", RelativeLayout.class);
        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.rl_main_layout, "field 'mainLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        PdfRenderActivity target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageViewPdf = null;
        target.prePageButton = null;
        target.nextPageButton = null;
        target.noInternetLayout = null;
        target.mainLayout = null;

        // Removing the listeners drops their references to the activity.
        view7f0900c0.setOnClickListener(null);
        view7f0900c0 = null;
        view7f0900bf.setOnClickListener(null);
        view7f0900bf = null;
    }
}
