package com.meldanix.bus.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DynamicsInfo implements Serializable {


    /**
     * likeUsers : [{"userId":0,"nickName":"string"}]
     * id : 0
     * siteName : string
     * content : string
     * imgs : ["string"]
     * headImg : string
     * nickName : string
     * isLike : true
     * createTime : 2018-04-10 19:09:58
     */

    public String id;
    public String siteName;
    public String content;
    public String headImg;
    public String nickName;
    public boolean isLike;
    public String createTime;
    public List<LikeUsersBean> likeUsers;
    /**
     * Declared as the concrete ArrayList, which is Serializable, so this field serializes with the
     * object.
     */
    public ArrayList<String> imgs;

    public static class LikeUsersBean implements Serializable {
        /**
         * userId : 0
         * nickName : string
         */

        public int userId;
        public String nickName;
    }
}
