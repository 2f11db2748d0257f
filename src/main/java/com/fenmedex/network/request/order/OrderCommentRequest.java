/*
 * Posts a comment on an order to SaleOrder, with text, one video URL, a home image, an image list
 * and three merchant scores. getMap copies every field and leaves none out when empty.
 */
package com.fenmedex.network.request.order;

import com.fenmedex.network.request.BasicRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderCommentRequest extends BasicRequest {
    public String orderNo;
    public String userInfoId;
    public String content;
    public String videoUrl;
    public String homeImage;
    /**
     * The list starts empty rather than null, so the map gets an empty list when no images are
     * added. The map keeps this same list reference.
     */
    public List<String> imageList = new ArrayList<>();
    public String merchantCommentContent;
    public int merchantUserScore;
    public int merchantProductScore;
    public int merchantLogisticsScore;

    @Override
    public String getMethod() {
        return "orderComment";
    }

    @Override
    public String getModule() {
        return "SaleOrder";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("orderNo", orderNo);
        map.put("userInfoId", userInfoId);
        map.put("content", content);
        map.put("videoUrl", videoUrl);
        map.put("homeImage", homeImage);
        map.put("imageList", imageList);
        map.put("merchantCommentContent", merchantCommentContent);
        // Each score is an int autoboxed to Integer, and an unset score is sent as 0.
        map.put("merchantUserScore", merchantUserScore);
        map.put("merchantProductScore", merchantProductScore);
        map.put("merchantLogisticsScore", merchantLogisticsScore);

        return map;
    }
}
