// Stand-in for the IM SDK's moments media (the SDK is not served): a picture or video of a feed.
package cn.wildfirechat.moment.model;

public class FeedEntry {
    public String mediaUrl;
    public String thumbUrl;
}
