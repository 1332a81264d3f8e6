/*
 * Pager adapter with one page per web view, showing each page through ILiteWebView.getView.
 * setData replaces the list and calls notifyDataSetChanged, which sets a counter so
 * getItemPosition returns POSITION_NONE for as many calls as there are pages.
 */
package com.yy.lite.plugin.homepage.act.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.yy.appbase.web.ILiteWebView;
import com.yy.base.logger.MLog;
import com.yy.base.utils.FP;

import java.util.ArrayList;
import java.util.List;

public class AutoViewPagerAdapter extends PagerAdapter {
    private final List<ILiteWebView> pages = new ArrayList<>();
    /**
     * Count of getItemPosition calls still left to answer POSITION_NONE. It is reset to the page
     * count on each data change.
     */
    private int pendingRefreshCount = 0;

    public void setData(List<ILiteWebView> data) {
        MLog.info("AutoViewPagerAdapter", "setData data = " + data);
        // The adapter keeps its own list, so later edits to the caller's list are not seen until
        // setData runs again.
        this.pages.clear();
        if (!FP.empty(data)) {
            this.pages.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        this.pendingRefreshCount = getCount();
        super.notifyDataSetChanged();
    }

    public int getItemPosition(Object object) {
        if (this.pendingRefreshCount > 0) {
            this.pendingRefreshCount--;
            // Forces the pager to recreate each page after a data change
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    public int getCount() {
        return this.pages.size();
    }

    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(((ILiteWebView) object).getView());
    }

    public Object instantiateItem(View container, int position) {
        // MATCH_PARENT for both width and height, so each page fills the pager.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((ViewPager) container).addView(this.pages.get(position).getView(), params);
        return this.pages.get(position);
    }

    /**
     * Matches by view identity, because instantiateItem returns the ILiteWebView while the pager
     * holds that object's view.
     */
    public boolean isViewFromObject(View view, Object object) {
        return view == ((ILiteWebView) object).getView();
    }
}
