// Stand-in for the host app's com.yy.appbase.service.JoinChannel (parameters for joining a live channel; Java bean: callers mix setX() and .x).
package com.yy.appbase.service;

import java.util.Map;

public class JoinChannel {
    private long sid;
    private long ssid;
    private String from = "";
    private String templateId = "";
    private Map<String, String> extendInfo;
    private long uid;
    private boolean lianMai;
    private int yyLiteTemplate;
    private int mainStreamSizeRatio;

    public JoinChannel() {
    }

    public JoinChannel(long sid, long ssid, String from, String templateId, Map<String, String> extendInfo) {
        this.sid = sid;
        this.ssid = ssid;
        this.from = from;
        this.templateId = templateId;
        this.extendInfo = extendInfo;
    }

    public long getSid() { return sid; }

    public void setSid(long sid) { this.sid = sid; }

    public long getSsid() { return ssid; }

    public void setSsid(long ssid) { this.ssid = ssid; }

    public String getFrom() { return from; }

    public void setFrom(String from) { this.from = from; }

    public String getTemplateId() { return templateId; }

    public void setTemplateId(String templateId) { this.templateId = templateId; }

    public Map<String, String> getExtendInfo() { return extendInfo; }

    public long getUid() { return uid; }

    public void setUid(long uid) { this.uid = uid; }

    public boolean isLianMai() { return lianMai; }

    public void setLianMai(boolean lianMai) { this.lianMai = lianMai; }

    public int getYyLiteTemplate() { return yyLiteTemplate; }

    public void setYyLiteTemplate(int yyLiteTemplate) { this.yyLiteTemplate = yyLiteTemplate; }

    public int getMainStreamSizeRatio() { return mainStreamSizeRatio; }

    public void setMainStreamSizeRatio(int mainStreamSizeRatio) { this.mainStreamSizeRatio = mainStreamSizeRatio; }

    @Override
    public String toString() {
        return "JoinChannel(sid=" + sid + ", ssid=" + ssid + ", from=" + from + ", templateId=" + templateId + ", uid=" + uid
                + ", lianMai=" + lianMai + ", yyLiteTemplate=" + yyLiteTemplate + ", mainStreamSizeRatio=" + mainStreamSizeRatio + ")";
    }
}
