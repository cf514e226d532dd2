package com.meldanix.bus.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.meldanix.bus.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One line with the nick names of everyone who liked a chat post.
 */
public class PraiseListView extends TextView {

    public PraiseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDatas(List<UserInfo> users) {
        List<String> names = new ArrayList<>();
        for (UserInfo user : users) {
            names.add(user.nickName);
        }
        setText(TextUtils.join("，", names));
    }
}
