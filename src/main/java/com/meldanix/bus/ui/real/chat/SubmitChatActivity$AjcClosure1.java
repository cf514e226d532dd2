package com.meldanix.bus.ui.real.chat;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SubmitChatActivity$AjcClosure1 extends AroundClosure {
    public SubmitChatActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Unpacks the activity and join point stored by openCamera and runs the camera launch.
        SubmitChatActivity.openCamera_aroundBody0((SubmitChatActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
