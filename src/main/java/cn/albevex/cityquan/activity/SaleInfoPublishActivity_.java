/*
 * Subclass of SaleInfoPublishActivity that fills its view fields and click handlers once a layout
 * is set. onCreate puts its own notifier in place while super.onCreate runs, so that this activity
 * is registered on it, and then sets activity_sale_info_publish. Each setContentView overload
 * calls notifyViewChanged, which runs onViewChanged. onViewChanged looks up every view by id,
 * attaches a listener object to each clickable view that exists, and ends with initViews, so
 * initViews finds all fields assigned.
 */
package cn.albevex.cityquan.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.albevex.cityquan.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the sale publish layout, wires the seven click listeners, then calls initViews.
 */
public final class SaleInfoPublishActivity_
    extends SaleInfoPublishActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. It receives the registration made in onCreate and is fired by every
     * setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was installed before. Installing ours first
        // makes the registerOnViewChangedListener call on the next line attach this activity to
        // onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        // The old notifier is restored after super.onCreate, so registrations made later by other
        // objects do not land on this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the notifier is restored. The override below fires
        // notifyViewChanged, which calls onViewChanged and then initViews.
        setContentView(R.layout.activity_sale_info_publish);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies. A second setContentView call therefore reruns onViewChanged,
        // which rebinds the fields, replaces the listeners and calls initViews again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before API level 5 the platform does not call onBackPressed on its own. The first back
        // press (repeat count 0) is routed to it here, and super.onKeyDown still runs afterwards.
        if ((SdkVersionHelper.getSdkInt() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts assume these ids have these widget types in the layout. If an id is missing,
        // findViewById gives null and the field stays null.
        startDateTv = ((TextView) hasViews.findViewById(R.id.sale_start_date));
        endDateTv = ((TextView) hasViews.findViewById(R.id.sale_end_date));
        categoryText = ((TextView) hasViews.findViewById(R.id.sale_category_text));
        priceText = ((TextView) hasViews.findViewById(R.id.sale_price_text));
        locationText = ((TextView) hasViews.findViewById(R.id.sale_location_text));
        subjectEdit = ((EditText) hasViews.findViewById(R.id.sale_subject));
        messageEdit = ((EditText) hasViews.findViewById(R.id.sale_message));
        syncPostCheckBox = ((CheckBox) hasViews.findViewById(R.id.sale_sync));
        photoGridView = ((GridView) hasViews.findViewById(R.id.sale_photo_grid));
        tipAnchorView = hasViews.findViewById(R.id.sale_sync_layout);
        View cameraView = hasViews.findViewById(R.id.sale_camera);
        // Each listener is attached only when its view exists, so a layout without one of these
        // ids skips that handler instead of failing.
        if (cameraView!= null) {
            cameraView.setOnClickListener(new SaleInfoPublishCameraClickListener(this));
        }
        View categoryView = hasViews.findViewById(R.id.sale_category);
        if (categoryView!= null) {
            categoryView.setOnClickListener(new SaleInfoPublishCategoryClickListener(this));
        }
        // The date listener goes on the same sale_start_date view that is bound to startDateTv.
        // sale_end_date gets no click listener here.
        View dateView = hasViews.findViewById(R.id.sale_start_date);
        if (dateView!= null) {
            dateView.setOnClickListener(new SaleInfoPublishDateClickListener(this));
        }
        View locationView = hasViews.findViewById(R.id.sale_location);
        if (locationView!= null) {
            locationView.setOnClickListener(new SaleInfoPublishLocationClickListener(this));
        }
        View previewView = hasViews.findViewById(R.id.sale_preview);
        if (previewView!= null) {
            previewView.setOnClickListener(new SaleInfoPublishPreviewClickListener(this));
        }
        View priceView = hasViews.findViewById(R.id.sale_price);
        if (priceView!= null) {
            priceView.setOnClickListener(new SaleInfoPublishPriceClickListener(this));
        }
        View submitView = hasViews.findViewById(R.id.sale_submit);
        if (submitView!= null) {
            submitView.setOnClickListener(new SaleInfoPublishSubmitClickListener(this));
        }
        // initViews runs last, after all fields and listeners are in place.
        initViews();
    }
}
