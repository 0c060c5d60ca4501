/*
 * Wraps the views of the fragment_statistics layout so callers reach them as typed fields instead
 * of repeated id lookups. Either inflate overload builds the view tree from the layout, adds it to
 * a parent only when asked, and hands the root to bind. bind resolves each of thirteen required
 * child views by id and fails fast on the first one it cannot find. The resulting object holds
 * only final references, so it reflects the tree as it was when bound and never looks anything up
 * again.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.PieChart;
import com.qualavik.ighcompact3.R;

import info.hoang8f.android.segmented.SegmentedGroup;

/**
 * Instances come only from bind, since the constructor is private, so every field is known to be
 * non-null once an object exists.
 */
public final class FragmentStatisticsBinding implements ViewBinding {
    /**
     * The outer LinearLayout of the inflated tree, kept private and exposed through getRoot as the
     * ViewBinding root.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatTextView lblLegendTotalPrice;

    @NonNull
    public final AppCompatTextView lblLegendTotalUsage;

    @NonNull
    public final AppCompatTextView lblStatisticMonth;

    @NonNull
    public final AppCompatTextView lblStatisticType;

    @NonNull
    public final AppCompatTextView lblStatisticYear;

    @NonNull
    public final ProgressBar loaderCharts;

    @NonNull
    public final RecyclerView lstLegend;

    @NonNull
    public final PieChart pieChart;

    @NonNull
    public final RadioButton radioStatsDaily;

    @NonNull
    public final RadioButton radioStatsMonthly;

    @NonNull
    public final RadioButton radioStatsYearly;

    @NonNull
    public final SegmentedGroup segTimeType;

    /**
     * A LinearLayout found by id below the root, distinct from rootView itself, because the lookup
     * in bind searches the root's descendants.
     */
    @NonNull
    public final LinearLayout viewStatisticsDashBoard;

    /**
     * Only stores the references; all checking of presence and type has already happened in bind.
     */
    private FragmentStatisticsBinding(@NonNull LinearLayout rootView,
                                      @NonNull AppCompatTextView lblLegendTotalPrice, @NonNull AppCompatTextView lblLegendTotalUsage,
                                      @NonNull AppCompatTextView lblStatisticMonth, @NonNull AppCompatTextView lblStatisticType,
                                      @NonNull AppCompatTextView lblStatisticYear, @NonNull ProgressBar loaderCharts,
                                      @NonNull RecyclerView lstLegend, @NonNull PieChart pieChart, @NonNull RadioButton radioStatsDaily,
                                      @NonNull RadioButton radioStatsMonthly, @NonNull RadioButton radioStatsYearly,
                                      @NonNull SegmentedGroup segTimeType, @NonNull LinearLayout viewStatisticsDashBoard) {
        this.rootView = rootView;
        this.lblLegendTotalPrice = lblLegendTotalPrice;
        this.lblLegendTotalUsage = lblLegendTotalUsage;
        this.lblStatisticMonth = lblStatisticMonth;
        this.lblStatisticType = lblStatisticType;
        this.lblStatisticYear = lblStatisticYear;
        this.loaderCharts = loaderCharts;
        this.lstLegend = lstLegend;
        this.pieChart = pieChart;
        this.radioStatsDaily = radioStatsDaily;
        this.radioStatsMonthly = radioStatsMonthly;
        this.radioStatsYearly = radioStatsYearly;
        this.segTimeType = segTimeType;
        this.viewStatisticsDashBoard = viewStatisticsDashBoard;
    }

