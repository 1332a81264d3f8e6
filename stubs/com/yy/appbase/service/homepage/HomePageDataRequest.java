// Stand-in for the host app's com.yy.appbase.service.homepage.HomePageDataRequest (a request to change the homepage feed; Java: callers mix getX() and .x).
package com.yy.appbase.service.homepage;

public class HomePageDataRequest {
    private final String tag;
    private final HomePageDataRequestType loadType;
    private final Object data;
    private final int position;

    public HomePageDataRequest(String tag, HomePageDataRequestType loadType) {
        this(tag, loadType, null, 0);
    }

    /** [data] and [position] say which item, for RefreshItem, InsertItem and RemoveItem. */
    public HomePageDataRequest(String tag, HomePageDataRequestType loadType, Object data, int position) {
        this.tag = tag;
        this.loadType = loadType;
        this.data = data;
        this.position = position;
    }

    public String getTag() { return tag; }

    public HomePageDataRequestType getLoadType() { return loadType; }

    public Object getData() { return data; }

    public int getPosition() { return position; }

    @Override
    public String toString() {
        return "HomePageDataRequest(tag=" + tag + ", loadType=" + loadType + ", position=" + position + ", data=" + data + ")";
    }
}
