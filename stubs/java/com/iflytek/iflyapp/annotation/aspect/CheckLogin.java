// Stand-in for the iFlytek AOP annotations (com.iflytek.iflyapp.annotation.aspect), which no registry
// serves: marks a method that runs only for a logged-in user (CheckLoginAspect).
package com.iflytek.iflyapp.annotation.aspect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CheckLogin {
}