    /**
     * Narrows the ViewBinding return type to LinearLayout so callers need no cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment, so the root gets no parent-derived layout
     * parameters and the caller must add it to a hierarchy itself.
     */
    @NonNull
    public static FragmentStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: when attachToParent is true, parent must be non-null, otherwise the addView
     * call throws a NullPointerException.
     */
    @NonNull
    public static FragmentStatisticsBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater build layout parameters suited to parent
        // without attaching, so the returned view is always the layout root rather than the
        // parent, which is what bind needs.
        View root = inflater.inflate(R.layout.fragment_statistics, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Resolves the required views one at a time in a fixed order, storing each id in id before the
     * lookup so that on failure the exception names the exact view that was absent.
     */
    @NonNull
    public static FragmentStatisticsBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Breaking out of this labelled block skips the constructor call and lands on the throw
        // below; only a run where every lookup succeeds reaches the return.
        missingId: {
            id = R.id.lblLegendTotalPrice;
            // findChildViewById returns a generic type, so a view with this id but another class
            // would fail with a ClassCastException on this assignment rather than take the null
            // branch.
            AppCompatTextView lblLegendTotalPrice = ViewBindings.findChildViewById(rootView, id);
            if (lblLegendTotalPrice == null) {
                break missingId;
            }

            id = R.id.lblLegendTotalUsage;
            AppCompatTextView lblLegendTotalUsage = ViewBindings.findChildViewById(rootView, id);
            if (lblLegendTotalUsage == null) {
                break missingId;
            }

            // E.g. if the layout lacks lblStatisticMonth, the first two lookups succeed, id is
            // left at R.id.lblStatisticMonth, the break fires, and none of the later ten views are
            // looked up.
            id = R.id.lblStatisticMonth;
            AppCompatTextView lblStatisticMonth = ViewBindings.findChildViewById(rootView, id);
            if (lblStatisticMonth == null) {
                break missingId;
            }

            id = R.id.lblStatisticType;
            AppCompatTextView lblStatisticType = ViewBindings.findChildViewById(rootView, id);
            if (lblStatisticType == null) {
                break missingId;
            }

            id = R.id.lblStatisticYear;
            AppCompatTextView lblStatisticYear = ViewBindings.findChildViewById(rootView, id);
            if (lblStatisticYear == null) {
                break missingId;
            }

            id = R.id.loaderCharts;
            ProgressBar loaderCharts = ViewBindings.findChildViewById(rootView, id);
            if (loaderCharts == null) {
                break missingId;
            }

            id = R.id.lstLegend;
            RecyclerView lstLegend = ViewBindings.findChildViewById(rootView, id);
            if (lstLegend == null) {
                break missingId;
            }

            id = R.id.pieChart;
            PieChart pieChart = ViewBindings.findChildViewById(rootView, id);
            if (pieChart == null) {
                break missingId;
            }

            id = R.id.radioStatsDaily;
            RadioButton radioStatsDaily = ViewBindings.findChildViewById(rootView, id);
            if (radioStatsDaily == null) {
                break missingId;
            }

            id = R.id.radioStatsMonthly;
            RadioButton radioStatsMonthly = ViewBindings.findChildViewById(rootView, id);
            if (radioStatsMonthly == null) {
                break missingId;
            }

            id = R.id.radioStatsYearly;
            RadioButton radioStatsYearly = ViewBindings.findChildViewById(rootView, id);
            if (radioStatsYearly == null) {
                break missingId;
            }

            id = R.id.segTimeType;
            SegmentedGroup segTimeType = ViewBindings.findChildViewById(rootView, id);
            if (segTimeType == null) {
                break missingId;
            }

            id = R.id.viewStatisticsDashBoard;
            LinearLayout viewStatisticsDashBoard = ViewBindings.findChildViewById(rootView, id);
            if (viewStatisticsDashBoard == null) {
                break missingId;
            }

            // The cast assumes the layout's outermost element is a LinearLayout; a different root
            // type would throw ClassCastException here even though all children were found.
            return new FragmentStatisticsBinding((LinearLayout) rootView, lblLegendTotalPrice,
                    lblLegendTotalUsage, lblStatisticMonth, lblStatisticType, lblStatisticYear,
                    loaderCharts, lstLegend, pieChart, radioStatsDaily, radioStatsMonthly,
                    radioStatsYearly, segTimeType, viewStatisticsDashBoard);
        }
        // getResourceName gives the full "package:type/entry" form of the id, so the message
        // identifies the missing view by name rather than by its number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
