/*
 * Maps runtime-permission request codes to the prompt shown when asking for that permission.
 * Callers pass one of the int codes when they request a permission, then hand the same code to
 * getMessage, which picks the matching prompt string or falls back to the general one.
 */
package com.cr.framework.permission;

public class PermissionConstains {

    /**权限请求requestCode*/

    public static final int PERMISSION_RESULT_CODE_CAMERA_ANSWERSHEET = 100;//答题卡摄像头权限
    public static final int PERMISSION_RESULT_CODE_CAMERA_CAPTURE_LISTENER = 101;//扫描二维码摄像头权限
    public static final int PERMISSION_RESULT_CODE_CAMERA_CAPTURE_CREATE_EXAM = 102;//扫描二维码摄像头权限
    public static final int PERMISSION_RESULT_AUDIO_RECORD = 108;                 //录音权限
    public static final int PERMISSION_RESULT_CODE_CAMERA = 107;                  //摄像头权限
    /**
     * Same value as PERMISSION_RESULT_CODE_CAMERA, so getMessage returns the camera prompt for it,
     * and a result carrying 107 matches both names.
     */
    public static final int PERMISSION_RESULT_CODE_CAMERA_CAPTURE_CREATE_HOMEWORK = 107;    //创建作业扫码
    public static final int PERMISSION_RESULT_CODE_PHONE = 103;                   //电话权限
    public static final int PERMISSION_RESULT_CODE_WRITE_STORAGE = 104;           //读写权限
    public static final int PERMISSION_RESULT_CODE_LOCATION = 105;                //定位权限
    public static final int PERMISSION_RESULT_CODE_CAMERA_FEEDBACK = 106;         //反馈摄像头权限
    public static final int PERMISSION_RESULT_CODE_ALL = 109;

    /**
     * Prompt texts shown to the user; getMessage selects one per request code, and the default
     * text covers any code without a dedicated entry.
     */
    public static final String PERMISSION_REQUEST_MSG_CAMERA = "为了使您可以正常使用应用,请允许应用获得摄像头权限!";
    public static final String PERMISSION_REQUEST_MSG_SCAN_SHEET = "拍摄答题卡时需要摄像头权限.请允许应用获得该权限!";
    public static final String PERMISSION_REQUEST_MSG_QRCODE = "扫描二维码时需要摄像头权限.请允许应用获得该权限!";
    public static final String PERMISSION_REQUEST_MSG_AUDIO = "为了使您可以正常使用应用,请允许应用获得录音权限!";
    public static final String PERMISSION_REQUEST_MSG_FEEDBACK_CAMERA = "反馈拍照需要摄像头权限,请允许应用获得该权限!";
    public static final String PERMISSION_REQUEST_MSG_DEFAULT="为了使您可以正常使用应用,请允许应用获得该权限!";
    public static final String PERMISSION_REQUEST_MSG_STORAGE = "应用需要SD卡读写权限.请允许应用获得该权限!";

    /**根据权限请求码获取权限请求的提示信息*/
    public static String getMessage(int requestCode){
        // Start from the default so that any code without a case gets the general prompt: 103,
        // 105, 109 or an unknown value.
        String msg= PermissionConstains.PERMISSION_REQUEST_MSG_DEFAULT;
        switch (requestCode){
            //拍摄答题卡
            case PermissionConstains.PERMISSION_RESULT_CODE_CAMERA_ANSWERSHEET:
                msg= PermissionConstains.PERMISSION_REQUEST_MSG_SCAN_SHEET;
                break;
            //扫描二维码
            case PermissionConstains.PERMISSION_RESULT_CODE_CAMERA_CAPTURE_CREATE_EXAM:
            case PermissionConstains.PERMISSION_RESULT_CODE_CAMERA_CAPTURE_LISTENER:
                msg= PermissionConstains.PERMISSION_REQUEST_MSG_QRCODE;
                break;
            //创建作业扫码功能
            case PermissionConstains.PERMISSION_RESULT_CODE_CAMERA:
                // Reached for code 107, which is also
                // PERMISSION_RESULT_CODE_CAMERA_CAPTURE_CREATE_HOMEWORK; a separate case for that
                // name would be a duplicate label and would not compile.
                msg= PermissionConstains.PERMISSION_REQUEST_MSG_CAMERA;
                break;
            //对应录音权限
            case PermissionConstains.PERMISSION_RESULT_AUDIO_RECORD:
                msg= PermissionConstains.PERMISSION_REQUEST_MSG_AUDIO;
                break;
            //反馈页-摄像头权限
            case PermissionConstains.PERMISSION_RESULT_CODE_CAMERA_FEEDBACK:
                msg= PermissionConstains.PERMISSION_REQUEST_MSG_FEEDBACK_CAMERA;
                break;
            case PermissionConstains.PERMISSION_RESULT_CODE_WRITE_STORAGE:
                msg= PermissionConstains.PERMISSION_REQUEST_MSG_STORAGE;
                break;
        }
        return msg;
    }

}
