// Stand-in for the IM SDK's moments feed (the SDK is not served): who posted what when, its
// pictures and videos.
package cn.wildfirechat.moment.model;

import java.util.List;

public class Feed {
    public long feedId;
    public String sender;
    public String text;
    public long serverTime;
    public List<FeedEntry> medias;
}
