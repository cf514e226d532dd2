/*
 * Holds the activity and join point that SubmitChatActivity.openCamera packs into its state, and
 * runs openCameraBody with them when the permission aspect proceeds.
 */
package com.meldanix.bus.ui.real.chat;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenCameraClosure extends AroundClosure {
    public OpenCameraClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SubmitChatActivity.openCameraBody((SubmitChatActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
