/*
 * Builds a WeChat video message from a SmallVideoEntity and sends it through a newly created
 * WxApiProvider API.
 */
package app.util;

import com.callevex.video.home.video.bean.SmallVideoEntity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;

/**
 * Shares a small video to a WeChat chat: its first video URL, title and author.
 */
public class VideoShareHelper {

    public static void share(SmallVideoEntity entity) {
        WXVideoObject video = new WXVideoObject();
        // Only the first URL of the entity's list is used, so an empty list throws
        // IndexOutOfBoundsException.
        video.videoUrl = entity.getVideo_url().get(0);
        WXMediaMessage message = new WXMediaMessage(video);
        message.title = entity.getTitle();
        message.description = "@" + entity.getNick();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current millisecond makes the transaction string differ from one request to the
        // next.
        req.transaction = "video" + System.currentTimeMillis();
        req.message = message;
        // WXSceneSession sends the message to a single chat.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        new WxApiProvider(AppContext.getContext()).getApi().sendReq(req);
    }
}
